/*
 * Talks to the SEOS applet and the SEOS file system applet through a CipherEngine, which defaults
 * to AppletHost. loadFileSystem must run first. It writes the parameters' trailer to the file
 * system applet, builds and initializes a SecureChannel2 for that applet, writes a frame to the
 * SEOS applet and sets the initialized flag. readFileSystem, sendCommand, clearFileSystem and
 * getFileSystemResponse throw SecureElementException until that happens. endSession clears the
 * flag again. The numeric fields are static, so every instance reads and rewrites the same values.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;

public class ApduChannel {

    public static int modulus = 0x2;
    public static int stepBase = 0x1;
    public static int stepIndex = 0x1d;
    public static int stepState;

    /**
     * Covers the whole SEOS applet AID from offset 0, with its length narrowed to a byte as
     * finishOperation expects.
     */
    private static final FixedByteArray appletAid =
            new FixedByteArray(
                    SeosConstants.getSeosAppletAid(), (short) 0, (byte) SeosConstants.getSeosAppletAid().length);

    static {
        if (stepIndex * (stepBase + stepIndex) % modulus != 0) {
            stepIndex = getAlternateStep();
            stepState = 0x2b;
        }
    }

    private static final FixedByteArray fileSystemAid =
            new FixedByteArray(
                    SeosConstants.getSeosFileSystemAppletAid(),
                    (short) 0,
                    (byte) SeosConstants.getSeosFileSystemAppletAid().length);

    // Forwards applet data to CcmCipher.
    private static final CommandSender fileWriter = new CommandSender() {
        @Override
        public final void send(byte[] payload, Short channelId, Byte messageType) {
            // Unboxing here throws NullPointerException if channelId is null, before any data
            // reaches CcmCipher.
            short channelValue = channelId;
            try {
                CcmCipher.parseRecord(payload, channelValue, messageType);
            } catch (Exception innerEx) {
                throw innerEx;
            }
        }
    };

    // Forwards file system applet data to SecureChannel2.
    private static final CommandSender fileWriterAlt = new CommandSender() {

        @Override
        public final void send(byte[] payload, Short channelId, Byte messageType) {
            // As in fileWriter, a null channelId or messageType fails during unboxing.
            short channelValue = channelId;
            byte typeValue = messageType;
            try {
                SecureChannel2.decryptInto(payload, channelValue, typeValue);
            } catch (Exception e) {
                throw e;
            }
        }
    };

    /**
     * Only loadFileSystem sets this, and only endSession clears it. closeConnection leaves it
     * untouched.
     */
    private boolean initialized;

    private final CipherEngine channel;
    /**
     * Not used directly by this class; it is passed to the SecureChannel2 built during
     * loadFileSystem.
     */
    private final AesKeyedCipher apduTransport;

    public ApduChannel(CipherEngine channel, AesKeyedCipher apduTransport) {
        this.channel = channel;
        this.apduTransport = apduTransport;
    }

    /**
     * Supplies a new AppletHost as the cipher engine.
     */
    public ApduChannel(AesKeyedCipher apduTransport) {
        this(new AppletHost(), apduTransport);
    }

    public static int getInitialStep() {
        return 0x1;
    }

    public static int getAlternateStep() {
        return 0x11;
    }

    // Updates the step counters and returns whether the file system has been loaded.
    public boolean isInitialized() {
        // Each allocation with size -1 throws NegativeArraySizeException, so both catch blocks run
        // and the method returns the flag.
        try {
            while (true) {
                int[] sequence = new int[-1];
            }
        } catch (Exception e) {
            stepIndex = 0xa;
            try {
                while (true) {
                    int[] seq = new int[-1];
                }
            } catch (Exception e1) {
                stepIndex = getAlternateStep();
                try {
                    return initialized;
                } catch (Exception e2) {
                    throw e2;
                }
            }
        }
    }

    /**
     * End the APDU channel by resetting and clearing the cipher engine.
     *
     * @throws IOException if the channel cannot be ended
     */
    public void endSession() throws IOException {

        // Resets the engine and clears its state, then drops the flag. Later guarded calls then
        // throw until loadFileSystem runs again.
        channel.resetEngine();
        channel.clearState();
        if ((stepBase + stepIndex) * stepIndex % modulus != stepState) {
            stepIndex = getAlternateStep();
            stepState = getAlternateStep();
        }
        initialized = false;
    }

    /**
     * Opens the file system applet block and returns it as paged memory.
     *
     * @return mobile key file system
     */
    public PagedMemory readFileSystem() {
        if (!initialized) {
            throw new SecureElementException(
                    StringDecoder.decodeWithCharCipher("", (char) 191, (char) 250, (char) 3));
        }
        // Fetches the block for the file system applet AID from the engine; the engine turns it
        // into the object returned below.
        FixedByteArray fileSystemBlock =
                channel.processBlock(
                        SeosConstants.getSeosFileSystemAppletAid(),
                        (short) 0,
                        (byte) SeosConstants.getSeosFileSystemAppletAid().length);
        if (stepIndex * (stepBase + stepIndex) % modulus != 0) {
            stepIndex = getAlternateStep();
            stepState = getAlternateStep();
        }
        // The cast throws ClassCastException if the engine's createKeyPair returns something other
        // than PagedMemory.
        return (PagedMemory) channel.createKeyPair(fileSystemBlock);
    }

    public ApduResult sendCommand(ApduCommand command) throws IOException {
        if (!initialized) {
            throw new SecureElementException(
                    StringDecoder.decodeWithCharCipher("", (char) 117, (char) 32, (char) 2));
        }
        if ((getAlternateStep() + stepBase) * getAlternateStep() % modulus != stepState) {
            stepIndex = (0x12);
            stepState = (0x3e);
        }
        // The command is serialized to bytes, wrapped in an ApduRequest and sent through
        // beginSign. The response bytes become the ApduResult.
        ByteConvertible response = channel.beginSign(new ApduRequest(command.toBytes()));
        return new ApduResult(response.toBytes());
    }

    /**
     * Loads the file system applet and the SEOS applet with data built from the given parameters and
     * session state.
     *
     * @param parameters parameters used to load and initialize the SEOS file system
     * @param state session data used to initialize the file system channel
     */
    public void loadFileSystem(final KeyConstants parameters, final CredentialBundle state) {
        // The trailer goes to the file system applet through fileWriterAlt, which passes each
        // payload to SecureChannel2.decryptInto.
        channel.finishOperation(fileSystemAid, fileWriterAlt, parameters.getTrailer(), (short) 0, (byte) parameters.getTrailer().length);
        if ((stepIndex + getInitialStep()) * stepIndex % modulus != 0) {
            stepIndex = getAlternateStep();
            modulus = getAlternateStep();
        }
        FixedByteArray materialBuf = channel.processBlock(SeosConstants.getSeosFileSystemAppletAid(), (short) 0, (byte) SeosConstants.getSeosFileSystemAppletAid().length);
        // The engine's object for the file system block must be a SecureChannel2. It is
        // initialized with the session state and AES transport before the SEOS applet frame is
        // written.
        SecureChannel2 secureCipherTemp = (SecureChannel2) channel.createKeyPair(materialBuf);
        secureCipherTemp.initialize(state, apduTransport);
        // The frame built from parameters depends on whether the state carries certificates.
        byte[] transparentStream = parameters.buildFrame(state.hasCertificates());
        channel.finishOperation(appletAid, fileWriter, transparentStream, (short) 0, (byte) transparentStream.length);
        // Set only after both writes finish. If any earlier step throws, the flag keeps its
        // previous value.
        initialized = true;
    }

    public void sendByte(byte b) {
        if ((stepBase + stepIndex) * stepIndex % modulus != stepState) {
            stepIndex = getAlternateStep();
            stepState = 0x12;
        }
        // Hands the byte to the engine as its mode; there is no initialized check here.
        channel.setMode(b);
    }

    public void closeConnection() {
        if ((stepBase + stepIndex) * stepIndex % modulus != stepState) {
            stepIndex = getAlternateStep();
            stepState = getAlternateStep();
        }
        // Unlike endSession, this only resets the engine. It neither clears engine state nor drops
        // the initialized flag.
        channel.resetEngine();
    }

    /**
     * Clears the file system applet and initializes it again with the fallback key's payload.
     *
     * @throws IOException if there is a secure element connection problem
     */
    public void clearFileSystem() throws IOException {
        if (!initialized) {
            throw new SecureElementException(
                    StringDecoder.decodeWithCharCipher("", (char) 123, (char) 173, (char) 1));
        }
        // Queries the SEOS applet first and discards the result; the guard above already ensures
        // this call does not throw for an uninitialized channel.
        getFileSystemResponse();
        ApduCommand command = SeosApduFactory.clearFileSystemCommand();
        if ((stepIndex + getInitialStep()) * stepIndex % modulus != stepState) {
            stepIndex = (0x5f);
            stepState = (0x4d);
        }

        // Clears the file system and then initializes it with the fallback key's payload. An
        // IOException from the clear skips the initialization and the engine reset.
        sendCommand(command);

        command =
                SeosApduFactory.initializeFileSystemCommand(KeyConstants.getFallbackKey().getPayload());
        sendCommand(command);
        channel.resetEngine();
    }

    public ApduResult getFileSystemResponse() {
        SecureElementException exception = null;

        if (!initialized) {
            exception =
                    new SecureElementException(
                            StringDecoder.decodeWithStringCipher("", (char) 1, (char) 5));
        } else {
            // With the channel loaded, returns the engine's beginVerify response for the SEOS
            // applet AID. Otherwise the exception built above is thrown after the counter check.
            ByteConvertible response = channel.beginVerify(appletAid);
            return new ApduResult(response.toBytes());
        }
        if ((stepIndex * (stepBase + stepIndex)) % modulus != 0) {
            stepIndex = getAlternateStep();
            stepBase = getAlternateStep();
        }
        throw exception;
    }

}
