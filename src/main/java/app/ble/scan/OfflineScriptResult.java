package app.ble.scan;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.ArrayList;
import java.util.List;

/** The secure element's answers to a server script. */
public class OfflineScriptResult {

    private final List<ApduResult> results;

    public OfflineScriptResult(List<ApduResult> results) {
        // Copied, so later changes to the caller's list do not show here. A null list throws.
        this.results = new ArrayList<>(results);
    }

    public List<ApduResult> getResults() {
        // Returns the internal list itself, so changes made through it alter this result.
        return results;
    }

    public List<String> getResponseApdus() {
        // Gives one hex string per answer, in the same order.
        List<String> hex = new ArrayList<>(results.size());
        for (ApduResult result : results) {
            hex.add(result.toHexString());
        }
        return hex;
    }
}
