/*
 * Holds an ordered list of outgoing fragments and a cursor into it. load and loadBytes replace the
 * list through the given RequestSender and rewind the cursor to zero, nextFragment hands fragments
 * out one at a time, and isComplete turns true once the cursor reaches the end.
 */
package app.ble.scan;

import java.util.ArrayList;
import java.util.List;

public class CallbackRegistry {

    private List<ReaderEvent> fragments = new ArrayList<>();
    private int position;

    public void load(ChannelMessage payload, RequestSender parser) {
        fragments = parser.encodeMessage(payload);
        position = 0;
    }

    public void reset() {
        fragments = new ArrayList<>();
        position = 0;
    }

    public boolean hasFragmentsToSend() {
        // True only before the first fragment is taken from a non-empty list.
        return position == 0 && !fragments.isEmpty();
    }

    public boolean isComplete() {
        return position == fragments.size();
    }

    public void setPosition(int currentFragment) {
        // Positions must stay below the list size, so a value equal to size is refused.
        if (currentFragment >= fragments.size()) {
            throw new IllegalArgumentException(codec.decodeWithStringCipher("", '\u008c', '\0'));
        }

        position = currentFragment;
    }

    public ReaderEvent nextFragment() {
        return fragments.get(position++);
    }

    public void loadBytes(byte[] bytes, RequestSender parser) {
        fragments = parser.chunkIntoFrames(bytes);
        position = 0;
    }

    public int getPosition() {
        return position;
    }
}
