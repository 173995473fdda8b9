// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

public enum KeyNumber {
    KEY_0, KEY_1, KEY_2, KEY_3
}
