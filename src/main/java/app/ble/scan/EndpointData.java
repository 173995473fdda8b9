package app.ble.scan;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/**
 * The personalisation data object of the endpoint, written at setup: environment code, endpoint
 * id, the server's download URL and the user name, as UTF-8 JSON.
 */
public class EndpointData implements EndpointInfo.Metadata {

    /** Tag of the data object in the secure element. */
    public static final int DATA_OBJECT_ID = 0xDF30;

    /**
     * One shared instance stands for "no data": type -1 and all strings null.
     */
    public static final EndpointData EMPTY = new EndpointData();

    /**
     * Gson runs the no-argument constructor, so -1 remains when the JSON has no type field.
     */
    private int type = -1;
    private String seosId;
    private String url;
    private String username;

    public static EndpointData fromSeosData(byte[] data) {
        // Null or empty data gives EMPTY, never null.
        if (data == null || data.length == 0) {
            return EMPTY;
        }
        try {
            // The bytes are read as UTF-8, and JSON keys map to the field names type, seosId, url
            // and username.
            EndpointData parsed = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), EndpointData.class);
            // Gson returns null for blank content, which also maps to EMPTY.
            return parsed == null ? EMPTY : parsed;
        } catch (JsonSyntaxException e) {
            return EMPTY;
        }
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public String seosId() {
        return seosId;
    }

    @Override
    public String directDownloadUrl() {
        return url;
    }

    @Override
    public String username() {
        return username;
    }
}
