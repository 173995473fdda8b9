// Stand-in for the Embrace Android SDK, which no registry serves: the click hook that the SDK's
// bytecode instrumentation puts in front of click listeners. It counts the clicks it sees.
package io.embrace.android.embracesdk;

import android.view.View;

public final class ViewSwazzledHooks {
    private ViewSwazzledHooks() {
    }

    public static final class OnClickListener {
        private static int clicks;

        private OnClickListener() {
        }

        public static void _preOnClick(View.OnClickListener listener, View view) {
            clicks++;
        }

        public static int getClicks() {
            return clicks;
        }
    }
}
