package co.rallaro.sdk.stateful;

import androidx.annotation.Nullable;

/**
 * A generic interface that is exposed to clients for listening when state transitions take place.
 * <p>
 * This interface also serves as a closure for internal state transitions as well. Take note of the
 * {@link #NOOP} constant, as it is meant to be used when setting up internal listeners. The
 * existence of this constant prevents the need for wrapping internal listeners in a check for a
 * {@code null} callback instance.
 * </p>
 *
 * @param <T> any argument that needs/can be passed to a {@link StateListener}
 */
public interface StateListener<T> {

    /**
     * A no-op listener for internal state transitions in a {@link StateMachine}
     */
    StateListener NOOP = x -> {
    };

    /**
     * Receives a generic argument that can provide some more context around the state transition
     * @param argument a nullable argument
     */
    void accept(@Nullable T argument);
}
