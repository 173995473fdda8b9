/*
 * Holds a static list of transfer listeners and relays start, failure and success events to them.
 * Each notify call posts a 1 ms delayed task to the context's main looper, so callbacks run on the
 * main thread, and only listeners present when the task runs are called.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class VcardTransferNotifier {
	
	/**
	 * Null until the first add, which is why remove and each posted task return early on null.
	 */
	static private List<OnVcardTransferAction> listeners;

	static void addListener(OnVcardTransferAction listener) {

		if (listeners == null) {
			listeners = new CopyOnWriteArrayList<>();
		}

		// Keeps each listener at most once, so repeated adds do not duplicate callbacks.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	static void removeListener(OnVcardTransferAction listener) {
		
		if (listeners == null) {
			return;
		}
		
		listeners.remove(listener);
	}	
	
	static void notifyTransferStarted(Context c) {
		
		Handler handler = new Handler(c.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {			
		
				if(listeners==null)return;
				// The iterator walks a snapshot, so a listener can remove itself mid-loop without
				// a ConcurrentModificationException.
				for (Iterator<OnVcardTransferAction> iterator = listeners.iterator(); iterator.hasNext();) {
					OnVcardTransferAction a = iterator.next();
					a.onTransferRequestInitiated();	
				}
			}
		}, 1);
	}	

	static void notifyTransferFailed(Context c, final int el) {
		
		Handler handler = new Handler(c.getMainLooper());
		handler.postDelayed(new Runnable(){
			public void run(){				
			
				if(listeners==null)return;
				for (Iterator<OnVcardTransferAction> iterator = listeners.iterator(); iterator.hasNext();) {
					OnVcardTransferAction a = iterator.next();
					a.onTransferRequestFailed(el);	
				}
			}
		}, 1);
	}

	static void notifyTransferSucceeded(Context c, final int el) {
		
		Handler handler = new Handler(c.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {			

				if(listeners==null)return;
				for (Iterator<OnVcardTransferAction> iterator = listeners.iterator(); iterator.hasNext();) {
					OnVcardTransferAction a = iterator.next();
					a.onTransferRequestSuccessful(el);	
				}
			}
		}, 1);
	}
	
}
