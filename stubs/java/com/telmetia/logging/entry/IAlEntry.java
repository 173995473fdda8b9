// Stand-in for the offline-lock SDK's com.telmetia.logging.entry.IAlEntry (not served by any registry).
package com.telmetia.logging.entry;

/**
 * A log entry that logging properties may apply to.
 */
public interface IAlEntry {
}
