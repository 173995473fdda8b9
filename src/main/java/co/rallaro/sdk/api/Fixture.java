/*
 * Mutable fixture record with identity by id alone and lookups of three configuration commands by
 * fixed ids.
 */
package co.rallaro.sdk.api;

import java.util.List;
import java.util.Locale;

public class Fixture {
    /**
     * Only id, name and admin are set here; every other field keeps its Java default until
     * assigned.
     */
    public Fixture(String id, Name name, boolean admin) {
        this.id = id;
        this.name = name;
        this.admin = admin;
    }

    public boolean admin;
    public boolean owner;
    public String cardId;
    public String id;
    public Name name;
    public String photo;
    public PhotoFlags photoFlags;
    public String type;
    public String deviceId;
    public FixtureStatus status;
    public String tz;
    public boolean unlockAuto;
    public int unlockAutoRange;
    public List<Command> commands;

    /**
     * Equality rests on id alone: a fixture whose id is null equals no Fixture, not even one that
     * also has a null id.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof Fixture) {
            String objectId = ((Fixture) object).id;
            return objectId != null && objectId.equals(id);
        }

        return false;
    }

    /**
     * Prints the scalar fields only; photoFlags, status and commands are left out.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "{" +
                        "cardId:%s, " +
                        "admin:%s, " +
                        "owner:%s, " +
                        "id:%s, " +
                        "name:%s, " +
                        "photo:%s, " +
                        "type:%s, " +
                        "deviceId:%s, " +
                        "tz:%s, " +
                        "unlockAuto:%s, " +
                        "unlockAutoRange:%d" +
                        "}",
                cardId, admin, owner, id, name, photo, type, deviceId, tz, unlockAuto, unlockAutoRange);
    }

    /**
     * Returns the first command whose id is "configure-id"; a null list, null ids or no match all
     * give null. The two methods below follow the same pattern with their own ids.
     */
    public Command getConfigureIdCommand() {
        if (commands != null) for (Command command : commands) {
            if (command.id != null && command.id.equals("configure-id")) {
                return command;
            }
        }

        return null;
    }

    public Command getConfigureNetworkCommand() {
        if (commands != null) for (Command command : commands) {
            if (command.id != null && command.id.equals("configure-network")) {
                return command;
            }
        }

        return null;
    }

    public Command getConfigureNetworkHostCommand() {
        if (commands != null) for (Command command : commands) {
            if (command.id != null && command.id.equals("configure-network-host")) {
                return command;
            }
        }

        return null;
    }
}
