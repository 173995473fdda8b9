package com.norvevik.mobileaccesscore;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lockdown plan the user may trigger or revert.
 */
public class OpenpathLockdownPlan {
    public int id;
    public String name;
    public String opal;
    public int ordinal;
    public boolean isActive;
    public Date activeUntil;
    public Date stateChangedAt;
    public boolean canTrigger;
    public boolean canRevert;

    OpenpathLockdownPlan(int id, String name, String opal, int ordinal, boolean isActive, Date activeUntil,
                         Date stateChangedAt, boolean canTrigger, boolean canRevert) {
        this.id = id;
        this.name = name;
        this.opal = opal;
        this.ordinal = ordinal;
        this.isActive = isActive;
        this.activeUntil = activeUntil;
        this.stateChangedAt = stateChangedAt;
        this.canTrigger = canTrigger;
        this.canRevert = canRevert;
    }

    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            // org.json's put drops the key when the value is null, so a null name or opal is left
            // out.
            json.put("name", name);
            json.put("opal", opal);
            json.put("ordinal", ordinal);
            json.put("isActive", isActive);
            // Dates are written as epoch milliseconds. A missing date becomes JSON null, so its
            // key is still present.
            json.put("activeUntil", activeUntil != null ? activeUntil.getTime() : JSONObject.NULL);
            json.put("stateChangedAt", stateChangedAt != null ? stateChangedAt.getTime() : JSONObject.NULL);
            json.put("canTrigger", canTrigger);
            json.put("canRevert", canRevert);
        } catch (JSONException e) {
            OpenpathLogging.e("lockdown plan json", e);
        }
        return json;
    }
}
