// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;

/** A session with the secure element's applet. */
public interface Session {

    CommandResult execute(Command command);

    /** The answer to the session's selection. */
    ApduResult selectionResult();

    void close();
}
