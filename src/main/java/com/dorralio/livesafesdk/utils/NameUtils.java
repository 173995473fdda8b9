/*
 * Splits a full name at its first space and builds up to two initials from the resulting parts.
 */
package com.dorralio.livesafesdk.utils;

import android.text.TextUtils;

public final class NameUtils {

    /**
     * "Ada Lovelace" gives "AL"; a single word gives one initial and an empty name gives an empty
     * string. A null name throws from splitName.
     */
    public static String getInitials(String name) {
        String[] nameParts = splitName(name);
        StringBuilder initials = new StringBuilder();

        if (!TextUtils.isEmpty(nameParts[0])) {
            initials.append(nameParts[0].charAt(0));
        }

        if (!TextUtils.isEmpty(nameParts[1])) {
            initials.append(nameParts[1].charAt(0));
        }

        return initials.toString();
    }

    public static String[] splitName(String fullname) {
        String[] split = new String[2];
        // The second part keeps everything after the first space, so "Mary Ann Lee" splits into
        // "Mary" and "Ann Lee".
        int indexOfFirstSpace = fullname.trim().indexOf(' ');
        if (indexOfFirstSpace > 0) {
            split[0] = fullname.substring(0, indexOfFirstSpace);
            split[1] = fullname.substring(indexOfFirstSpace + 1, fullname.length());
        } else {
            split[0] = fullname;
            split[1] = "";
        }

        return split;
    }
}
