/*
 * Routes card-session events to two sinks: ListenerDispatcher for card-level callbacks and
 * BleCommNotifier for raw communication events. Command codes 33, 64 and 65 also reach
 * ListenerDispatcher on start and status. Only code 33 has its incoming data parsed here, and the
 * class keeps no state of its own.
 */
package com.evrivo.developmentkit;

import android.content.Context;

/**
 * Dispatch session events to broadcast receiver and
 * main thread listeners. 
 */
final class CommandRouter 
{
    /** 
     * Dispatch completion and disconnection
     */
    static void setState(Context context, boolean code ) 
    {
        // Completion goes to listeners before the disconnect notice, and code is passed to
        // notifyDisconnected unchanged.
        ListenerDispatcher.dispatchComplete(context);    
        
        BleCommNotifier.notifyDisconnected(context, code);
    }
    
    
    /** 
     * Dispatch reset 
     */
    static void resetState(Context context ) 
    {
        BleCommNotifier.notifyConnect(context);
    }

    
    /** 
     * Dispatch session start 
     */
    static void dispatchCommand(SessionState2 state, Context context ) 
    {
        // For codes 33, 64 and 65 the listener side is reset before the start notice. Every code,
        // these included, then gets notifyStart.
        if (state.commandCode == 33 ||
            state.commandCode == 64 || 
            state.commandCode == 65  )
        {
             ListenerDispatcher.dispatchReset(context); 
        }
    
        BleCommNotifier.notifyStart(context, state.commandCode );
    }
    
    
    /** 
     * Dispatch opCode
     */
    static void forwardCommand(Context context, byte opCode, byte opLen ) 
    {
        BleCommNotifier.notifyOpCode(context, opCode, opLen );
    }
    

    /** 
     * Dispatch data in
     */
    static void handleData( SessionState2 state, byte opCode, byte [] opData, Context context ) 
    {   
         if( state.commandCode == 33 )
         {
             // Under command 33, opcode -125 takes the uuid string from copyRange(0, 14) and the
             // serial as hex from copyRange(14, 2), while -123 uses copyRange(14, 1), so opData
             // must reach past these ranges.
             if( opCode == -125 )
             {
                 String uuid = StringCodec.bytesToString(SecurityUtils.copyRange(opData, 0, 14));
                 String serialNo = SecurityUtils.bytesToHexString(SecurityUtils.copyRange(opData, 14, 2), false);
                 ListenerDispatcher.dispatchMessage(context, uuid, serialNo);
             }
             else if (opCode == -123) 
             {
                 String uuid = StringCodec.bytesToString(SecurityUtils.copyRange(opData, 0, 14));
                 String serialNo = SecurityUtils.bytesToHexString(SecurityUtils.copyRange(opData, 14, 1), false);
                 ListenerDispatcher.dispatchEvent(context, uuid, serialNo);
             }
             else 
             {
                 // Any other opcode under command 33 goes to listeners as raw progress data and
                 // never reaches BleCommNotifier.
                 ListenerDispatcher.dispatchProgress(context, opData);
             }
         }
         else
         {
             BleCommNotifier.notifyDataIn(context, opCode, opData );
         }
    }

    
    /** 
     * Dispatch data out
     */
    static void handleFrame(Context context, SessionState2 state, byte opCode, byte [] opData )
    {
        BleCommNotifier.notifyDataOut(context, state, opCode, opData );
    }
    
    
    /** 
     * Dispatch session status
     */
    static void handleStatus(SessionState2 state, Context context ) 
    {
        if (state.commandCode == 33 || 
            state.commandCode == 64 || state.commandCode == 65) 
        {
            ListenerDispatcher.dispatchCard(context, state.getCurrentVcard(), state.status);
        } 
        
        // notifyEnd is sent for every command, after the card callback for codes 33, 64 and 65.
        BleCommNotifier.notifyEnd(context, state.status );
    }

    
    /** 
     * Dispatch new vcard 
     */
    static void sendVcard(Vcard vcard, Context context ) 
    {
        // A newly delivered vcard is always reported with status 0.
        ListenerDispatcher.dispatchCard(context, vcard, 0);
    }
}
