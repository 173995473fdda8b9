// Stand-in for the fernandocejas Arrow library (com.fernandocejas.arrow), which no registry serves:
// the null checks that return their argument and throw NullPointerException on null.
package com.fernandocejas.arrow.checks;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
}
