// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlPayload (not served by any registry).
package com.telmetia.accesssdk.models;

/**
 * A credential payload for a lock, as pulled for a right.
 */
public class AlPayload {
}
