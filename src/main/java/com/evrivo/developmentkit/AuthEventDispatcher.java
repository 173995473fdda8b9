package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds authentication listeners in static lists and delivers their events on the main thread.
 */
final class AuthEventDispatcher 
{
	private static List<OnAuthenticationEvent>  listeners;
	private static List<String>                 listenerClassNames;
	
	
	/** Register an authentication listener, once per listener class */
	static void register(OnAuthenticationEvent arg) 
	{
		// Create the lists if needed
		if( listeners == null ) { listeners = new ArrayList<>(); }
		if( listenerClassNames == null ) { listenerClassNames = new ArrayList<>(); }
		
		// Check if this class is already registered
		int index = listenerClassNames.indexOf( arg.getClass().getName() );
		if( index < 0 ) 
		{
			listenerClassNames.add( arg.getClass().getName() );
			listeners.add( arg );
		}
		else
		{
			// Keep only the newest instance of this class
			listeners.set( index, arg );
		}
	}

	
	/** Notify listeners of authentication event on the main thread. */
    static void notifyDetected(Context context, final List<Vcard> detected, final int eventCode) 
    {
    	// Send main thread message
    	final Handler myMainHandler = new Handler(context.getMainLooper());
   	    // Posted with a 1 ms delay on the main looper, so listeners always run on the main thread
   	    // and never inline. The lists are read when the runnable runs, not when it is posted.
   	    myMainHandler.postDelayed(new Runnable(){

		    @Override
		    public void run() 
		    {
		    	if( listeners == null ) { return; }
		    	
		    	for( OnAuthenticationEvent l : listeners)
		            l.onAuthenticationEventDetected( detected, eventCode );
		    }
		
		}, 1);
    }

    
    /** Notify listeners of authentication completion on the main thread. */
    static void notifyCompleted(Context context, final String serialNumber, final int statusCode, final int vcardsInPhone) 
    {
    	// Send main thread message
    	final Handler myMainHandler = new Handler(context.getMainLooper());
   	    // Same delivery as notifyDetected: the listeners run on the main thread about 1 ms later.
   	    myMainHandler.postDelayed(new Runnable(){

		    @Override
		    public void run() 
		    {
		    	if( listeners == null ) { return; }
		    	
		    	for( OnAuthenticationEvent l : listeners)
		            l.onAuthenticationCompleted( serialNumber, statusCode, vcardsInPhone );
		    }
		}, 1);
    } 
}
