// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/** A command whose payload is wrapped with the session's key-encryption keys. */
public interface KekProtected {

    void protect(SymmetricKeyPair kekKeys);
}
