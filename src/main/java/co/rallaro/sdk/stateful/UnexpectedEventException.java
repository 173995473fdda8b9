package co.rallaro.sdk.stateful;

/**
 * An exception that is thrown when an unexpected event is submitted to the state machine
 */
public final class UnexpectedEventException extends RuntimeException {

    /**
     * Stored as raw enums so callers can inspect them without knowing the machine's generic types.
     */
    private final Enum<?> state;
    private final Enum<?> event;

    /**
     * Initializes an exception
     * @param state the current state of the machine
     * @param event the unexpected event in this current state
     */
    UnexpectedEventException(Enum<?> state, Enum<?> event) {
        this.state = state;
        this.event = event;
    }

    @Override
    public String getMessage() {
        // Built lazily from enum names, for example "Unexpected event STOP in state IDLE".
        return "Unexpected event " + event.name() + " in state " + state.name();
    }

    public Enum<?> getState() {
        return state;
    }

    public Enum<?> getEvent() {
        return event;
    }
}
