// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.interfaces.IAlAccessDevice (not served by any registry).
package com.telmetia.accesssdk.interfaces;

/**
 * A lock found by the offline-lock SDK's scan.
 */
public interface IAlAccessDevice {
}
