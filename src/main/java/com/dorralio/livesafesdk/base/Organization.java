/*
 * Holds an organization's profile as Gson parses it from the server, keeping raw fields and
 * working out derived values when they are read: the subscription kind from a string, the distance
 * from two optional numbers, and hint and chat text from the tip type, the customization or the
 * bundled defaults. sortList orders lists by distance or by name using the two nested comparators.
 * saveOrg and getSavedOrg store and restore the whole object as JSON through Prefs. saveOrg also
 * writes the id under the key that User.getSavedUser reads as the user's organization.
 * OrganizationDeSerializer fills the visible and full tip type lists through package-private
 * setters.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.organization.OrganizationCustomization;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Prefs;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Organization {
    /**
     * Sentinel for no organization; User.getSavedUser falls back to it when no organization id has
     * been stored.
     */
    public static final int NO_ORG = -1;

    @SerializedName("organizationId")
    private int id;

    private String name;

    private String subscriptionType;

    @SerializedName("config")
    private OrganizationCustomization customization;

    private String emailDomain;

    @SerializedName("location")
    private LatLng latLng;

    @SerializedName("type")
    private OrganizationType organizationType;

    /**
     * Boxed so that a value missing from the JSON stays null, which lets getDistance fall back to
     * nearestLeafDistance.
     */
    @SerializedName("distance")
    private Double distance;

    private List<String> tags;

    private List<Question> questions;

    private Double nearestLeafDistance;

    /**
     * The check ignores case, so "System" lowers to "system" and gives SYSTEM, while null or any
     * other value gives OPEN.
     */
    public SystemManagedType getSubscriptionType() {
        if (subscriptionType == null) {
            return SystemManagedType.OPEN;
        }

        String lowered = subscriptionType.toLowerCase();
        if (TextUtils.equals(lowered, "open")) {
            return SystemManagedType.OPEN;
        } else if (TextUtils.equals(lowered, "system")) {
            return SystemManagedType.SYSTEM;
        } else {
            return SystemManagedType.OPEN;
        }
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    /**
     * The sort key is chosen from the first element only. If its getDistance() is nonzero, the
     * whole list is sorted by ascending distance; otherwise it is sorted by name. For example,
     * when the first organization has neither distance nor nearestLeafDistance, getDistance() is 0
     * and the list is sorted alphabetically even if later entries carry distances. Sorting is done
     * in place, and null or empty lists are left as they are.
     */
    public static void sortList(List<Organization> subscribeeds) {
        if (subscribeeds == null || subscribeeds.isEmpty()) {
            return;
        }
        if(subscribeeds.get(0).getDistance() != 0){
            Collections.sort(subscribeeds, new DistanceSort());
        } else {
            Collections.sort(subscribeeds, new OrganizationAlphaSort());
        }
    }

    public static class DistanceSort implements Comparator<Organization> {
        @Override
        public int compare(Organization org1, Organization org2) {
            return Double.compare(org1.getDistance(),org2.getDistance());
        }
    }

    public static class OrganizationAlphaSort implements Comparator<Organization> {
        @Override
        public int compare(Organization org1, Organization org2) {
            // String.compareTo is case-sensitive and orders by char value, so every uppercase
            // ASCII initial sorts before any lowercase one; for example, "Zeta" comes before
            // "alpha".
            return org1.getName().compareTo(org2.getName());
        }
    }


    private String emailRegex;

    private String emailRegexText;

    private String ssoUrl;

    private boolean pinRequired;

    /**
     * transient keeps Gson from writing or reading this field, so the saved JSON has no
     * subscription state and getSavedOrg returns it as false until setSubscribed is called.
     */
    private transient boolean subscribed;

    private int totalLeaves;

    private Cartel cartel;

    private boolean isPublic;

    private boolean hasCustomTerms;

    public Organization(int organizationId) {
        id = organizationId;
    }

    public Organization(int organizationId, String organizationName) {
        name = organizationName;
        id = organizationId;
    }

    /**
     * Gson fills this from the JSON key of the same name. After OrganizationDeSerializer runs, it
     * holds only the visible tip types, while allTipTypes keeps the full parsed list.
     */
    private List<TipType> eventTypes;

    private List<TipType> allTipTypes;

    /**
     * Gson maps the single-letter codes in the JSON "type" field to these constants.
     */
    public enum OrganizationType {
        @SerializedName("C")
        CARTEL,

        @SerializedName("L")
        LEAF,

        @SerializedName("S")
        SOC;
    }

    public enum SystemManagedType {
        OPEN,

        SYSTEM
    }

    void setTipTypes(List<TipType> tipTypes) {
        eventTypes = tipTypes;
    }

    void setAllTipTypes(List<TipType> tipTypes) {
        allTipTypes = tipTypes;
    }

    List<TipType> getAllTipTypes() {
        return allTipTypes;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OrganizationCustomization getCustomization() {
        return customization;
    }

    void setName(String name) {
        this.name = name;
    }

    public boolean isPinRequired() {
        return pinRequired;
    }

    public String getEmailRegex() {
        return emailRegex;
    }

    public String getEmailRegexText() {
        return emailRegexText;
    }

    public boolean isHasCustomTerms() {
        return hasCustomTerms;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public OrganizationType getOrganizationType() {
        return organizationType;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public boolean hasQuestions() {
        return questions != null && !questions.isEmpty();
    }

    /**
     * Returns true as soon as one question is marked answer-required, and false when the list is
     * null or empty.
     */
    public boolean hasRequiredQuestions() {
        if(hasQuestions()) {
            for(Question question : questions) {
                if(question.isAnswerRequired()) {
                    return true;
                }
            }
        }

        return false;
    }

    void setCustomization(OrganizationCustomization customization) {
        this.customization = customization;
    }

    public int getTotalLeaves() {
        return totalLeaves;
    }

    /**
     * Uses the organization's own distance first, then nearestLeafDistance, then 0; sortList takes
     * a first element with 0 to mean the list has no distances.
     */
    public double getDistance() {
        if (distance == null) {
            return nearestLeafDistance == null ? 0 : nearestLeafDistance;
        } else {
            return distance;
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public List<TipType> getTipTypes() {
        return eventTypes;
    }

    public class Cartel {
        private int id;

        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public Cartel getCartel() {
        return cartel;
    }

    private static final transient String PREFS_ORG = "Organization.json";

    static void saveOrg(Context context, Organization organization) {
        // The id is written under User's key, so a later User.getSavedUser reports this
        // organization as the user's orgId.
        Prefs.with(context).write(User.PREFS_ORG_ID, organization.id);
        Gson gson = new Gson();
        // The whole object goes into the JSON, including the tip type lists and the customization;
        // transient and static fields are left out.
        String orgJson = gson.toJson(organization);
        Prefs.with(context).write(PREFS_ORG, orgJson);
    }

    static Organization getSavedOrg(Context context) {
        String organizationJson = Prefs.with(context).read(PREFS_ORG);
        // If parsing fails, the error is printed and null is returned, the same result as when
        // nothing was saved.
        if (!organizationJson.isEmpty()) {
            try {
                return new Gson().fromJson(organizationJson, Organization.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Emergency text wins only for the message-police type. Otherwise the order is the tip type's hint, then the
     * organization hint, then the bundled default. Throws if customization is null.
     */
    public String getCustomHintText(Context context,
                                    TipType eventType) {
        // The message-police type is the emergency tip type, which may have its own text
        if (eventType.getValue() == TipType.EVENT_TYPE_MESSAGE_POLICE
                && !TextUtils.isEmpty(customization.getEmergencyText())) {
            return customization.getEmergencyText();
        } else {
            if (!TextUtils.isEmpty(eventType.getHintText())) {
                return eventType.getHintText();
            } else if (!TextUtils.isEmpty(customization.getHintText())) {
                return customization.getHintText();
            } else {
                return context.getString(R.string.default_tip_hint_text);
            }
        }
    }

    /**
     * Tries the tip type's chat text first, then the customization's, then the bundled default
     * string. customization is only read when the tip type has no chat text.
     */
    public String getCustomChatText(Context context,
                                    TipType eventType) {
        if (!TextUtils.isEmpty(eventType.getChatText())) {
            return eventType.getChatText();
        } else if (!TextUtils.isEmpty(customization.getChatText())) {
            return customization.getChatText();
        } else {
            return context.getString(R.string.default_chat_with_text);
        }
    }

    /**
     * A null domain is rejected, and a missing or empty emailRegex accepts any value. Otherwise
     * String.matches requires the regex to cover the whole string, not just part of it.
     */
    public boolean isValidDomain(CharSequence domain) {
        if (domain == null) {
            return false;
        }

        if (TextUtils.isEmpty(emailRegex)) {
            return true;
        } else {
            return domain.toString().matches(emailRegex);
        }
    }
}
