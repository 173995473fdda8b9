// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.domain.SeosObject;

public class CommandResult {

    public enum Status {
        SUCCESS, FAILED
    }

    private final StatusWord statusWord;
    private final SeosObject responseData;

    public CommandResult(StatusWord statusWord, SeosObject responseData) {
        this.statusWord = statusWord;
        this.responseData = responseData;
    }

    public Status status() {
        return StatusWord.NO_ERROR.equals(statusWord) ? Status.SUCCESS : Status.FAILED;
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public boolean hasResponseData() {
        return responseData != null;
    }

    public SeosObject responseData() {
        return responseData;
    }
}
