// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/** One command of a session: its APDU and how the answer is read. */
public interface Command {

    ApduCommand toApdu();

    CommandResult parse(ApduResult result);
}
