/*
 * Declares a package-private class that has no fields, constants or methods.
 */
package com.dallanex.kastlesdk.storage.preference;

class KSAppPreferenceConstants {
}
