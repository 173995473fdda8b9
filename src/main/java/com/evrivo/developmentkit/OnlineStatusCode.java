/*
 * Shared integer codes and string constants for online card operations. OK is 0, the successful
 * outcomes are negative (-1 download, -2 CSN upgrade, -3 transfer download) and errors are
 * positive.
 */
package com.evrivo.developmentkit;

public final class OnlineStatusCode {
    /**
     * The two timeouts are 15000 and 30000; unit and use are set by their callers.
     */
    public static final int CONNECTION_TIMEOUT = 15000;
    public static final String CHARSET_ASCII = "US-ASCII";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final int OK = 0;
    /**
     * ERR_BAD_UUID and ERR_INVALID_ACCESS_TOKEN both equal 1, so a status of 1 cannot tell them
     * apart.
     */
    public static final int ERR_BAD_UUID = 1;
    public static final int ERR_INVALID_ACCESS_TOKEN = 1;
    /**
     * Each chained code is one more than the previous, which gives 2 for ERR_LINK_EXPIRED through
     * 18 for ERR_TRANSFER_REVOKE_CLASH; inserting a code in the chain shifts every one after it.
     */
    public static final int ERR_LINK_EXPIRED = ERR_INVALID_ACCESS_TOKEN + 1;
    public static final int ERR_KEY_MISMATCH = ERR_LINK_EXPIRED + 1;
    public static final int ERR_BAD_DATA = ERR_KEY_MISMATCH + 1;
    public static final int ERR_CSN_ALREADY_UPGRADED = ERR_BAD_DATA + 1;
    public static final int ERR_MISMATCH_CARD_TYPE = ERR_CSN_ALREADY_UPGRADED + 1;
    public static final int ERR_BAD_JSON = ERR_MISMATCH_CARD_TYPE + 1;
    public static final int ERR_INSUFFICIENT_CREDITS = ERR_BAD_JSON + 1;
    public static final int ERR_SHAREDKEY_MISMATCH = ERR_INSUFFICIENT_CREDITS + 1;
    public static final int ERR_HASH_MISMATCH = ERR_SHAREDKEY_MISMATCH + 1;
    public static final int ERR_SERVER_SIDE = ERR_HASH_MISMATCH + 1;
    public static final int ERR_NO_REVOKED_CARD = ERR_SERVER_SIDE + 1;
    public static final int ERR_UNKNOWN = ERR_NO_REVOKED_CARD + 1;
    public static final int ERR_DOMAIN_NOT_ALLOWED = ERR_UNKNOWN + 1;
    public static final int ERR_UPDATE_FAILURE = ERR_DOMAIN_NOT_ALLOWED + 1;
    public static final int ERR_INCOMPATIBLE_CARD = ERR_UPDATE_FAILURE + 1;
    public static final int ERR_TRANSFER_NO_ONLINE_VCARD = ERR_INCOMPATIBLE_CARD + 1;
    public static final int ERR_TRANSFER_REVOKE_CLASH = ERR_TRANSFER_NO_ONLINE_VCARD + 1;
    /**
     * These codes are fixed values outside the chain: 62 and 63, 33, 31, and 98 and 99.
     */
    public static final int ERR_VCARD_NOT_EXIST_IN_SITE = 62;
    public static final int ERR_SITE_NOT_EXIST_IN_COMPANY = ERR_VCARD_NOT_EXIST_IN_SITE + 1;
    public static final int ERR_SITEID_NOT_EXIST = 33;
    public static final int ERR_INVALID_QUERY_PARAMETERS = 31;
    public static final int ERR_VCARD_ALREADY_ACTIVATED = 98;
    public static final int ERR_PENDING_REVOKE = ERR_VCARD_ALREADY_ACTIVATED + 1;
    /**
     * Negative values mark success, so a check for status > 0 separates errors from both OK and
     * the success codes.
     */
    public static final int VCARD_DOWNLOADED_SUCCESSFULLY = -1;
    public static final int CSN_UPGRADED_SUCCESSFULLY = -2;
    public static final int VCARD_TRANSFERED_DOWNLOADED_SUCCESSFULLY = -3;
    public final static int READ_TIMEOUT = 30000;
    public final static String REQUEST_METHOD = "GET";
    public static final String ONE = "1";
    public static final String THREE = "3";
    public static final String TWO = "2";
    public static final String HTTPS = "https";
}
