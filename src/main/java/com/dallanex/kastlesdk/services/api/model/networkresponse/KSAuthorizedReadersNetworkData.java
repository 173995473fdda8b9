/*
 * Holds the payload that KSAuthorizedReadersNetworkResponse carries under its Data key, as Gson
 * fills it from JSON by the key in each SerializedName. It groups reader, building, enterprise,
 * card and cardholder data with a few scalar settings. Nothing here derives or checks a value, so
 * each getter returns exactly what the JSON held, or null where a key was absent. The setters let
 * the same object be filled by hand.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

import java.util.List;

public class KSAuthorizedReadersNetworkData {

    /**
     * Each list starts null and is replaced only when its key is present in the JSON. A missing
     * key leaves null, while an empty JSON array gives an empty list, so callers meet both cases.
     */
    @Expose
    @SerializedName("DeviceAttribute")
    private List<KSDeviceAttribute> deviceAttribute = null;
    @Expose
    @SerializedName("AuthorizedReadersList")
    private List<KSReaderNetworkData> authorizedReadersList = null;
    /**
     * Boolean and Integer are wrapper types, so an absent or JSON null value stays null rather
     * than becoming false or 0. Unboxing such a null value throws NullPointerException.
     */
    @Expose
    @SerializedName("InstAlertEnabled")
    private Boolean instAlertEnabled;

    @Expose
    @SerializedName("ServiceUUID")
    private String serviceUUID;

    /**
     * The pin and the service UUID are kept as plain strings exactly as received; nothing in this
     * class parses or checks them.
     */
    @Expose
    @SerializedName("Pin")
    private String pin;
    @Expose
    @SerializedName("InstId")
    private Integer instId;

    @Expose
    @SerializedName("BuildingLocations")
    private List<KSBuildingLocationNetworkData> buildingLocations = null;

    @Expose
    @SerializedName("EnterpriseSubscriptions")
    private List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions = null;

    @Expose
    @SerializedName("EnterpriseConfiguration")
    private List<KSEnterpriseConfigurationNetworkData> enterpriseConfiguration = null;

    /**
     * Card details use the response-side KSCardDetailsNetworkData, while cardholder details use
     * KSCardholderDetails from the request package.
     */
    @Expose
    @SerializedName("CardDetails")
    private KSCardDetailsNetworkData cardDetails;

    @Expose
    @SerializedName("CardholderDetails")
    private KSCardholderDetails cardholderDetails;

    /**
     * The Java name says IdList but Gson matches the JSON key HandsfreeEnableInstList, so the
     * field name and the key can differ freely.
     */
    @Expose
    @SerializedName("HandsfreeEnableInstList")
    private List<Integer> handsfreeEnableInstIdList = null;

    /**
     * The setters replace the stored reference without copying, so a list passed in stays shared
     * with the caller.
     */
    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public List<KSDeviceAttribute> getDeviceAttribute() {
        return deviceAttribute;
    }

    public void setDeviceAttribute(List<KSDeviceAttribute> deviceAttribute) {
        this.deviceAttribute = deviceAttribute;
    }

    public KSCardholderDetails getCardholderDetails() {
        return cardholderDetails;
    }

    public void setCardholderDetails(KSCardholderDetails cardholderDetails) {
        this.cardholderDetails = cardholderDetails;
    }

    public List<KSReaderNetworkData> getAuthorizedReadersList() {
        return authorizedReadersList;
    }

    public void setAuthorizedReadersList(List<KSReaderNetworkData> authorizedReadersList) {
        this.authorizedReadersList = authorizedReadersList;
    }

    public Boolean getInstAlertEnabled() {
        return instAlertEnabled;
    }

    public void setInstAlertEnabled(Boolean instAlertEnabled) {
        this.instAlertEnabled = instAlertEnabled;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Integer getInstId() {
        return instId;
    }

    public void setInstId(Integer instId) {
        this.instId = instId;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocations() {
        return buildingLocations;
    }

    public void setBuildingLocations(List<KSBuildingLocationNetworkData> buildingLocations) {
        this.buildingLocations = buildingLocations;
    }

    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptions() {
        return enterpriseSubscriptions;
    }

    public void setEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions) {
        this.enterpriseSubscriptions = enterpriseSubscriptions;
    }

    public List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfiguration() {
        return enterpriseConfiguration;
    }

    public void setEnterpriseConfiguration(List<KSEnterpriseConfigurationNetworkData> enterpriseConfiguration) {
        this.enterpriseConfiguration = enterpriseConfiguration;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
        this.cardDetails = cardDetails;
    }

    public List<Integer> getHandsfreeEnableInstIdList() {
        return handsfreeEnableInstIdList;
    }

    public void setHandsfreeEnableInstIdList(List<Integer> handsfreeEnableInstIdList) {
        this.handsfreeEnableInstIdList = handsfreeEnableInstIdList;
    }
}
