package co.rallaro.sdk.util;

import java.io.IOException;

/**
 * Back-off whose wait grows by a multiplier from the initial interval up to the maximum interval,
 * until the time elapsed since the last reset passes the maximum elapsed time; from then on
 * {@link #nextBackOffMillis()} answers {@link #STOP}.
 */
public class ExponentialBackOff {

  public static final long STOP = -1L;

  private final int initialIntervalMillis;
  private final int maxIntervalMillis;
  private final int maxElapsedTimeMillis;
  /**
   * Stays 1.5, since the builder has no setter for it.
   */
  private final double multiplier;

  private int currentIntervalMillis;
  private long startTimeNanos;

  private ExponentialBackOff(Builder builder) {
    this.initialIntervalMillis = builder.initialIntervalMillis;
    this.maxIntervalMillis = builder.maxIntervalMillis;
    this.maxElapsedTimeMillis = builder.maxElapsedTimeMillis;
    this.multiplier = builder.multiplier;
    reset();
  }

  public final void reset() {
    currentIntervalMillis = initialIntervalMillis;
    startTimeNanos = System.nanoTime();
  }

  /**
   * Returns the current wait, then grows it; with defaults: 500, 750, 1125, 1687, 2530, ...,
   * 28815, 43222, then 60000 from then on.
   */
  public long nextBackOffMillis() throws IOException {
    // Checks elapsed time, not the sum of returned waits, so time spent between calls counts too;
    // with defaults the limit is 15 minutes.
    if (getElapsedTimeMillis() > maxElapsedTimeMillis) {
      return STOP;
    }
    int next = currentIntervalMillis;
    // Capping before multiplying keeps the product below maxIntervalMillis, so the int cast can't
    // overflow; with defaults the cap applies from 40000 on.
    if (currentIntervalMillis >= maxIntervalMillis / multiplier) {
      currentIntervalMillis = maxIntervalMillis;
    } else {
      currentIntervalMillis = (int) (currentIntervalMillis * multiplier);
    }
    return next;
  }

  public final long getElapsedTimeMillis() {
    // nanoTime is monotonic, so wall-clock changes don't shift the elapsed time.
    return (System.nanoTime() - startTimeNanos) / 1000000;
  }

  public static class Builder {
    /**
     * Defaults: 0.5 s first wait, 60 s cap, 15 min in all.
     */
    int initialIntervalMillis = 500;
    int maxIntervalMillis = 60000;
    int maxElapsedTimeMillis = 900000;
    double multiplier = 1.5;

    public Builder setInitialIntervalMillis(int initialIntervalMillis) {
      this.initialIntervalMillis = initialIntervalMillis;
      return this;
    }

    public Builder setMaxIntervalMillis(int maxIntervalMillis) {
      this.maxIntervalMillis = maxIntervalMillis;
      return this;
    }

    public Builder setMaxElapsedTimeMillis(int maxElapsedTimeMillis) {
      this.maxElapsedTimeMillis = maxElapsedTimeMillis;
      return this;
    }

    public ExponentialBackOff build() {
      return new ExponentialBackOff(this);
    }
  }
}
