package co.rallaro.sdk.stateful;

import android.util.ArrayMap;

import java.util.Map;

/**
 * A simple builder for creating an instance of {@link StateMachine}
 * <p>
 * The state machine is an opinionated implementation that is made of 3 generic types:
 * <ol>
 * <li>{@code S} the type of state, must be an {@link Enum}</li>
 * <li>{@code E} the type of event, must be an {@link Enum}</li>
 * <li>{@code T} the argument type, generally a bundle of event-specific context</li>
 * </ol>
 * </p>
 *
 * @param <S> the state type
 * @param <E> the event type
 * @param <T> the argument type
 */
public class StateMachineBuilder<S extends Enum<S>, E extends Enum<E>, T> {
    /**
     * One Node per state, keyed by the enum value, so every call that names a state reuses the
     * same node.
     */
    private final Map<S, Node<S, E, T>> nodes;
    private final Node<S, E, T> root;

    /**
     * Default constructor
     * <p>
     * Construction of the state machine generally takes the shape of a chained method call.
     * </p>
     *
     * @param state the default starting state
     */
    public StateMachineBuilder(S state) {
        // Lookups are by enum value, and repeated calls extend an existing node instead of
        // replacing it.
        this.nodes = new ArrayMap<>();
        // The starting state is registered up front so that later calls naming it attach to the
        // machine's root.
        this.root = new Node<>(state);
        this.nodes.put(state, root);
    }

    /**
     * The machine takes the root node directly, so nodes that cannot be reached from the start
     * state are never visited.
     */
    public StateMachine<S, E, T> build() {
        return new StateMachine<>(root);
    }

    /**
     * An internal state change is when an event is actionable from a context that doesn't generally
     * produce a state transition. For instance, suppose an application is in a running state and
     * it wants to know whether the log file has changed. That's a state change that isn't
     * necessarily meant to communicate that the state needs to switch.
     * <p>
     * It is possible to have a state that is both internally bound to one or more events while
     * also being a focal point where events can relate to state transitions.
     * </p>
     *
     * @param state    the state to listen for an event on
     * @param event    the event to act on, must belong to {@code E}
     * @param listener the listener that will be invoked when the event arrives for the given state
     * @return the builder for chaining purposes
     */
    public StateMachineBuilder<S, E, T> internal(S state, E event, StateListener<T> listener) {
        // Creates the node on demand, so listeners can be declared before any transition mentions
        // the state.
        Node<S, E, T> node = nodes.get(state);
        if (node == null) {
            node = new Node<>(state);
            nodes.put(state, node);
        }
        node.addInternal(event, listener);
        return this;
    }

    /**
     * Adds a transition from one state to another when the given event arrives.
     *
     * @param start  the state the transition leaves
     * @param event  the event that triggers the transition
     * @param finish the state the transition enters
     * @return the builder for chaining purposes
     */
    public StateMachineBuilder<S, E, T> transition(S start, E event, S finish) {
        // Start and finish nodes are created on demand; a transition into a new state makes that
        // state reachable.
        Node<S, E, T> s = nodes.get(start);
        if (s == null) {
            s = new Node<>(start);
            nodes.put(start, s);
        }
        Node<S, E, T> f = nodes.get(finish);
        if (f == null) {
            f = new Node<>(finish);
            nodes.put(finish, f);
        }
        // What a second transition for the same start and event does depends on Node.addNeighbor.
        s.addNeighbor(event, f);
        return this;
    }

    /**
     * Registers a listener that is run each time the given state is entered.
     *
     * @param state    the state to enter
     * @param listener the listener to invoke when the state is entered
     * @return the builder for chaining purposes
     * @see #internal(Enum, Enum, StateListener)
     */
    public StateMachineBuilder<S, E, T> onEnter(S state, StateListener<T> listener) {
        // Runs each time the machine transitions into this state; building the machine does not
        // run it for the initial state.
        Node<S, E, T> node = nodes.get(state);
        if (node == null) {
            node = new Node<>(state);
            nodes.put(state, node);
        }
        node.addOnEnterListener(listener);
        return this;
    }

    /**
     * Registers a listener that is run each time the given state is exited.
     *
     * @param state    the state to exit
     * @param listener the listener to invoke when the state is exited
     * @return the builder for chaining purposes
     * @see #internal(Enum, Enum, StateListener)
     */
    public StateMachineBuilder<S, E, T> onExit(S state, StateListener<T> listener) {
        // Runs each time the machine transitions out of this state; internal events do not trigger
        // it.
        Node<S, E, T> node = nodes.get(state);
        if (node == null) {
            node = new Node<>(state);
            nodes.put(state, node);
        }
        node.addOnExitListener(listener);
        return this;
    }
}
