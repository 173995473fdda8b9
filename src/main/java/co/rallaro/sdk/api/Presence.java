/*
 * Describes one presence that Moshi serialises through its annotations and that can be flattened
 * into an Android Parcel. It combines server fields such as expiry, commands with tokens, health
 * and status with transient runtime state such as ENTERED/EXITED flags, RSSI range and session
 * data. Expiry comes from expiresAt when it is set, and otherwise from the last tokens of the
 * auto-unlock command and of the command with id unlock, which getAutoCommand and getCommand find.
 * writeToParcel first refreshes the token summary fields, then writes the fixed fields, a bit
 * mask, and the optional values the mask flags; the private parcel constructor reads them back in
 * the same order. equals and hashCode rest on stickyId.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.services.ChapIntentFeedback;
import co.rallaro.sdk.services.ChapRequest;
import co.rallaro.sdk.services.ChapResponseFeedback;
import co.rallaro.sdk.util.EnumUtil;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class Presence implements Expirable, Parcelable {
    public static final int TAP_IN_RANGE = -42;
    /**
     * Boundary for IMMEDIATE in fromRssi: a reading of -49 or stronger is IMMEDIATE, and anything
     * weaker is NEAR or FAR.
     */
    public static final int IMMEDIATE_RANGE_MIN = -49;
    public static final int HANDS_FREE_RANGE = -77;
    /**
     * Boundary for FAR in fromRssi: only readings strictly below -75 are FAR.
     */
    public static final int FAR_RANGE_MIN = -75;

    public final String id;

    @JsonSecondsFromNow
    @Json(name="expiresIn") public final java.util.Date expiresAt;
    public final String cardId;
    public final String type;
    /**
     * Sole identity used by equals and hashCode. The public constructors set it to id, while a
     * parcel carries it as a separate string.
     */
    public final String stickyId;
    public Name name;

    public boolean admin;
    public boolean owner;
    public boolean unprovisioned;
    public boolean notFound;
    public PresenceHealth health;
    public final Status status;
    public final String restrictions;

    public static enum State {
        ENTERED,
        EXITED
    }
    /**
     * Moshi skips transient fields, so the JSON cache never holds this or the other transient
     * fields. writeToParcel still carries them, and stores this set as an int bit set through
     * EnumUtil.
     */
    public transient EnumSet<State> state = EnumSet.noneOf(State.class);

    // range of presence, widest to shortest
    public static enum Range {
        FAR,
        NEAR,
        IMMEDIATE,
        APPROACHING,
        LEAVING;

        /**
         * Given an RSSI, this will return the correct <code>Range</code>. Note that this does
         * <i>not</i> produce <code>APPROACHING</code> or <code>LEAVING</code> cases.
         *
         * @param rssi The RSSI to convert to a range.
         * @return A <code>Far</code>, <code>Near</code> or <code>Immediate</code> <code>Range</code> value.
         */
        public static Range fromRssi(float rssi) {
            // Worked cases: -80 gives FAR; -75 gives NEAR because it is not below -75; -60 gives
            // NEAR; -49 and -42 give IMMEDIATE.
            if (rssi < FAR_RANGE_MIN) {
                return FAR;
            } else if (rssi < IMMEDIATE_RANGE_MIN) {
                return NEAR;
            } else {
                return IMMEDIATE;
            }
        }
    }
    /**
     * Held as a set rather than a single value, so it can hold several Range values at once. The
     * parcel stores it as an int bit set.
     */
    public transient EnumSet<Range> range = EnumSet.noneOf(Range.class);

    public transient Date createdAt;
    /**
     * The default of -127 maps to FAR in fromRssi and sorts behind any stronger reading in
     * ProximityComparator.
     */
    public transient int rssi = -127;
    /**
     * Epoch milliseconds of the last refresh, or 0 when the presence has never been refreshed.
     */
    public long refreshedAt;
    public long autoTokensRefreshedAt;// Timestamp of the tokens
    /**
     * Token summary values filled in by setTokenLifespanAndExpiration from the auto and unlock
     * commands.
     */
    public long autoTokenExpiresIn;
    public long manualTokenExpiresIn;
    public long autoTokenLifespan;
    public long manualTokenLifespan;
    public long manualTokenValidAt;

    public transient ChapIntentFeedback chapIntentFeedback;
    public transient ChapResponseFeedback chapResponseFeedback;
    public transient ChapRequest chapRequest;
    public transient CommandResult result = null;
    public transient CommandResult autoResult = null;
    /**
     * Ordered list whose last entry getLastSessionAddress returns. After unparceling it comes from
     * Arrays.asList, which is fixed-size, so entries can be replaced but not added or removed.
     */
    public transient List<String> sessionAddresses = new ArrayList<>();
    public transient String sessionInfo = "";
    public transient String sessionState = "";
    public String bluetoothState;
    public transient String chapDebugInfo = "";
    public String cacheKey;

    public enum BluetoothState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        CONNECT_ERROR,
        GATT_ERROR,
        WRITING,
        WRITE_SUCCESS,
        WRITE_ERROR,
    }

    public String currentEvent;

    /**
     * May be null. Lookups scan it in order, so the first matching command wins in getAutoCommand
     * and getCommand.
     */
    final List<Command> commands;
    /**
     * setTokenLifespanAndExpiration reads its expiresIn() into autoTokenExpiresIn, and uses 0 when
     * this is null.
     */
    public CommandToken lastSuccessfulAutoCommand;
    CommandToken lastChallengeAutoCommand;

    /**
     * Leaves id and stickyId null, so equals matches nothing and hashCode needs one of them set
     * before the instance is hashed.
     */
    public Presence() {
        this(null, null, null, null);
    }

    public Presence(String id, Date expiresAt) {
        this(id, null, null, expiresAt);
    }

    /**
     * Sets stickyId to the same value as id and stamps createdAt with the current time. cardId,
     * restrictions, commands, health and status start null.
     */
    public Presence(String id, String type, Name name, Date expiresAt) {
        this.stickyId = id;
        this.id = id;
        this.cardId = null;

        this.type = type;
        this.name = name;
        this.restrictions = null;

        this.createdAt = new Date();
        this.expiresAt = expiresAt;

        this.commands = null;

        this.lastSuccessfulAutoCommand = null;
        this.lastChallengeAutoCommand = null;

        this.health = null;
        this.admin = false;
        this.status = null;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change on either side must be
     * mirrored on the other, or every later field is misread.
     */
    private Presence(Parcel in) {
        id = in.readString();
        stickyId = in.readString();
        cardId = in.readString();

        sessionInfo = in.readString();
        chapDebugInfo = in.readString();
        sessionState = in.readString();
        sessionAddresses = Arrays.asList(in.createStringArray());
        createdAt = new Date(in.readLong());

        state = EnumUtil.fromBitSet(in.readInt(), State.class);
        range = EnumUtil.fromBitSet(in.readInt(), Range.class);
        rssi = in.readInt();
        refreshedAt = in.readLong();
        autoTokensRefreshedAt = in.readLong();
        autoTokenExpiresIn = in.readLong();

        manualTokenExpiresIn = in.readLong();
        autoTokenLifespan = in.readLong();
        manualTokenLifespan = in.readLong();
        manualTokenValidAt = in.readLong();
        unprovisioned = in.readByte() != 0;
        owner = in.readByte() != 0;
        notFound = in.readByte() != 0;
        cacheKey = in.readString();
        currentEvent = in.readString();
        bluetoothState = in.readString();

        // Bit mask from writeToParcel: each set bit means the matching optional value follows, in
        // ascending bit order. For example, 257 (1 + 256) means a long for expiresAt, then a
        // PresenceHealth parcelable, and nothing else.
        int status = in.readInt();
        if ((status & 1) != 0) {
            expiresAt = new Date(in.readLong());
        } else {
            expiresAt = null;
        }
        if ((status & 2) != 0) {
            type = in.readString();
        } else {
            type = null;
        }
        if ((status & 4) != 0) {
            name = in.readParcelable(Presence.class.getClassLoader());
        } else {
            name = null;
        }
        if ((status & 8) != 0) {
            commands = in.createTypedArrayList(Command.CREATOR);
        } else {
            commands = null;
        }
        if ((status & 16) != 0) {
            restrictions = in.readString();
        } else {
            restrictions = null;
        }

        if ((status & 32) != 0) {
            result = in.readParcelable(Presence.class.getClassLoader());
        } else {
            result = null;
        }

        if ((status & 64) != 0) {
            lastSuccessfulAutoCommand = in.readParcelable(CommandToken.class.getClassLoader());
        } else {
            lastSuccessfulAutoCommand = null;
        }

        if ((status & 128) != 0) {
            lastChallengeAutoCommand = in.readParcelable(CommandToken.class.getClassLoader());
        } else {
            lastChallengeAutoCommand = null;
        }

        if ((status & 256) != 0) {
            health = in.readParcelable(PresenceHealth.class.getClassLoader());
        } else {
            health = null;
        }

        // Bit 512 is set only when admin was true, and it is followed by one byte holding the
        // value.
        if ((status & 512) != 0) {
            admin = (in.readByte() != 0);
        } else {
            admin = false;
        }
        if ((status & 1024) != 0) {
            autoResult = in.readParcelable(CommandResult.class.getClassLoader());
        } else {
            autoResult = null;
        }
        if ((status & 2048) != 0) {
            this.status = in.readParcelable(Status.class.getClassLoader());
        } else {
            this.status = null;
        }
    }

    /**
     * Expects health.model to be non-null whenever health is set. Returns false for models
     * containing proto-52 or proto-edge-52, and for nano models.
     */
    public boolean isUpdateViaWifiCapable(){
        if (health == null)
            return false;

        return !health.model.contains("proto-52") &&
                !health.model.contains("proto-edge-52") &&
                !isNano();
    }

    /**
     * Counts as nano when the model contains nano (case-sensitive) or starts with n in any case,
     * so any model beginning with N or n qualifies.
     */
    private boolean isNano(){
        return health.model.contains("nano") ||
                health.model.toLowerCase(Locale.US)
                        .startsWith("n".toLowerCase(Locale.US));
    }

    // Without an explicit expiry, expired only when both the auto and the manual unlock tokens have expired
    @Override
    public boolean isExpired() {
        if (expiresAt != null)
            return expiresAt.getTime() < System.currentTimeMillis();
        // Each command's expiry is taken from the last token in its token list only.
        Command autoUnlockCommand = getAutoCommand();
        Command unlockCommand = getCommand("unlock");
        boolean isExpired = false;
        if (autoUnlockCommand != null && autoUnlockCommand.tokens != null && autoUnlockCommand.tokens.size() > 0){
            isExpired = autoUnlockCommand.tokens.get(autoUnlockCommand.tokens.size()-1).expiresAt.getTime() < System.currentTimeMillis();
        }
        // isExpired is true here only when the auto command's last token has passed. If either the
        // auto or the unlock command is missing or has no tokens, control reaches the else branch
        // and the result is false.
        if (isExpired && unlockCommand != null && unlockCommand.tokens != null && unlockCommand.tokens.size() > 0){
            isExpired = unlockCommand.tokens.get(unlockCommand.tokens.size()-1).expiresAt.getTime() < System.currentTimeMillis();
        } else {
            isExpired = false;
        }
        return isExpired;
    }

    @Override
    public long expiresIn() {
        // Result is in milliseconds and becomes negative once expiry has passed.
        if (expiresAt != null)
            return expiresAt.getTime() - System.currentTimeMillis();

        Command autoUnlockCommand = getAutoCommand();
        Long autoExpiration = null;
        if (autoUnlockCommand != null && autoUnlockCommand.tokens != null) {
            // An empty token list counts as expiring now (0), whereas a null list or a missing
            // command leaves this side out entirely.
            if (autoUnlockCommand.tokens.size() == 0){
                autoExpiration = 0L;
            } else {
                autoExpiration = autoUnlockCommand.tokens.get(autoUnlockCommand.tokens.size() - 1).expiresAt.getTime() - System.currentTimeMillis();
            }
        }
        Command unlockCommand = getCommand("unlock");
        Long manualExpiration = null;
        if (unlockCommand != null && unlockCommand.tokens != null) {
            if (unlockCommand.tokens.size() == 0){
                manualExpiration = 0L;
            } else {
                manualExpiration = unlockCommand.tokens.get(unlockCommand.tokens.size() - 1).expiresAt.getTime() - System.currentTimeMillis();
            }
        }
        // Takes the sooner of the two sides: auto at 300000 ms and manual at 120000 ms gives
        // 120000. With neither side present the result is 0.
        if (autoExpiration != null){
            if (manualExpiration != null){
                return Math.min(autoExpiration, manualExpiration);
            } else {
                return autoExpiration;
            }
        } else if (manualExpiration != null) {
            return manualExpiration;
        }
        return 0L;
    }

    @Override
    public Date expiresAt() {
        // Unlike expiresIn(), an empty token list contributes nothing here. The result is the
        // earlier of the two last-token dates, or null when neither command has tokens.
        if (expiresAt != null)
            return expiresAt;

        Command autoUnlockCommand = getAutoCommand();
        Date autoExpiration = null;
        if (autoUnlockCommand != null && autoUnlockCommand.tokens != null) {
            if (autoUnlockCommand.tokens.size() > 0){

                autoExpiration = autoUnlockCommand.tokens.get(autoUnlockCommand.tokens.size() - 1).expiresAt;
            }
        }
        Command unlockCommand = getCommand("unlock");
        Date manualExpiration = null;
        if (unlockCommand != null && unlockCommand.tokens != null) {
            if (unlockCommand.tokens.size() > 0){
                manualExpiration = unlockCommand.tokens.get(unlockCommand.tokens.size() - 1).expiresAt;
            }
        }
        if (autoExpiration != null){
            if (manualExpiration != null){
                return autoExpiration.before(manualExpiration) ? autoExpiration : manualExpiration;
            } else {
                return autoExpiration;
            }
        } else {
            return manualExpiration;
        }
    }

    public String expiresInBreakdown(){
        long timeUntilExpiry = expiresIn();
        StringBuilder builder = new StringBuilder();
        // Any value at or below zero, including an already expired presence, prints Zero.
        if (timeUntilExpiry <= 0){
            builder.append("Zero");
        } else {
            // Hours are not wrapped at 24, so 100 hours prints 100. Example: 3725000 ms gives 1
            // hour; the remaining 125000 ms gives 2 minutes; the remaining 5000 ms gives 5
            // seconds; the output is 01:02:05.
            long hours = TimeUnit.MILLISECONDS.toHours(timeUntilExpiry);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeUntilExpiry - TimeUnit.HOURS.toMillis(hours));
            long seconds = TimeUnit.MILLISECONDS.toSeconds(timeUntilExpiry - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

            builder.append(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds
            ));
        }
        return builder.toString();
    }

    public long timeSinceLastRefreshed() {
        // Returning Long.MAX_VALUE for a presence that was never refreshed makes it look older
        // than any refreshed one when ages are compared.
        return refreshedAt != 0 ? System.currentTimeMillis() - refreshedAt : Long.MAX_VALUE;
    }

    /**
     * Returns the first command whose isAutoUnlock() holds, or null when commands is null or
     * nothing matches. The expiry methods and setTokenLifespanAndExpiration use it for the auto
     * side.
     */
    Command getAutoCommand() {
        if (commands != null){
            for (Command command : commands){
                if (command.isAutoUnlock()) {
                    return command;
                }
            }
        }
        return null;
    }

    /**
     * Uses an exact, case-sensitive match on the command id and skips commands with a null id. The
     * expiry methods call it with unlock for the manual side.
     */
    public Command getCommand(String command) {
        if (commands != null){
            for (Command cmd : commands){
                if (cmd.id != null && cmd.id.equals(command)) {
                    return cmd;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(stickyId);
        dest.writeString(cardId);
        dest.writeString(sessionInfo);
        dest.writeString(chapDebugInfo);
        dest.writeString(sessionState);
        // sessionAddresses and createdAt must be non-null here, since both are dereferenced.
        dest.writeStringArray(sessionAddresses.toArray(new String[0]));
        dest.writeLong(createdAt.getTime());
        dest.writeInt(EnumUtil.toBitSet(state));
        dest.writeInt(EnumUtil.toBitSet(range));
        dest.writeInt(rssi);
        dest.writeLong(refreshedAt);

        // Recomputes the token summary fields from the current commands just before they are
        // written. Parcelling therefore also mutates this object.
        setTokenLifespanAndExpiration();
        dest.writeLong(autoTokensRefreshedAt);
        dest.writeLong(autoTokenExpiresIn);
        dest.writeLong(manualTokenExpiresIn);
        dest.writeLong(autoTokenLifespan);
        dest.writeLong(manualTokenLifespan);
        dest.writeLong(manualTokenValidAt);
        dest.writeByte((byte)(unprovisioned ? 1 : 0));
        dest.writeByte((byte)(owner ? 1 : 0));
        dest.writeByte((byte)(notFound ? 1 : 0));
        dest.writeString(cacheKey);
        dest.writeString(currentEvent);
        dest.writeString(bluetoothState);
        // Each bit must match the bit tested in Presence(Parcel), and the conditional writes below
        // must keep the same ascending bit order.
        int status = (expiresAt == null ? 0 : 1)
                | (type == null ? 0 : 2)
                | (name == null ? 0 : 4)
                | (commands == null ? 0 : 8)
                | (restrictions == null ? 0 : 16)
                | (result == null ? 0 : 32)
                | (lastSuccessfulAutoCommand == null ? 0 : 64)
                | (lastChallengeAutoCommand == null ? 0 : 128)
                | (health == null ? 0 : 256)
                | (admin ? 512 : 0)
                | (autoResult == null ? 0 : 1024)
                | (this.status == null ? 0 : 2048);
        dest.writeInt(status);
        if (expiresAt != null) {
            dest.writeLong(expiresAt.getTime());
        }
        if (type != null) {
            dest.writeString(type);
        }
        if (name != null) {
            dest.writeParcelable(name, flags);
        }
        if (commands != null) {
            dest.writeTypedList(commands);
        }
        if (restrictions != null) {
            dest.writeString(restrictions);
        }
        if (result != null) {
            dest.writeParcelable(result, flags);
        }
        if (lastSuccessfulAutoCommand != null) {
            dest.writeParcelable(lastSuccessfulAutoCommand, flags);
        }
        if (lastChallengeAutoCommand != null) {
            dest.writeParcelable(lastChallengeAutoCommand, flags);
        }
        if (health != null) {
            dest.writeParcelable(health, flags);
        }
        if (admin) {
            dest.writeByte((byte)1);
        }
        if (autoResult != null) {
            dest.writeParcelable(autoResult, flags);
        }
        if (this.status != null) {
            dest.writeParcelable(this.status, flags);
        }
    }

    /**
     * Android rebuilds instances from a Parcel through the private parcel constructor.
     */
    public static final Parcelable.Creator<Presence> CREATOR = new Parcelable.Creator<Presence>() {
        public Presence createFromParcel(Parcel in) {
            return new Presence(in);
        }

        public Presence[] newArray(int size) {
            return new Presence[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        // Presences match by stickyId alone, and one with a null stickyId matches no presence.
        return other instanceof Presence
                && stickyId != null
                && stickyId.equals(((Presence)other).stickyId);
    }

    @Override
    public int hashCode() {
        // Falls back to id when stickyId is null. With both null, this throws
        // NullPointerException.
        if (stickyId != null) {
            return stickyId.hashCode();
        } else {
            return id.hashCode();
        }
    }

    /**
     * Adds up the counts returned by each command's removeTokens(), and returns 0 when there are
     * no commands.
     */
    int clearTokens() {
        int tokensRemoved = 0;
        if (commands == null || commands.size() <= 0) {
            return tokensRemoved;
        }
        for (Command cmd : commands) {
            tokensRemoved += cmd.removeTokens();
        }
        return tokensRemoved;
    }

    public String name() {
        return name != null ? name.toString() : "(none)";
    }

    /**
     * Orders presences with the strongest signal first, for example -45 before -70, and puts nulls
     * last. Sorting a list with it places the nearest presence at index 0.
     */
    public static class ProximityComparator implements Comparator<Presence> {
        /**
         * Compare two presences based on their RSSI. Any <code>null</code> presences are always
         * given a lower priority.
         *
         * @param o1 The first presence, or <code>null</code>.
         * @param o2 The second presence, or <code>null</code>.
         * @return Inverse of the <code>Integer.compare</code> method when presences aren't
         * <code>null</code>, and -1, 0, or 1 if one or two of them are <code>null</code>.
         */
        @Override
        public int compare(Presence o1, Presence o2) {
            if (o1 == null && o2 == null) return 0;
            if (o1 == null) return 1;
            if (o2 == null) return -1;
            return Integer.compare(o2.rssi, o1.rssi);
        }
    }

    public String getLastSessionAddress() {
        final int size = sessionAddresses.size();
        // Returns the most recently appended address, or null when the list is empty.
        return size > 0 ? sessionAddresses.get(size - 1) : null;
    }

    public void logCommands() {
        Timber.d("[%s] Current Commands: %s", name(), commands);
    }

    /**
     * Requires commands to be non-null. It drops only commands that need a token but have a null
     * or empty token list; commands that need no token stay.
     */
    public void removeEmptyCommands(){
        Iterator<Command> iterator = commands.iterator();
        while (iterator.hasNext()){
            Command command = iterator.next();
            if (command.requiresToken()) {
                if (command.tokens == null || command.tokens.size() == 0){
                    iterator.remove();
                }
            }
        }
    }

    public void setTokenLifespanAndExpiration() {
        // Find and set the auto and manual unlock token lifespans
        Command autoLock = getAutoCommand();
        // Each side updates only when its command has at least one token. Otherwise the previous
        // values are kept, including any restored from a parcel.
        if (autoLock != null && autoLock.tokens != null && autoLock.tokens.size() > 0) {
            this.autoTokenLifespan = autoLock.getTokenLifespan();
            this.autoTokenExpiresIn = lastSuccessfulAutoCommand != null ? lastSuccessfulAutoCommand.expiresIn() : 0L;
        }
        Command unlock = getCommand("unlock");
        if (unlock != null && unlock.tokens != null && unlock.tokens.size() > 0){
            this.manualTokenLifespan = unlock.getTokenLifespan();
            this.manualTokenExpiresIn = unlock.getCurrentTokenExpiresIn();
            this.manualTokenValidAt = unlock.getCurrentTokenValidAt();
        }
    }

    /**
     * True when health.model starts with pr in any case, such as PR or pr. False when health or
     * its model is null.
     */
    public boolean isProReader(){
        return health != null && health.model != null && health.model
                .toLowerCase(Locale.US)
                .startsWith("pr".toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Optional parts such as model, readerType, hardwareName and bleName appear only when
        // present, and isExpired() is evaluated at the moment of the call.
        builder.append("Presence[")
                .append(String.format("id=%s, ", id))
                .append(String.format("stickyId=%s, ", stickyId))
                .append(String.format("cardId=%s, ", cardId))
                .append(String.format("type=%s, ", type));
        if (health != null && health.model != null){
            builder.append(String.format("model=%s, ", health.model));
        }
        if (health != null && health.readerType != null){
            builder.append(String.format("readerType=%s, ", health.readerType));
        }
        builder.append(String.format("name=%s, ", name()));
        if (status != null && status.hardwareName != null){
            builder.append(String.format("hardwareName=%s, ", status.hardwareName));
        }
        if (health != null && health.bleName != null){
            builder.append(String.format("bleName=%s, ", health.bleName));
        }
        return builder.append(String.format(Locale.US,"rssi=%d, ", rssi))
                .append(String.format("range=%s, ", range))
                .append(String.format("state=%s, ", state))
                .append(String.format("admin=%s, ", admin))
                .append(String.format("owner=%s, ", owner))
                .append(String.format("unprovisioned=%s, ", unprovisioned))
                .append(String.format("notFound=%s, ", notFound))
                .append(String.format("restrictions=%s, ", restrictions))
                .append(String.format("expiresAt=%s, ", expiresAt))
                .append(String.format("isExpired=%s, ", isExpired()))
                .append(String.format(Locale.US,"refreshedAt=%d, ", refreshedAt))
                .append(String.format(Locale.US,"autoTokenExpiresIn=%d, ", refreshedAt))
                .append(String.format(Locale.US,"manualTokenExpiresIn=%d, ", refreshedAt))
                .append(String.format(Locale.US,"autoTokensRefreshedAt=%d ", autoTokensRefreshedAt))
                .append("]")
                .toString();
    }
}
