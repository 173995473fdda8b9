/*
 * Gson-mapped preference entry with an integer id, a name, an operation type string and an integer
 * value; missing numeric keys leave 0.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSUserPreferences {

    @SerializedName("ID")
    private int ID;

    @SerializedName("Name")
    private String Name;

    @SerializedName("OperationType")
    private String OperationType;

    @SerializedName("Value")
    private int Value;

    /**
     * The method casing differs from the field: getId and setId read and write the field ID, which
     * is serialized under the key "ID".
     */
    public int getId() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getValue() {
        return Value;
    }

    public String getOperationType() {
        return OperationType;
    }

    public void setId(int id) {
        this.ID = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setValue(int value) {
        this.Value = value;
    }

    public void setOperationType(String operationType) {
        this.OperationType = operationType;
    }
}
