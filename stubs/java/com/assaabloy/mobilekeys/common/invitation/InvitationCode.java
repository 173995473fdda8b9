// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.common.invitation;

import java.util.regex.Pattern;

/**
 * Invitation codes: four groups of four characters from A-Z and 0-9 separated by dashes
 * (XXXX-XXXX-XXXX-XXXX). The first character names the environment: a digit is its code,
 * a letter counts from 10 (A) up, codes above 15 are not environments.
 */
public final class InvitationCode {

    private static final Pattern FORMAT = Pattern.compile("[A-Z0-9]{4}(-[A-Z0-9]{4}){3}");

    private InvitationCode() {
    }

    public static boolean validateCodeFormat(String code) {
        return code != null && FORMAT.matcher(code).matches();
    }

    public static int environmentFromCode(String code) {
        if (!validateCodeFormat(code)) {
            throw new IllegalArgumentException("Malformed invitation code");
        }
        return Character.digit(code.charAt(0), 36);
    }
}
