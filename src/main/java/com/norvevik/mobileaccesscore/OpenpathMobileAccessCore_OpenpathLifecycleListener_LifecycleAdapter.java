/*
 * Dispatches process lifecycle events to OpenpathLifecycleListener without reflection. ON_START
 * calls onMoveToForeground and ON_STOP calls onMoveToBackground, while the onAny pass and other
 * events do nothing.
 */
package com.norvevik.mobileaccesscore;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenpathMobileAccessCore_OpenpathLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final OpenpathMobileAccessCore.OpenpathLifecycleListener listener;

    OpenpathMobileAccessCore_OpenpathLifecycleListener_LifecycleAdapter(OpenpathMobileAccessCore.OpenpathLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With a logger present, a method runs only if approveCall accepts it, which keeps the
        // same method from running twice for one event.
        boolean hasLogger = logger != null;
        if (onAny) {
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.listener.onMoveToForeground();
            }
        } else if (event == Lifecycle.Event.ON_STOP && (!hasLogger || logger.approveCall("onMoveToBackground", 1))) {
            this.listener.onMoveToBackground();
        }
    }
}
