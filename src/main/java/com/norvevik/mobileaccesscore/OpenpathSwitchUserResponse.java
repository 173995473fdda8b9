/*
 * Result of a user switch, holding either the error passed to the superclass or the switched-to
 * userOpal string.
 */
package com.norvevik.mobileaccesscore;

public class OpenpathSwitchUserResponse extends OpenpathResponse {
    public String userOpal;

    OpenpathSwitchUserResponse(OpenpathError error) {
        super(error);
    }

    public void setUserOpal(String userOpal) {
        this.userOpal = userOpal;
    }

    OpenpathSwitchUserResponse(String userOpal) {
        this.userOpal = userOpal;
    }
}
