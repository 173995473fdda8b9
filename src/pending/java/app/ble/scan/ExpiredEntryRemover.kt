package app.ble.scan

class ExpiredEntryRemover(
    val cache: EntryCache,
    val timestamp: Long
) : (MutableMap.MutableEntry<String, TrackedDevice>) -> Boolean {

    override fun invoke(entry: MutableMap.MutableEntry<String, TrackedDevice>): Boolean {
        val device = entry.value
        // Remove the device once its filter has expired
        if (timestamp > device.rssiFilter.expiryTime) {
            cache.onEntryRemoved()
            // Decrement the count of potential keys if the device was identified as potential
            if (device.info.classification.isPotential) {
                cache.potentialKeyCount = cache.potentialKeyCount - 1

                // If there are no longer any potential keys registered, clear the potential keys list
                if (cache.potentialKeyCount <= 0) {
                    cache.onEntryRemoved()
                    cache.potentialKeys.clear()
                }
            }
            val removedDevice = cache.markRemoved(device)
            cache.listener.onDeviceRemoved(removedDevice)
            return true
        }
        return false
    }
}
