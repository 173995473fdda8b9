/*
 * Plain holder for the outcome of an unlock, override, revert or lockdown request, matched to the
 * call by requestId. itemId is an Integer so lockdown responses can leave it null, as they do
 * itemType.
 */
package com.norvevik.mobileaccesscore;

public class OpenpathRequestResponse {
    public int requestId;
    public int statusCode;
    public int intCode;
    public Integer itemId;
    public String itemType;
    public String result;
    public String description;
    public String tip;
    public String moreInformationLink;

    OpenpathRequestResponse(int requestId, int statusCode, int intCode, Integer itemId, String itemType, String result, String description, String tip, String moreInformationLink) {
        this.requestId = requestId;
        this.statusCode = statusCode;
        this.intCode = intCode;
        this.itemId = itemId;
        this.itemType = itemType;
        this.result = result;
        this.description = description;
        this.tip = tip;
        this.moreInformationLink = moreInformationLink;
    }
}
