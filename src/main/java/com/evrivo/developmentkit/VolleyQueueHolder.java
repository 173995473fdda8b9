package com.evrivo.developmentkit;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Singleton class to hold a single instance of a Volley {@link RequestQueue}.
 * <p>
 * Use this class to get a request queue instance so that all requests
 * share the same queue and do not create additional queues unnecessarily.
 * </p>
 */
class VolleyQueueHolder {
    /**
     * Singleton instance of this class holds the Volley request queue for application
     */
    private static VolleyQueueHolder instance;

    /**
     * Context used to create the queue
     */
    private Context mCtx;

    /**
     * This is the RequestQueue being held in here
     */
    private RequestQueue mRequestQueue;

    /**
     * private constructor used by the singleton getInstance.
     */
    private VolleyQueueHolder(Context context) {
        // The queue is built with this context, and the singleton keeps the context for as long as
        // the process lives.
        mCtx = context;
        mRequestQueue = getRequestQueue();
    } // end singleton VolleyQueueHolder constructor

    /**
     * Synchronized singleton getter that creates the instance with the given context on the
     * first call and returns the existing instance afterwards.
     */
    static synchronized VolleyQueueHolder getInstance(Context context) {
        // Only the first caller's context is ever used. The context passed on later calls is
        // ignored.
        if (null == instance) {
            instance = new VolleyQueueHolder(context);
        } // end if our singleton instance isn't setup yet
        // return the one and only instance of this
        return instance;
    } // end getInstance

    /**
     * This method is not synchronized. The queue normally already exists because the constructor
     * creates it.
     */
    RequestQueue getRequestQueue() {
        if (null == mRequestQueue) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        } // end if the request queue is still null, setup a new one
        return mRequestQueue;
    } // end getRequestQueue
} // end VolleyQueueHolder class singleton
