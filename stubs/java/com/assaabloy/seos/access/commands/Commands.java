// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.io.IOException;

/** Builds session commands: GET DATA for an object, PUT DATA to switch a key on or off. */
public final class Commands {

    private Commands() {
    }

    public static Command getSeosObject(final SeosObjects.ObjectId objectId) {
        return new Command() {
            @Override
            public ApduCommand toApdu() {
                byte[] tag = objectId.tag().toBytes();
                byte[] data = new FluentOutputStream().write((byte) 0x5C).writeLength(tag.length)
                        .write(tag).toByteArray();
                return new ApduCommand(0x00, 0xCB, 0x3F, 0xFF, data, 0);
            }

            @Override
            public CommandResult parse(ApduResult result) {
                StatusWord sw = result.status();
                if (!StatusWord.NO_ERROR.equals(sw)) {
                    return new CommandResult(sw, null);
                }
                byte[] data = result.data();
                if (data.length == 0) {
                    return new CommandResult(sw, null);
                }
                try {
                    SeosObject object = new SeosInputStream(data).readObject();
                    return new CommandResult(sw, object == null ? null : objectId.wrap(object.seosData()));
                } catch (IOException e) {
                    return new CommandResult(StatusWord.UNKNOWN, null);
                }
            }
        };
    }

    public static Command enableDisableAdf(final Oid oid, final boolean enable) {
        return new Command() {
            @Override
            public ApduCommand toApdu() {
                byte[] value = oid.seosData();
                byte[] data = new FluentOutputStream().write((byte) 0x06).writeLength(value.length)
                        .write(value).write((byte) (enable ? 1 : 0)).toByteArray();
                return new ApduCommand(0x80, 0xDA, 0x00, 0x00, data, null);
            }

            @Override
            public CommandResult parse(ApduResult result) {
                return new CommandResult(result.status(), null);
            }
        };
    }
}
