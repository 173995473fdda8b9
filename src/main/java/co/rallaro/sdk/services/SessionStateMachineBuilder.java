/*
 * Builds the connection state machine for a Session. It starts in INIT, binds entry and exit
 * listeners to states, and declares for each state which events move it elsewhere and which are
 * absorbed in place. A connection runs from INIT through CONNECTING to READING_NONCE, then reaches
 * READY either directly or by way of REQUESTING. Writes go from READY through WRITING, SUBSCRIBING
 * and READING_INFO back to READY. Failures fall back to CONNECTING_WAIT or IDLE, request
 * rejections park in IGNORED, and CLOSED or TIMEOUT from any configured state ends in LOST, which
 * has no way out.
 */
package co.rallaro.sdk.services;

import static co.rallaro.sdk.services.Session.*;

import co.rallaro.sdk.services.Session.Event;
import co.rallaro.sdk.services.Session.State;
import co.rallaro.sdk.stateful.StateListener;
import co.rallaro.sdk.stateful.StateMachineBuilder;

/**
 * Failure routing from CONNECTING: CANCEL_CONNECT, DISCONNECTED, ERROR, TIMEOUT and SIGNAL_WEAK go
 * to CONNECTING_WAIT, where RETRY tries CONNECTING again and RETRY_ERROR gives up to LOST.
 * NETWORK_UNAVAILABLE parks in PENDING_NETWORK until CONNECT or NETWORK_AVAILABLE arrives.
 * BLUETOOTH_UNAVAILABLE and CONNECT_OK go to IDLE. REQUEST_BAD_ERROR and REQUEST_NOT_FOUND send
 * REQUESTING to IGNORED, which leaves only for LOST.
 */
class SessionStateMachineBuilder extends StateMachineBuilder<State, Event, Session> {

  /**
   * A worked path: CONNECT takes INIT to CONNECTING, CONNECTED takes it to READING_NONCE, READ_OK
   * to REQUESTING and REQUEST_OK to READY, while NONCE_OK in READING_NONCE skips REQUESTING. A
   * later PENDING_WRITE in READY goes to WRITING, WRITE_OK to SUBSCRIBING, SUBSCRIBE_OK to
   * READING_INFO and READ_INFO_OK back to READY. In IDLE, a PENDING_WRITE first goes to
   * CONNECTING. WRITE_ERROR or WRITE_EXPIRED in WRITING returns to READING_NONCE, so the flow
   * passes the nonce step again before reaching READY.
   */
  SessionStateMachineBuilder() {
    // INIT is the starting state. Only CONNECT leads from it into the connection flow.
    // DISCONNECTED and ERROR are transitions back to INIT, and INITIALIZED stays in INIT while
    // running the IDLE entry listener. RETRY_ERROR in REQUESTING_WAIT also returns here.
    super(State.INIT);

    // Entry listeners come from Session through the static import; PENDING_NETWORK and LOST get
    // none. The listeners for READING_NONCE, WRITING and READING_INFO are also bound below to an
    // internal RETRY, which reruns the entry work without leaving the state. READ_ERROR in
    // READING_NONCE and WRITE_TIMEOUT in WRITING are instead declared as transitions back to the
    // same state.
    onEnter(State.INIT, onEnterInit)
        .onEnter(State.CONNECTING, onEnterConnecting)
        .onEnter(State.CONNECTING_WAIT, onEnterConnectingWait)
        .onEnter(State.READING_NONCE, onEnterReadingNonce)
        .onEnter(State.READING_INFO, onEnterReadingInfo)
        .onEnter(State.SUBSCRIBING, onEnterSubscribing)
        .onEnter(State.REQUESTING, onEnterRequesting)
        .onEnter(State.REQUESTING_WAIT, onEnterRequestingWait)
        .onEnter(State.READY, onEnterReady)
        .onEnter(State.WRITING, onEnterWriting)
        .onEnter(State.IDLE, onEnterIdle)
        .onEnter(State.IGNORED, onEnterIgnored)
        .onEnter(State.LOST, onEnterLost)
    ;

    // READING_NONCE is bound to onExitReading; SUBSCRIBING, REQUESTING, PENDING_NETWORK and LOST
    // have no exit listener. In the tables below, events bound to StateListener.NOOP are accepted
    // in that state and leave it unchanged. Examples are DISCONNECTED and ERROR in
    // CONNECTING_WAIT, REQUESTING, REQUESTING_WAIT, IDLE and IGNORED, and READ_OK and READ_ERROR
    // while a request is pending.
    onExit(State.INIT, onExitInit)
        .onExit(State.CONNECTING, onExitConnecting)
        .onExit(State.CONNECTING_WAIT, onExitConnectingWait)
        .onExit(State.READING_NONCE, onExitReading)
        .onExit(State.READING_INFO, onExitReadingInfo)
        .onExit(State.REQUESTING_WAIT, onExitRequestingWait)
        .onExit(State.WRITING, onExitWriting)
        .onExit(State.READY, onExitReady)
        .onExit(State.IDLE, onExitIdle)
        .onExit(State.IGNORED, onExitIgnored)
    ;

    /*************************************************************************/
    /** State.INIT
    /*************************************************************************/
    transition(State.INIT, Event.CONNECT, State.CONNECTING)
        .transition(State.INIT, Event.DISCONNECTED, State.INIT)
        .transition(State.INIT, Event.ERROR, State.INIT)
        .transition(State.INIT, Event.TIMEOUT, State.LOST)
        .transition(State.INIT, Event.CLOSED, State.LOST)
        .internal(State.INIT, Event.INITIALIZED, onEnterIdle)
    ;

    /*************************************************************************/
    /** State.CONNECTING
    /*************************************************************************/
    transition(State.CONNECTING, Event.CONNECTED, State.READING_NONCE)
        .transition(State.CONNECTING, Event.CONNECT_OK, State.IDLE)
        .transition(State.CONNECTING, Event.CANCEL_CONNECT, State.CONNECTING_WAIT)
        .transition(State.CONNECTING, Event.DISCONNECTED, State.CONNECTING_WAIT)
        .transition(State.CONNECTING, Event.ERROR, State.CONNECTING_WAIT)
        .transition(State.CONNECTING, Event.TIMEOUT, State.CONNECTING_WAIT)
        .transition(State.CONNECTING, Event.NETWORK_UNAVAILABLE, State.PENDING_NETWORK)
        .transition(State.CONNECTING, Event.BLUETOOTH_UNAVAILABLE, State.IDLE)
        .transition(State.CONNECTING, Event.SIGNAL_WEAK, State.CONNECTING_WAIT)
        .transition(State.CONNECTING, Event.CLOSED, State.LOST)
        .internal(State.CONNECTING, Event.PENDING_WRITE, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.CONNECTING_WAIT
    /*************************************************************************/
    transition(State.CONNECTING_WAIT, Event.CONNECTED, State.READING_NONCE)
        .transition(State.CONNECTING_WAIT, Event.RETRY, State.CONNECTING)
        .transition(State.CONNECTING_WAIT, Event.RETRY_ERROR, State.LOST)
        .transition(State.CONNECTING_WAIT, Event.TIMEOUT, State.LOST)
        .transition(State.CONNECTING_WAIT, Event.CLOSED, State.LOST)
        .internal(State.CONNECTING_WAIT, Event.DISCONNECTED, StateListener.NOOP)
        .internal(State.CONNECTING_WAIT, Event.ERROR, StateListener.NOOP)
        .internal(State.CONNECTING_WAIT, Event.PENDING_WRITE, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.READING_NONCE
    /*************************************************************************/
    transition(State.READING_NONCE, Event.MISSING_CHARACTERISTIC, State.CONNECTING_WAIT)
        .transition(State.READING_NONCE, Event.READ_OK, State.REQUESTING)
        .transition(State.READING_NONCE, Event.NONCE_OK, State.READY)
        .transition(State.READING_NONCE, Event.READ_ERROR, State.READING_NONCE)
        .internal(State.READING_NONCE, Event.RETRY, onEnterReadingNonce)
        .transition(State.READING_NONCE, Event.DISCONNECTED, State.CONNECTING_WAIT)
        .transition(State.READING_NONCE, Event.ERROR, State.CONNECTING_WAIT)
        .transition(State.READING_NONCE, Event.CLOSED, State.LOST)
        .transition(State.READING_NONCE, Event.TIMEOUT, State.LOST)
    ;

    /*************************************************************************/
    /** State.REQUESTING
    /*************************************************************************/
    transition(State.REQUESTING, Event.REQUEST_OK, State.READY)
        .transition(State.REQUESTING, Event.REQUEST_ERROR, State.REQUESTING_WAIT)
        .transition(State.REQUESTING, Event.REQUEST_BAD_ERROR, State.IGNORED)
        .transition(State.REQUESTING, Event.REQUEST_NOT_FOUND, State.IGNORED)
        .transition(State.REQUESTING, Event.CLOSED, State.LOST)
        .transition(State.REQUESTING, Event.TIMEOUT, State.LOST)
        .internal(State.REQUESTING, Event.DISCONNECTED, StateListener.NOOP)
        .internal(State.REQUESTING, Event.ERROR, StateListener.NOOP)
        .internal(State.REQUESTING, Event.READ_OK, StateListener.NOOP)
        .internal(State.REQUESTING, Event.READ_ERROR, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.REQUESTING_WAIT
    /*************************************************************************/
    transition(State.REQUESTING_WAIT, Event.RETRY, State.READING_NONCE)
        .transition(State.REQUESTING_WAIT, Event.RETRY_ERROR, State.INIT)
        .transition(State.REQUESTING_WAIT, Event.CLOSED, State.LOST)
        .transition(State.REQUESTING_WAIT, Event.TIMEOUT, State.LOST)
        .internal(State.REQUESTING_WAIT, Event.DISCONNECTED, StateListener.NOOP)
        .internal(State.REQUESTING_WAIT, Event.ERROR, StateListener.NOOP)
        .internal(State.REQUESTING_WAIT, Event.READ_OK, StateListener.NOOP)
        .internal(State.REQUESTING_WAIT, Event.READ_ERROR, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.READY
    /*************************************************************************/
    transition(State.READY, Event.DISCONNECTED, State.IDLE)
        .transition(State.READY, Event.ERROR, State.IDLE)
        .transition(State.READY, Event.PENDING_CONNECT, State.CONNECTING)
        .transition(State.READY, Event.PENDING_WRITE, State.WRITING)
        .transition(State.READY, Event.CLOSED, State.LOST)
        .transition(State.READY, Event.TIMEOUT, State.LOST)
        .internal(State.READY, Event.SUBSCRIBE_ERROR, StateListener.NOOP)
        .internal(State.READY, Event.WRITE_OK, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.WRITING
    /*************************************************************************/
    transition(State.WRITING, Event.MISSING_CHARACTERISTIC, State.CONNECTING_WAIT)
        .transition(State.WRITING, Event.WRITE_OK, State.SUBSCRIBING)
        .transition(State.WRITING, Event.WRITE_ERROR, State.READING_NONCE)
        .transition(State.WRITING, Event.WRITE_EXPIRED, State.READING_NONCE)
        .transition(State.WRITING, Event.WRITE_TIMEOUT, State.WRITING)
        .internal(State.WRITING, Event.RETRY, onEnterWriting)
        .transition(State.WRITING, Event.DISCONNECTED, State.CONNECTING_WAIT)
        .transition(State.WRITING, Event.ERROR, State.CONNECTING_WAIT)
        .transition(State.WRITING, Event.CLOSED, State.LOST)
        .transition(State.WRITING, Event.TIMEOUT, State.LOST)
        .internal(State.WRITING, Event.PENDING_WRITE, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.SUBSCRIBING
    /*************************************************************************/
    transition(State.SUBSCRIBING, Event.MISSING_CHARACTERISTIC, State.READING_INFO)
        .transition(State.SUBSCRIBING, Event.SUBSCRIBE_OK, State.READING_INFO)
        .transition(State.SUBSCRIBING, Event.SUBSCRIBE_ERROR, State.READING_INFO)
        .transition(State.SUBSCRIBING, Event.DISCONNECTED, State.IDLE)
        .transition(State.SUBSCRIBING, Event.ERROR, State.IDLE)
        .transition(State.SUBSCRIBING, Event.CLOSED, State.LOST)
        .transition(State.SUBSCRIBING, Event.TIMEOUT, State.LOST)
        .internal(State.SUBSCRIBING, Event.PENDING_WRITE, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.READING_INFO
    /*************************************************************************/
    transition(State.READING_INFO, Event.READ_INFO_OK, State.READY)
        .transition(State.READING_INFO, Event.READ_INFO_ERROR, State.READY)
        .transition(State.READING_INFO, Event.DISCONNECTED, State.IDLE)
        .transition(State.READING_INFO, Event.ERROR, State.IDLE)
        .transition(State.READING_INFO, Event.CLOSED, State.LOST)
        .transition(State.READING_INFO, Event.TIMEOUT, State.LOST)
        .internal(State.READING_INFO, Event.RETRY, onEnterReadingInfo)
        .internal(State.READING_INFO, Event.PENDING_WRITE, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.IDLE
    /*************************************************************************/
    transition(State.IDLE, Event.ADVERTISEMENT, State.IDLE)
        .transition(State.IDLE, Event.PENDING_CONNECT, State.CONNECTING)
        .transition(State.IDLE, Event.PENDING_WRITE, State.CONNECTING)
        .transition(State.IDLE, Event.TIMEOUT, State.LOST)
        .transition(State.IDLE, Event.CLOSED, State.LOST)
        .internal(State.IDLE, Event.SUBSCRIBE_ERROR, StateListener.NOOP)
        .internal(State.IDLE, Event.DISCONNECTED, StateListener.NOOP)
        .internal(State.IDLE, Event.ERROR, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.PENDING_NETWORK
    /*************************************************************************/
    transition(State.PENDING_NETWORK, Event.CONNECT, State.CONNECTING)
        .transition(State.PENDING_NETWORK, Event.CLOSED, State.LOST)
        .transition(State.PENDING_NETWORK, Event.TIMEOUT, State.LOST)
        .transition(State.PENDING_NETWORK, Event.NETWORK_AVAILABLE, State.IDLE)
        .internal(State.PENDING_NETWORK, Event.DISCONNECTED, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.IGNORED
    /*************************************************************************/
    transition(State.IGNORED, Event.TIMEOUT, State.LOST)
        .transition(State.IGNORED, Event.CLOSED, State.LOST)
        .internal(State.IGNORED, Event.DISCONNECTED, StateListener.NOOP)
        .internal(State.IGNORED, Event.ERROR, StateListener.NOOP)
    ;

    /*************************************************************************/
    /** State.LOST
    /*************************************************************************/
    for (Event event : Event.values()) {
      // LOST is terminal: each Event value is bound to a no-op internal handler and no transition
      // leaves it, so any event after CLOSED or TIMEOUT is absorbed. Looping over Event.values()
      // keeps this true for constants added to the enum without editing this block.
      internal(State.LOST, event, StateListener.NOOP);
    }
  }

}
