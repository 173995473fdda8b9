/*
 * Request body pairing a cardholder with a card, written by Gson under the keys CardholderDetails
 * and CardDetails.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

public class KSSetAwakeAppRequest
{
    /**
     * Both fields start null. One left unset is left out of the JSON under Gson's default
     * settings, so a request can go out with either object missing.
     */
    @SerializedName("CardholderDetails")
    private KSCardholderDetails mCardholderDetails;

    @SerializedName("CardDetails")
    private KSCardDetails mcardDetails;

    public KSCardholderDetails getCardholderDetails() {
        return mCardholderDetails;
    }

    public void setCardholderDetails(KSCardholderDetails mCardholderDetails) {
        this.mCardholderDetails = mCardholderDetails;
    }

    public KSCardDetails getCardDetails() {
        return mcardDetails;
    }

    public void setCardDetails(KSCardDetails mcardDetails) {
        this.mcardDetails = mcardDetails;
    }
}
