package co.rallaro.sdk.stateful;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One state of a {@link StateMachine}: its transitions by event, its internal listeners by event,
 * and the listeners run on entering and leaving it.
 *
 * @param <S> the state type
 * @param <E> the event type
 * @param <T> the argument type
 */
final class Node<S extends Enum<S>, E extends Enum<E>, T> {
    private final S state;
    /**
     * At most one target and one internal listener per event; adding again replaces the earlier
     * one.
     */
    private final Map<E, Node<S, E, T>> neighbors = new ArrayMap<>();
    private final Map<E, StateListener<T>> internals = new ArrayMap<>();
    /**
     * Lists keep every listener added, duplicates included, and run them in the order added.
     */
    private final List<StateListener<T>> onEnterListeners = new ArrayList<>();
    private final List<StateListener<T>> onExitListeners = new ArrayList<>();

    Node(S state) {
        this.state = state;
    }

    S getState() {
        return state;
    }

    /**
     * A later transition for the same event replaces the earlier one.
     */
    void addNeighbor(E event, Node<S, E, T> node) {
        neighbors.put(event, node);
    }

    Node<S, E, T> getNeighbor(E event) {
        return neighbors.get(event);
    }

    /**
     * As with addNeighbor, a later listener for the same event replaces the earlier one.
     */
    void addInternal(E event, StateListener<T> listener) {
        internals.put(event, listener);
    }

    StateListener<T> getInternal(E event) {
        return internals.get(event);
    }

    void addOnEnterListener(StateListener<T> listener) {
        onEnterListeners.add(listener);
    }

    void addOnExitListener(StateListener<T> listener) {
        onExitListeners.add(listener);
    }

    /**
     * Listeners run in order; one that throws stops the rest.
     */
    void onEnter(T argument) {
        for (StateListener<T> listener : onEnterListeners) {
            listener.accept(argument);
        }
    }

    void onExit(T argument) {
        for (StateListener<T> listener : onExitListeners) {
            listener.accept(argument);
        }
    }
}
