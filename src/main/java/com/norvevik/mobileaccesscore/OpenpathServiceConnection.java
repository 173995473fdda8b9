package com.norvevik.mobileaccesscore;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the core to its foreground service. Once bound, the service gets the event handler, the
 * last seen intent and the foreground state, and the handler hears onInit.
 */
class OpenpathServiceConnection implements ServiceConnection {
    final OpenpathMobileAccessCore core;

    OpenpathServiceConnection(OpenpathMobileAccessCore core) {
        this.core = core;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        OpenpathLogging.v("foreground service connected");
        OpenpathForegroundService service = ((OpenpathForegroundService.LocalBinder) binder).getService();
        core.foregroundService = service;
        service.setEventHandler(core.eventHandler);
        // Replays the intent that arrived before binding, so it is not lost.
        service.handleIntent(core.lastIntent);
        // A resume that happened before the bind is applied now.
        if (core.inForeground) {
            service.onActivityResumed();
        }
        // onInit fires only after the service is fully wired, and only when a handler is set.
        if (core.eventHandler != null) {
            core.eventHandler.onInit();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        OpenpathLogging.v("foreground service disconnected");
        core.foregroundService = null;
    }
}
