/*
 * Turns values into the JSON strings sent to a card server and pulls fields back out of its JSON
 * replies, with no shared state and no required call order. Builders fill a fresh JSONObject and
 * return its text. Readers parse the given string once and fall back to an empty string, the code
 * 7, null or a partly filled result when a key is missing or the text does not parse. The card
 * parsers map each CardList packet onto a Vcard, choosing key slots 0 and 1 or slot 2 from
 * keyType, and append an access-control byte, in hex, to Options.
 */
package com.evrivo.developmentkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal class used to read and build JSON requests and responses.
 */
final class VcardJson {

    /**
     * cardOperation 2 sends the id under TransferId and any other value sends it under UUID;
     * RandomValue takes whatever PrefsStore.getServerUrl returns for ctx.
     */
    static String buildPublicKeyRequest(String idToSend, String publicKey, Context ctx, int cardOperation) {
        JSONObject JO = null;

        try {
            JO = new JSONObject();
            if (cardOperation == 2) {
                JO.put("TransferId", idToSend);
            } else {
                JO.put("UUID", idToSend);
            }
            JO.put("PublicKey", publicKey);
            JO.put("RandomValue", PrefsStore.getServerUrl(ctx));
        } catch (JSONException ignored) {

        }
        return JO.toString();
    }

    /**
     * Same TransferId-or-UUID rule as buildPublicKeyRequest, with the Data, IV and DataHash
     * strings added as given.
     */
    static String buildDataPacketRequest(String idToSend, String data, String iv, String dataHash, int cardOperation) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            if (cardOperation == 2) {
                jo.put("TransferId", idToSend);
            } else {
                jo.put("UUID", idToSend);
            }
            jo.put("Data", data);
            jo.put("IV", iv);
            jo.put("DataHash", dataHash);
        } catch (JSONException ignored) {

        }
        return jo.toString();
    }

    /**
     * Any parse error stops the loop and returns the cards parsed before it; cards whose ConfName
     * equals Vcard.defaultConfName are skipped.
     */
    static List<Vcard> parseVcardList(String json, String vcardServerId) {
        // Cards are added in CardList order, and a card is appended only after all its fields are
        // set, so a failure partway through one card drops that card and every card after it.
        List<Vcard> vcard_list = new ArrayList<>();
        JSONObject jsonObject;
        JSONArray card_list;
        JSONObject vcard_info;
        JSONObject packet;
        try {
            jsonObject = new JSONObject(json);
            card_list = jsonObject.getJSONArray("CardList");
            int num_card_list = card_list.length();

            for (int i = 0; i < num_card_list; i++) {

                // A new Vcard per entry, so cards in the list never share state.
                Vcard vcard_container = new Vcard(true);

                vcard_info = card_list.getJSONObject(i);
                packet = vcard_info.getJSONObject("Packet");

                vcard_container.setConfName(packet.getString("ConfName").toUpperCase());

                // The default configuration card is left out here; parseTypedVcard is the method
                // that reads it.
                if (!vcard_container.getConfName().equals(Vcard.defaultConfName)) {
                    vcard_container.setName(packet.getString("VCardName").toUpperCase());
                    //We need another byte for store information about the access control
                    int optionsAdd = 0;
                    // Builds a four-digit binary string: the BioAuth bit (1 only when BioAuth is
                    // present and equals 1), a constant 1, then the LockVCard and PIDType values,
                    // each 0 when absent. For example BioAuth 1, LockVCard 0 and PIDType 1 give
                    // 1101.
                    String bitVar = (packet.has("BioAuth") && Integer.valueOf(packet.getString("BioAuth")) == 1 ? "1" : "0") + "1";

                    if (packet.has("LockVCard"))
                        bitVar += Integer.valueOf(packet.getString("LockVCard"));
                    else
                        bitVar += "0";

                    if (packet.has("PIDType"))
                        bitVar += Integer.valueOf(packet.getString("PIDType"));
                    else
                        bitVar += "0";

                    // Read as base 2, 1101 becomes 13, which fits a byte because four digits give
                    // at most 15. A LockVCard or PIDType value other than 0 or 1 makes the digits
                    // invalid, parseByte throws and the loop ends.
                    byte optionsByte = Byte.parseByte(bitVar, 2);
                    optionsAdd = optionsByte;
                    // Options as received is extended by the hex form of that byte from
                    // SecurityUtils.byteToHex.
                    vcard_container.setOptions(packet.getString("Options") + SecurityUtils.byteToHex((byte) optionsAdd));
                    vcard_container.setSiteCode(packet.getString("SiteCode"));
                    vcard_container.setData(packet.getString("VCardData").toUpperCase());
                    vcard_container.setUUID(vcard_info.getString("UUID"));
                    vcard_container.setOriginatingServer(vcardServerId);

                    // Boolean.valueOf is true only for the text true in any letter case, and
                    // anything else takes the slot 2 path; keyType must be present, since
                    // getString throws otherwise and ends the loop.
                    boolean blnKeyType1 = Boolean.valueOf(packet.getString("keyType"));

                    if (blnKeyType1) {
                        // For each slot the New key is used when the matching Shouldchange flag is
                        // exactly the text 1, otherwise the Current key.
                        if (packet.getString("ShouldchangeCurrentReadWriteKey").equals("1"))
                            vcard_container.setSlotValue(0, packet.getString("NewReadWriteKey"));
                        else
                            vcard_container.setSlotValue(0, packet.getString("CurrentReadWriteKey"));
                        if (packet.getString("ShouldchangeCurrentWriteKey").equals("1"))
                            vcard_container.setSlotValue(1, packet.getString("NewWriteKey"));
                        else
                            vcard_container.setSlotValue(1, packet.getString("CurrentWriteKey"));
                    } else {
                        if (packet.getString("ShouldchangeCurrentReadWriteKey").equals("1"))
                            vcard_container.setSlotValue(2, packet.getString("NewReadWriteKey"));
                        else
                            vcard_container.setSlotValue(2, packet.getString("CurrentReadWriteKey"));
                    }
                    // Optional; when absent, the transferable value on the Vcard is left
                    // untouched.
                    if (packet.has("IsTransferAllowed"))
                        vcard_container.setIsTransferable(Integer.parseInt(packet.getString("IsTransferAllowed")));


                    // The literal text null counts as no position, which keeps parseInt from being
                    // called on it.
                    if (packet.has("RemotePosition")) {
                        if (!packet.getString("RemotePosition").equals("null"))
                            vcard_container.setRemotesPosition(Integer.parseInt(packet.getString("RemotePosition")));
                    }


                    // Visitor info is set only when both dates are present and not the text null,
                    // and is joined as start,end; parseVcard also needs a third VisitorDateTime
                    // value.
                    if (packet.has("StartDateTime")) {
                        if (!packet.getString("StartDateTime").equals("null")) {
                            if (packet.has("EndDateTime")) {
                                if (!packet.getString("EndDateTime").equals("null")) {
                                    vcard_container.setVisitorInfo(packet.getString("StartDateTime") + "," + packet.getString("EndDateTime"));
                                }
                            }
                        }
                    }

                    vcard_list.add(vcard_container);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vcard_list;
    }

    /**
     * Returns an empty string when the text does not parse or has no PublicKey; getDataHash
     * follows the same rule for DataHash.
     */
    static String getPublicKey(String json) {
        String publicKey = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            publicKey = jsonObject.getString("PublicKey");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return publicKey;
    }

    static String getDataHash(String json) {
        String dataHash = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            dataHash = jsonObject.getString("DataHash");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataHash;
    }

    /**
     * Returns 7 when StatusCode cannot be read because of bad JSON or a missing key. The numeric
     * parse sits outside the try, so a StatusCode that is present but not numeric throws
     * NumberFormatException to the caller.
     */
    static int getStatusCode(String json) {
        String statusCode = "";
        int statusInt = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            statusCode = jsonObject.getString("StatusCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusCode != null && !Objects.equals(statusCode, ""))
            statusInt = Integer.valueOf(statusCode);
        else return 7;
        return statusInt;
    }

    /**
     * Same scheme as getStatusCode for IsTransfer: 7 when the field cannot be read, and a thrown
     * NumberFormatException when it is not numeric.
     */
    static int getIsTransfer(String json) {
        String isTransfer = "";
        int isTransferInt = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            isTransfer = jsonObject.getString("IsTransfer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isTransfer != null && !Objects.equals(isTransfer, ""))
            isTransferInt = Integer.valueOf(isTransfer);
        else return 7;
        return isTransferInt;
    }

    /**
     * CurrentDateTime is optional, and its absence gives an empty string without a logged
     * exception.
     */
    static String getCurrentDateTime(String json) {
        String currentDateTime = "";
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("CurrentDateTime"))
                currentDateTime = jsonObject.getString("CurrentDateTime");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentDateTime;
    }

    /**
     * Reads the shape buildUuidListRequest writes: entry n-1 is an object holding its UUID under
     * the key n, counted from 1, so [{1: a}, {2: b}] gives [a, b]. An empty array gives null. A
     * failure partway through returns the UUIDs read so far, and a failure before the list exists
     * returns null.
     */
    static List<String> getUuidList(String json) {
        List<String> uuidList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("UUIDList");

            if (jsonArray.length() == 0) {
                return null;
            }

            uuidList = new ArrayList<>();
            for (int i = 1; i <= jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i - 1);
                uuidList.add(jobject.getString("" + i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuidList;
    }

    /**
     * Unlike getUuidList, the keys count from 0 and each value is an array whose first element is
     * the UUID, so [{0: [a, ...]}, {1: [b, ...]}] gives [a, b]. Empty and failing input behave as
     * in getUuidList.
     */
    static List<String> getNestedUuidList(String json) {
        List<String> uuidList = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("UUIDList");

            if (jsonArray.length() == 0) {
                return null;
            }

            uuidList = new ArrayList<>();
            for (int i = 1; i <= jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i - 1);
                JSONArray internalArray = jobject.getJSONArray("" + (i - 1));
                uuidList.add(internalArray.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuidList;
    }

    /**
     * Reads one flat card object rather than a CardList packet. Only JSONException is caught, so a
     * non-numeric PIDType, LockVCard or IsTransferAllowed throws NumberFormatException to the
     * caller. After a JSONException the card is returned with whatever fields were set before it.
     */
    static Vcard parseVcard(String json) {
        Vcard vcard = new Vcard(true);

        try {
            JSONObject jsonObject = new JSONObject(json);
            vcard.setConfName(jsonObject.getString("ConfName").toUpperCase());
            vcard.setName(jsonObject.getString("VCardName").toUpperCase());

            // The four branches cover every presence combination of PIDType and LockVCard, putting
            // 00 in place of a missing PIDType and 0 in place of a missing LockVCard before
            // combineBits packs them.
            if (jsonObject.has("PIDType") && !jsonObject.has("LockVCard")) {
                vcard.setOptions(jsonObject.getString("Options") + combineBits(jsonObject.getString("PIDType"), "0"));
            } else if (!jsonObject.has("PIDType") && jsonObject.has("LockVCard")) {
                vcard.setOptions(jsonObject.getString("Options") + combineBits("00", jsonObject.getString("LockVCard")));
            } else if (!jsonObject.has("PIDType") && !jsonObject.has("LockVCard")) {
                vcard.setOptions(jsonObject.getString("Options") + combineBits("00", "0"));
            } else if (jsonObject.has("PIDType") && jsonObject.has("LockVCard")) {
                vcard.setOptions(jsonObject.getString("Options") + combineBits(jsonObject.getString("PIDType"), jsonObject.getString("LockVCard")));
            }

            vcard.setSiteCode(jsonObject.getString("SiteCode"));
            vcard.setData(jsonObject.getString("VCardData").toUpperCase());

            // Key slots follow the same rule as parseVcardList: keyType true fills slots 0 and 1,
            // anything else fills slot 2, each from the New key when its Shouldchange flag is 1.
            boolean blnKeyType1 = Boolean.valueOf(jsonObject.getString("keyType"));

            if (blnKeyType1) {

                if (jsonObject.getString("ShouldchangeCurrentReadWriteKey").equals("1"))
                    vcard.setSlotValue(0, jsonObject.getString("NewReadWriteKey"));
                else
                    vcard.setSlotValue(0, jsonObject.getString("CurrentReadWriteKey"));

                if (jsonObject.getString("ShouldchangeCurrentWriteKey").equals("1"))
                    vcard.setSlotValue(1, jsonObject.getString("NewWriteKey"));
                else
                    vcard.setSlotValue(1, jsonObject.getString("CurrentWriteKey"));

            } else {
                if (jsonObject.getString("ShouldchangeCurrentReadWriteKey").equals("1"))
                    vcard.setSlotValue(2, jsonObject.getString("NewReadWriteKey"));
                else
                    vcard.setSlotValue(2, jsonObject.getString("CurrentReadWriteKey"));
            }

            if (jsonObject.has("IsTransferAllowed"))
                vcard.setIsTransferable(Integer.parseInt(jsonObject.getString("IsTransferAllowed")));

            // Needs all three of StartDateTime, EndDateTime and VisitorDateTime, present and not
            // the text null, and joins them with commas.
            if (jsonObject.has("StartDateTime")) {
                if (!jsonObject.getString("StartDateTime").equals("null")) {
                    if (jsonObject.has("EndDateTime")) {
                        if (!jsonObject.getString("EndDateTime").equals("null")) {
                            if (jsonObject.has("VisitorDateTime")) {
                                if (!jsonObject.getString("VisitorDateTime").equals("null"))
                                    vcard.setVisitorInfo(jsonObject.getString("StartDateTime") + "," + jsonObject.getString("EndDateTime") + "," + jsonObject.getString("VisitorDateTime"));
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vcard;
    }

    static String buildPublicKeyAccessTokenRequest(String publicKey, String accessToken) {
        JSONObject JO = null;

        try {
            JO = new JSONObject();
            JO.put("PublicKey", publicKey);
            JO.put("AccessToken", accessToken);
        } catch (JSONException ignored) {

        }
        return JO.toString();
    }

    /**
     * Same body as buildDataPacketRequest: transferType 2 uses the TransferId key and any other
     * value uses UUID.
     */
    static String buildTransferDataRequest(String idToSend, String data, String iv, String dataHash, int transferType) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            if (transferType == 2) {
                jo.put("TransferId", idToSend);
            } else {
                jo.put("UUID", idToSend);
            }
            jo.put("Data", data);
            jo.put("IV", iv);
            jo.put("DataHash", dataHash);
        } catch (JSONException ignored) {

        }
        return jo.toString();
    }

    /**
     * Returns the first card whose ConfName equals Vcard.defaultConfName; PIDType -1, no such card or any
     * error gives null.
     */
    static Vcard parseTypedVcard(String json, String vcardServerId) {
        // One Vcard is reused across iterations, and only its ConfName changes until the default
        // card is found; at that point it is filled and returned.
        Vcard mainVcard = new Vcard(true);
        JSONObject jsonObject;
        JSONArray card_list;
        JSONObject vcard_info;
        JSONObject packet;
        try {
            jsonObject = new JSONObject(json);
            card_list = jsonObject.getJSONArray("CardList");
            int num_card_list = card_list.length();

            for (int i = 0; i < num_card_list; i++) {
                vcard_info = card_list.getJSONObject(i);
                packet = vcard_info.getJSONObject("Packet");

                mainVcard.setConfName(packet.getString("ConfName").toUpperCase());

                if (mainVcard.getConfName().equals(Vcard.defaultConfName)) {
                    // PIDType is required on the default card, and if it is missing or not numeric
                    // the exception is caught and null is returned.
                    int pidType = Integer.valueOf(packet.getString("PIDType"));

                    if (pidType == -1) {
                        return null;
                    }

                    // PIDType 0 yields a type 1 card with default options and no UUID. Any other
                    // value except -1 yields a type 2 card with visitor options that also records
                    // the card UUID and the originating server.
                    if (pidType == 0) {
                        mainVcard.setType(1);
                        mainVcard.setOptions(Vcard.defaultOptions);

                    } else {
                        mainVcard.setType(2);
                        mainVcard.setOptions(Vcard.visitorOptions);
                        mainVcard.setUUID(vcard_info.getString("UUID"));
                        mainVcard.setOriginatingServer(vcardServerId);
                    }

                    mainVcard.setData(packet.getString("VCardData"));
                    return mainVcard;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * The status is written as a string, the form getStatusCode reads back with getString and
     * Integer.valueOf.
     */
    static String buildStatusCodeResponse(int status) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject();
            jsonResponse.put("StatusCode", String.valueOf(status));
        } catch (JSONException e) {

        }
        return jsonResponse.toString();
    }

    static String buildStatusTokenResponse(int status, String acess_token, String private_id) {
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject();
            jsonResponse.put("StatusCode", String.valueOf(status));
            jsonResponse.put("AccessToken", acess_token);
            jsonResponse.put("PrivateID", private_id);
        } catch (JSONException e) {

        }
        return jsonResponse.toString();
    }

    /**
     * Returns an empty string when Data cannot be read; getIV follows the same rule for IV.
     */
    static String getData(String json) {
        String data = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            data = jsonObject.getString("Data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    static String getIV(String json) {
        String iv = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            iv = jsonObject.getString("IV");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return iv;
    }

    /**
     * Reads the same nested shape as getNestedUuidList but takes element 1 of each inner array as
     * a boolean. The result has vcardNumber slots, and slots beyond the JSON array stay false. A
     * JSON array longer than vcardNumber throws, the exception is caught, and the slots filled so
     * far are returned. An empty array gives null.
     */
    static boolean[] parseBooleanList(String json, int vcardNumber) {
        boolean[] executedOperation = new boolean[vcardNumber];

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("UUIDList");

            if (jsonArray.length() == 0) {
                return null;
            }

            for (int i = 1; i <= jsonArray.length(); i++) {
                JSONObject jobject = jsonArray.getJSONObject(i - 1);
                JSONArray internalArray = jobject.getJSONArray("" + (i - 1));
                executedOperation[i - 1] = internalArray.getBoolean(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return executedOperation;
    }

    static String buildAccessTokenPayloadRequest(String sharedKey, String privateId, String publicKey, String privateDataHash) {
        JSONObject JO = null;

        try {
            JO = new JSONObject();
            JO.put("AccessToken", sharedKey);
            JO.put("Data", privateId);
            JO.put("DataHash", publicKey);
            JO.put("IV", privateDataHash);
        } catch (JSONException ignored) {

        }
        return JO.toString();
    }

    /**
     * Null or empty input returns null before any JSON is built. Each UUID is wrapped in its own
     * object keyed by its 1-based position, so [a, b] becomes UUIDList [{1: a}, {2: b}], the shape
     * getUuidList reads.
     */
    static String buildUuidListRequest(List<String> uuidList, int CSNType, String CSNID, int appID, boolean isOnline) {
        if (uuidList == null || uuidList.size() == 0) return null;
        JSONObject JO = null;
        try {
            JSONArray jsonArray = new JSONArray();
            int i = 1;
            for (String uuidData : uuidList) {
                JSONObject uuidContainer = new JSONObject();
                uuidContainer.put("" + i, uuidData);
                jsonArray.put(uuidContainer);
                i++;
            }
            JO = new JSONObject();
            JO.put("UUIDList", jsonArray);
            // CSNType and CSNID are sent only for online requests; offline ones carry the list
            // alone.
            if (isOnline) {
                JO.put("CSNType", CSNType);
                JO.put("CSNID", CSNID);
            }
        } catch (Exception ignored) {

        }
        return JO.toString();
    }

    /**
     * OperationType is read like StatusCode: 7 when it cannot be read, and NumberFormatException
     * when it is not numeric.
     */
    static int getOperationType(String json) {
        String opType = "";
        int opTypeInt = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            opType = jsonObject.getString("OperationType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (opType != null && !Objects.equals(opType, ""))
            opTypeInt = Integer.valueOf(opType);
        else return 7;
        return opTypeInt;
    }

    static String buildAccessTokenDataRequest(String accessToken, String privateId, String publicKey, String privateDataHash) {
        JSONObject JO = null;

        try {
            JO = new JSONObject();
            JO.put("AccessToken", accessToken);
            JO.put("Data", privateId);
            JO.put("DataHash", publicKey);
            JO.put("IV", privateDataHash);
        } catch (JSONException ignored) {

        }
        return JO.toString();
    }

    /**
     * Same 1-based UUID wrapping as buildUuidListRequest, with a string StatusCode in place of the
     * CSN fields; null or empty input returns null.
     */
    static String buildStatusUuidListResponse(List<String> uuidList, int status) {
        if (uuidList == null || uuidList.size() == 0) return null;
        JSONObject JO = null;
        try {
            JSONArray jsonArray = new JSONArray();
            int i = 1;
            for (String uuidData : uuidList) {
                JSONObject uuidContainer = new JSONObject();
                uuidContainer.put("" + i, uuidData);
                jsonArray.put(uuidContainer);
                i++;
            }
            JO = new JSONObject();
            JO.put("StatusCode", String.valueOf(status));
            JO.put("UUIDList", jsonArray);
        } catch (Exception ignored) {

        }
        return JO.toString();
    }

    /**
     * Writes second before first, so second becomes the high bit: first 1 with second 0 gives 01,
     * value 1, and both 1 give 11, value 3. As callers pass PIDType first and LockVCard second,
     * these are the same two low bits parseVcardList builds. A digit other than 0 or 1, or a
     * negative value, makes parseByte throw NumberFormatException.
     */
    private static String combineBits(String first, String second) {
        String optionsBits = "";
        optionsBits += Integer.valueOf(second);
        optionsBits += Integer.valueOf(first);
        byte optionsByte = Byte.parseByte(optionsBits, 2);
        return SecurityUtils.byteToHex(optionsByte);
    }
}
