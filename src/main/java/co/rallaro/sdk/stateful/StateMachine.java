package co.rallaro.sdk.stateful;

import androidx.annotation.Nullable;

/**
 * An event-driven state machine
 * <p>
 * The state machine is an opinionated implementation that is made of 3 generic types:
 * <ol>
 * <li>{@code S} the type of state, must be an {@link Enum}</li>
 * <li>{@code E} the type of event, must be an {@link Enum}</li>
 * <li>{@code T} the argument type, generally a bundle of event-specific context</li>
 * </ol>
 * <p>
 * An instance of this class can only be created via a {@link StateMachineBuilder}.
 * </p>
 *
 * @param <S> the state type
 * @param <E> the event type
 * @param <T> the argument type
 */
public final class StateMachine<S extends Enum<S>, E extends Enum<E>, T> {

    /**
     * The mutable state of the machine
     */
    private Node<S, E, T> root;

    /**
     * Package-private so that StateMachineBuilder is the only way to create a machine.
     */
    StateMachine(Node<S, E, T> root) {
        this.root = root;
    }

    /**
     * Guarded state transition function
     * <p>
     * This method determines whether an event is acceptable to the current state.
     * </p>
     *
     * @param event for the current state, check whether it makes sense to act on the event
     * @return true if the event appropriately has side effects in the current state, otherwise false
     */
    public boolean accepts(E event) {
        // Same lookup order as apply(): a transition is checked first, then an internal listener,
        // so true means apply() will not throw.
        return root.getNeighbor(event) != null || root.getInternal(event) != null;
    }

    /**
     * The work horse state transition function
     * <p>
     * Given an {@link Enum} value for the {@code event} type, potentially provide some generic
     * (typically bundle) in support of that event to be consumed by any clients waiting on state
     * transition. If a valid transition isn't found for the value, this method will result
     * in throwing an {@link UnexpectedEventException}. This method will also run the
     * appropriate exit, enter or internal listeners.
     * </p>
     *
     * @param event    an enumerated event
     * @param argument where generally one would ship a bundle, such as a scalar, class, or data
     *                 object
     * @throws UnexpectedEventException when the event isn't valid for a state transition
     */
    public synchronized void apply(E event, @Nullable T argument) {
        // look for a transition to another state first
        Node<S, E, T> neighbor = root.getNeighbor(event);
        // A transition wins over an internal listener registered for the same event in the same
        // state.
        if (neighbor == null) {
            StateListener<T> internal = root.getInternal(event);
            // neither a transition nor an internal listener exists for this event
            if (internal == null) {
                throw new UnexpectedEventException(root.getState(), event);
            }

            // the no-op listener never receives the argument
            if (internal == StateListener.NOOP) {
                // Guards against passing a typed argument to the raw, shared NOOP instance.
                internal.accept(null);
            } else {
                internal.accept(argument);
            }
        } else {
            // Order matters: exit listeners see the old state, and root moves before enter
            // listeners run, so getState() inside onEnter already reports the new state.
            root.onExit(argument);
            root = neighbor;
            neighbor.onEnter(argument);
        }
    }

    /**
     * A convenient form of {@link #apply(Enum, Object)} that doesn't require a bundle.
     * Use with caution.
     *
     * @param event an enumerated event that isn't associated with works
     */
    public synchronized void apply(E event) {
        // Listeners receive null as their argument.
        apply(event, null);
    }

    /**
     * Get the current, mutable working state of the state machine
     *
     * @return an {@link Enum} value from the state enumeration
     */
    public S getState() {
        // Not synchronized, so a read during a concurrent apply() may see the state from just
        // before or just after the transition.
        return root.getState();
    }
}
