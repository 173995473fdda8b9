// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.auth;

/** The key set that protects the selection (privacy) exchange. */
public interface PrivacyKeyset {

    /** Key number sent in the selection, or -1 when privacy is off. */
    int keyNumber();
}
