/*
 * Models a device command by its id string. Helpers sort ids into config, presence, update and
 * unlock groups, and the command keeps a list of time-limited tokens it can use. putCurrentToken
 * adds tokens newest first, useCurrentToken picks one, removeExpiredTokens or removeTokens prune
 * them, and the expiry getters read the same shared list. Parcelling carries only the id, so
 * tokens and tokenCursor are lost across a Parcel round trip.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Command implements Parcelable {
    public static final String COMMAND_UNLOCK_MANUAL = "unlock";
    public static final String COMMAND_UNLOCK_AUTO = "unlock-auto";
    public static final String COMMAND_RESET = "reset";
    public static final String COMMAND_RESET_FACTORY_SW = "reset-to-factory-sw";
    public static final String COMMAND_RESET_FACTORY_FW = "reset-to-factory-fw";
    public static final String COMMAND_UPDATE_FW = "update-fw";
    public static final String COMMAND_UPDATE_SW = "update-sw";
    public static final String COMMAND_CONFIGURE_ID = "configure-id";
    public static final String COMMAND_CONFIGURE_NETWORK = "configure-network";
    public static final String COMMAND_CONFIGURE_NETWORK_HOST = "configure-network-host";
    public static final String COMMAND_CONFIGURE_LIGHTS = "configure-lights";
    public static final String COMMAND_CONFIGURE_THEME_LOGO = "configure-theme-logo";
    public static final String COMMAND_IDENITIFY = "identify";
    public static final String COMMAND_CONFIGURE_THEME_DEFAULT = "configure-theme-default";
    public static final String COMMAND_READ_HEALTH = "read-health";

    public static final Parcelable.Creator<Command> CREATOR = new Parcelable.Creator<Command>() {
        @Override
        public Command createFromParcel(Parcel source) {
            return new Command(source);
        }

        @Override
        public Command[] newArray(int size) {
            return new Command[size];
        }
    };

    public String id;
    /**
     * Can be null; every method here checks before use, and putCurrentToken creates it on demand.
     */
    List<CommandToken> tokens;
    final String tokenCursor;

    /**
     * Passing null to the Parcel constructor skips reading and leaves tokens null; requiresToken
     * returns false for this id.
     */
    static Command getHealthCommand() {
        Command command = new Command(null);
        command.id = COMMAND_READ_HEALTH;
        return command;
    }

    /**
     * Update commands count as config commands too, so isConfigCommand and isUpdateCommand both
     * hold for them.
     */
    public boolean isConfigCommand() {
        return id != null && (
                id.equals(COMMAND_CONFIGURE_ID) ||
                        id.equals(COMMAND_CONFIGURE_NETWORK) ||
                        id.equals(COMMAND_CONFIGURE_NETWORK_HOST) ||
                        id.equals(COMMAND_UPDATE_SW) ||
                        id.equals(COMMAND_UPDATE_FW));
    }

    public boolean isPresenceCommand() {
        return id != null && (
                id.equals(COMMAND_UNLOCK_AUTO) ||
                        id.equals(COMMAND_UNLOCK_MANUAL) ||
                        id.equals(COMMAND_RESET) ||
                        id.equals(COMMAND_RESET_FACTORY_SW) ||
                        id.equals(COMMAND_RESET_FACTORY_FW) ||
                        id.equals(COMMAND_CONFIGURE_THEME_LOGO) ||
                        id.equals(COMMAND_CONFIGURE_THEME_DEFAULT) ||
                        id.equals(COMMAND_IDENITIFY) ||
                        id.equals(COMMAND_CONFIGURE_THEME_DEFAULT) ||
                        id.equals(COMMAND_CONFIGURE_THEME_DEFAULT));
    }

    public boolean isUpdateCommand() {
        return id != null && (
                id.equals(COMMAND_UPDATE_SW) ||
                        id.equals(COMMAND_UPDATE_FW));
    }

    public boolean isConfigureId() {
        return id != null && (id.equals(COMMAND_CONFIGURE_ID));
    }

    public boolean isConfigureNetwork() {
        return id != null && (id.equals(COMMAND_CONFIGURE_NETWORK) ||
                id.equals(COMMAND_CONFIGURE_NETWORK_HOST));
    }

    public boolean isUnlock() {
        return id != null && (id.equals(COMMAND_UNLOCK_AUTO) ||
                id.equals(COMMAND_UNLOCK_MANUAL));
    }

    boolean isAutoUnlock() {
        return id != null && (id.equals(COMMAND_UNLOCK_AUTO));
    }

    /**
     * Every non-null id needs a token except read-health; a null id returns false.
     */
    boolean requiresToken() {
        return id != null && (!id.equals(COMMAND_READ_HEALTH));
    }

    public boolean hasCurrentToken() {
        return hasCurrentTokenAt(System.currentTimeMillis());
    }

    /**
     * Scans the tokens and succeeds on the first one current at the given time; an empty or null
     * list gives false.
     */
    private boolean hasCurrentTokenAt(final long at) {
        if (tokens == null) {
            return false;
        }

        for (CommandToken token : tokens) {
            if (token.isCurrentAt(at)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the first current token in list order. If it is expiring, or this is an auto-unlock
     * command, and the very next token is also current, that next token is returned instead.
     * Example: tokens [A current and expiring, B current] returns B and, with removeIfUsed,
     * removes both; if B were not current, A is returned and only A is removed.
     */
    public CommandToken useCurrentToken(final boolean removeIfUsed) {
        if (tokens == null) {
            return null;
        }

        final long now = System.currentTimeMillis();
        Iterator<CommandToken> iterator = tokens.listIterator();
        while (iterator.hasNext()) {
            CommandToken current = iterator.next();
            if (current.isCurrentAt(now)) {
                if (current.isExpiring() || isAutoUnlock()) {
                    if (iterator.hasNext()) {
                        CommandToken next = iterator.next();
                        if (next.isCurrentAt(now)) {
                            if (removeIfUsed) {
                                // Removal goes through the list, not the iterator; the method
                                // returns straight after, so the iterator is never advanced over a
                                // changed list.
                                tokens.remove(next);
                                tokens.remove(current);
                            }
                            return next;
                        }
                    }
                }
                if (removeIfUsed) {
                    tokens.remove(current);
                }
                return current;
            }
        }
        return null;
    }

    /**
     * New tokens go to index 0, so the list runs newest first; a token that is not current, or is
     * already present by equals, is ignored.
     */
    public void putCurrentToken(final CommandToken token) {
        if (tokens == null) {
            tokens = new ArrayList<>();
        }
        if (token.isCurrent() && !tokens.contains(token)) {
            tokens.add(0, token);
        }
    }

    /**
     * Walks from the end so that removing by index never shifts entries still to be checked.
     * Example: size 3 with index 1 expired removes it, visits index 0 next, and returns 1.
     */
    int removeExpiredTokens() {
        int count = 0;
        if (tokens != null) {
            if (tokens.size() > 0) {
                int at = tokens.size() - 1;
                while (at >= 0) {
                    if (tokens.get(at).isExpired()) {
                        tokens.remove(at);
                        count++;
                    }
                    at--;
                }
            }
        }
        return count;
    }

    int removeTokens() {
        int count = 0;
        if (tokens != null) {
            if (tokens.size() > 0) {
                count = tokens.size();
                tokens.clear();
            }
        }
        return count;
    }

    /**
     * Searches from the end, so it reports the current token nearest the end, which is the
     * earliest one inserted by putCurrentToken; returns 0 if none is current.
     */
    long getCurrentTokenExpiresIn() {
        if (tokens == null || tokens.size() == 0) {
            return 0L;
        }
        int at = tokens.size() - 1;
        while (at >= 0) {
            if (tokens.get(at).isCurrent()) {
                return tokens.get(at).expiresIn();
            }
            at--;
        }
        return 0L;
    }

    /**
     * Uses the same end-first search and returns validAt as milliseconds since the epoch, or 0
     * when nothing is current.
     */
    long getCurrentTokenValidAt() {
        if (tokens == null || tokens.size() == 0) {
            return 0L;
        }
        int at = tokens.size() - 1;
        while (at >= 0) {
            if (tokens.get(at).isCurrent()) {
                return tokens.get(at).validAt.getTime();
            }
            at--;
        }
        return 0L;
    }

    /**
     * Uses the last entry whether or not it is current, so an expired tail token still decides the
     * result.
     */
    long getTokenLifespan() {
        if (tokens == null || tokens.size() == 0) {
            return 0L;
        }
        return tokens.get(tokens.size() - 1).expiresIn();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a 1 or 0 flag, then the id only when present; the reading constructor must mirror
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id == null ? 0 : 1);
        if (this.id != null) {
            dest.writeString(this.id);
        }
    }

    private Command(Parcel in) {
        if (in != null) {
            int parts = in.readInt();
            // Checks bit 0x01 of the flag written by writeToParcel before reading the id string.
            this.id = (parts & 0x01) != 0 ? in.readString() : null;
        }
        this.tokens = null;
        this.tokenCursor = null;
    }

    /**
     * Shows the token count rather than the tokens, and 0 when the list is null.
     */
    @Override
    public String toString() {
        return String.format("{id: %s, tokens:%s}",
                id, (tokens != null ? tokens.size() : 0));
    }
}
