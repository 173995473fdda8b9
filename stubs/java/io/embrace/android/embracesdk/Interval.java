// Stand-in for the Embrace Android SDK, which no registry serves: a span of time (start and end,
// epoch millis), e.g. a period during which the CPU was pegged.
package io.embrace.android.embracesdk;

final class Interval {
    final long startTime;
    final long endTime;

    Interval(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
