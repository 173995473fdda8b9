package com.evrivo.developmentkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-connection state for sending vcards as 16-byte blocks with sequence bytes and expected
 * responses.
 */
final class SessionState2 {

    /** Connected reader, used to check its revision. */
    BleTag reader;

    /** Bytes accumulated through appendOutgoing. */
    private List<Byte> outgoingBytes;

    /** Vcard data split into 16-byte blocks. */
    private List<Byte> incomingBytes;

    /** Data derived from the current name and a key. */
    private byte[] resultData;

    /** 16-byte key buffer, wiped on cleanup. */
    byte[] key;

    /** 16-byte scratch buffer. */
    byte[] scratch;

    /** Command byte the session was created with. */
    private byte firstCommand;

    /** Number of 16-byte blocks in the incoming data. */
    private int totalBlocks;

    /** Current block index being processed (1-based). */
    private byte blockIndex;

    /** Session sequence counter. */
    private byte sequence;

    /** Session base sequence counter. */
    private byte sequenceBase;

    /** Current expected transport response sequence byte. */
    private int expectedResponse;

    /** Next command to send in the flow. */
    byte commandCode;

    /** Response timeout. */
    private int responseTimeout;

    /** Retry interval. */
    private int retryInterval;

    /** Completion flag. */
    boolean finished = false;

    /** Readiness flag. */
    boolean ready = false;

    /** Value taken from the current vcard entry. */
    String currentName;

    /** Enabled flag. */
    private boolean enabled = true;

    /** Session status. */
    byte status;

    /** Error counter for retries. */
    int errorCount;

    /** Busy flag. */
    boolean busy;

    /** Vcard queue. */
    private List<Vcard> vcards = new ArrayList<>();

    /** Index of the next vcard to load. */
    private int vcardIndex = 0;

    /** Pending data buffer. */
    byte[] pendingData;

    /** What started the session (ScanController's trigger code, e.g. 1 direct send, 5 touch). */
    int trigger;

    //region Constructors
    SessionState2(byte command) {
        initialize(command);
    }

    SessionState2(byte command, int responseTimeout, int retryInterval) {
        resetWithTimeouts(command, responseTimeout, retryInterval);
    }

    /**
     * Resets the session for a new command cycle with the given timeouts.
     *
     * @param command command byte
     * @param responseTimeout response timeout
     * @param retryInterval retry interval
     */
    private void resetWithTimeouts(byte command, int responseTimeout, int retryInterval) {
        // initialize sets the timeouts to 3000 and 1000, so the given values must be applied after
        // it.
        initialize(command);
        this.responseTimeout = responseTimeout;
        this.retryInterval = retryInterval;
    }
    //endregion

    //region Methods
    private void initialize(byte command) {
        // Resets buffers and counters only. vcards, vcardIndex, reader, enabled, errorCount,
        // ready, trigger and pendingData survive every reset.
        this.outgoingBytes = new ArrayList<>();
        this.incomingBytes = new ArrayList<>();
        this.key = new byte[16];
        this.scratch = new byte[16];
        this.sequenceBase = 0;
        this.sequence = 1;
        this.blockIndex = 1;
        this.expectedResponse = 0;
        this.finished = false;
        this.commandCode = -1;
        this.resultData = null;
        this.status = (byte)0;
        this.busy = false;
        this.firstCommand = command;

        this.responseTimeout = 3000;
        this.retryInterval = 1000;
    }

    private int incomingSize() {
        return this.incomingBytes.size();
    }

    private void updateBlockCount() {
        // Integer division drops a trailing partial block. For example, 40 bytes gives 2 blocks.
        this.totalBlocks = incomingSize() / 16;
        this.blockIndex = 1;
    }

    void deriveData(byte[] key) {
        byte[] raw = CryptoUtil.derive(this.currentName, key);

        this.resultData = raw;
    }

    /**
     * Returns the next request sequence number and records the expected response.
     *
     * @return pending sequence number
     */
    byte nextSequenceNumber() {
        // Base 0 gives 1 and expects 2. Base 1 gives 2 and expects 3.
        byte seq = (byte)(this.sequenceBase + 1);
        this.expectedResponse = seq + 1;
        return seq;
    }

    byte resetExpected() {
        this.expectedResponse = 1;
        return (byte)0;
    }

    /**
     * Overwrites buffers with random bytes before dropping them. Afterwards the byte lists and key
     * are null, so appendOutgoing, appendIncoming, the byte getters and getCurrentBlock throw
     * NullPointerException until the next reset.
     */
    void wipeSecrets() {
        if (this.outgoingBytes != null && this.outgoingBytes.size() > 0) {
            for (int i = 0; i < this.outgoingBytes.size(); i++) {
                this.outgoingBytes.set(i, SecurityUtils.randomByte());
            }
        }
        if (this.outgoingBytes != null) {
            this.outgoingBytes.clear();
        }
        this.outgoingBytes = null;

        if (this.incomingBytes != null && this.incomingBytes.size() > 0) {
            for (int i = 0; i < this.incomingBytes.size(); i++) {
                this.incomingBytes.set(i, SecurityUtils.randomByte());
            }
        }
        if (this.incomingBytes != null) {
            this.incomingBytes.clear();
        }
        this.incomingBytes = null;

        if (this.key != null && this.key.length > 0) {
            for (int i = 0; i < this.key.length; i++) {
                this.key[i] = SecurityUtils.randomByte();
            }
        }
        this.key = null;

        SecurityUtils.scrambleString(this.currentName);

        if (this.resultData != null && this.resultData.length > 0) {
            for (int i = 0; i < this.resultData.length; i++) {
                this.resultData[i] = SecurityUtils.randomByte();
            }
        }
        this.resultData = null;
    }
    //endregion

    //region Getters
    int getRetryInterval() {
        return this.retryInterval;
    }

    int getResponseTimeout() {
        return this.responseTimeout;
    }

    byte[] getOutgoingBytes() {
        byte[] arr;
        Object[] data = this.outgoingBytes.toArray();

        arr = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            arr[i] = (byte)data[i];
        }
        return arr;
    }

    byte[] getIncomingBytes() {
        byte[] arr;
        Object[] data = this.incomingBytes.toArray();

        arr = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            arr[i] = (byte)data[i];
        }
        return arr;
    }

    /**
     * @return vcard entry loaded last, or null if none
     */
    Vcard getCurrentVcard() {
        // vcardIndex counts loaded cards, so the current card is at index - 1. Before the first
        // load, or with a null list, this returns null.
        Vcard current;

        try {
            current = this.vcards.get(this.vcardIndex - 1);
        } catch (Exception ex) {
            current = null;
        }

        return current;
    }

    byte[] getResultData() {
        return this.resultData;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    boolean isLastBlock() {
        // With 0 blocks this is already true.
        return this.totalBlocks - this.blockIndex < 1;
    }

    boolean isVcardsExhausted() {
        if (this.vcards == null) {
            return false;
        }

        // A null list reports false.
        return (this.vcards.size() <= this.vcardIndex);
    }
    //endregion

    //region Setters
    /**
     * Loads the next vcard in the list and resets the session state.
     *
     * @return true if a next entry exists
     */
    boolean loadNextVcard() {
        // The reset runs before the exhaustion check. It drops the previous card's incoming blocks
        // even when this returns false.
        resetWithTimeouts(this.firstCommand, this.responseTimeout, this.retryInterval);

        if (isVcardsExhausted()) {
            return false;
        }

        Vcard card = this.vcards.get(this.vcardIndex);

        // 65 only when a reader is known, the card is CSN or CSN plus, and the reader revision is
        // at least 7. Otherwise 64.
        if(this.reader == null || (!card.isCSN() && !card.isCSNplus()) || this.reader.getRevision() < 7){
            this.commandCode = (byte)64;
        }else{
            this.commandCode = (byte)65;
        }
        this.status = (byte)1;

        this.currentName = card.getPrimarySlotDecrypted();

        this.appendIncoming(SecurityUtils.padWithZeros(card.getDataBytes()));

        // Incremented after loading, so getCurrentVcard refers to this card.
        this.vcardIndex++;

        return true;
    }

    void nextBlock() {
        // blockIndex is a byte, so it wraps negative after 127.
        this.blockIndex = (byte)(this.blockIndex + 1);
    }

    void setBaseSequence() {
        this.sequenceBase = (byte)1;
    }

    byte nextSessionSequence() {
        // With sequence 1 and base 0 this returns 3, moves sequence to 2 and expects 4.
        byte seq = (byte)((this.sequence * 2) + this.sequenceBase + 1);
         
        this.sequence = (byte)(this.sequence + 1);
         
        this.expectedResponse = seq + 1;
         
        return seq;
    }

    byte[] getCurrentBlock() {
        byte[] block = new byte[16];

        // blockIndex 2 reads bytes 16..31. Throws if the incoming bytes are shorter.
        int idx = (this.blockIndex - 1) * 16;

        for(int i = 0; idx < (((this.blockIndex - 1) * 16) + 16); idx++){
            block[i] = this.incomingBytes.get(idx);
            i++;
        }

        return block;
    }

    void appendOutgoing(byte[] bytes) {
        if (bytes == null) {
            return;
        }

        if (bytes.length == 0) {
            return;
        }

        for (byte b : bytes) {
            this.outgoingBytes.add(b);
        }
    }

    /**
     * Computes the next transport sequence byte based on internal counters.
     *
     * @return sequence byte for the next packet block
     */
    byte computeSequenceByte() {
        // With base 0, sequence 1 and blockIndex 1 this is 2. Each further block adds 2.
        byte computed = (byte)(((2 + this.sequenceBase + ((this.sequence - 1) * 2)) + ((this.blockIndex - 1) * 2)));
        // When more blocks follow, the byte goes through setBit(…, 7) and the response is expected
        // one higher. On the last block the plain value is returned and the response must equal
        // it.
        if(this.totalBlocks - this.blockIndex >= 1){
            this.expectedResponse = computed + 1;
            return (byte)SecurityUtils.setBit(computed, 7);
        }else{
            this.expectedResponse = computed;
            return computed;
        }
    }

    boolean checkResponseSequence(byte rsp) {
        // Both sides pass through the same setBit(…, 7) before comparing. The stored expectation
        // is overwritten with the result.
        this.expectedResponse = SecurityUtils.setBit((byte)this.expectedResponse, 7);
        return SecurityUtils.setBit(rsp, 7) == this.expectedResponse;
    }

    void setVcards(List<Vcard> vcards) {
        this.vcards = vcards;
    }

    /**
     * Appends incoming bytes and updates block metadata.
     *
     * @param bytes incoming payload bytes
     */
    void appendIncoming(byte[] bytes) {
        if (bytes == null) {
            return;
        }

        if (bytes.length == 0) {
            return;
        }

        for (byte b : bytes) {
            this.incomingBytes.add(b);
        }

        // Every append recounts the blocks and moves back to block 1.
        updateBlockCount();
    }

    /**
     * Computes the next transport packet sequence byte.
     *
     * @return sequence byte for the next outbound packet
     */
    byte nextPacketSequence() {
        // One more than computeSequenceByte, without setBit. With base 0, sequence 1 and block 1
        // this gives 3 and expects 4.
        byte computed = (byte)((2 + this.sequenceBase + ((this.sequence - 1) * 2) + ((this.blockIndex - 1) * 2) + 1));

        this.expectedResponse = computed + 1;

        return computed;
    }
    //endregion
}
