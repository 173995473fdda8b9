package app.ble.scan

import java.util.Comparator

class PriorityComparator<T> : Comparator<T> {
    // Descending order of the filtered value
    override fun compare(t1: T, t2: T): Int {
        return compareValues((t2 as TrackedDevice).rssiFilter.filteredRssi, (t1 as TrackedDevice).rssiFilter.filteredRssi)
    }
}
