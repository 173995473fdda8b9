package com.evrivo.developmentkit;

import android.content.Context;

/**
 * Holds the keys, nonces and counters for one authenticated exchange. init must run before reset,
 * because deriveKey parses sessionId as hex.
 */
final class SecureSession {
    private Context context;
    private String sessionId;
    private byte[] cmacKey = new byte[16];
    private byte[] readerNonce = new byte[16];
    private byte[] nonce = new byte[16];
    private byte[] challenge = new byte[16];
    private byte[] iv = new byte[16];
    private int sendCounter = 0;
    private int receiveCounter = 0;
    private byte[] subkey1 = new byte[16];
    private byte[] subkey2 = new byte[16];

    SecureSession(Context context) {
        this.context = context;
    }

    private void deriveKey() {
        byte[] serverBytes = SecurityUtils.hexToBytes(PrefsStore.getServerUrl(this.context));
        byte[] keyInput = new byte[serverBytes.length + 1];
        keyInput[0] = 1;
        // Only the first seven server bytes are copied after the leading 1, so the server value
        // must decode to at least seven bytes. Any bytes beyond the eighth slot stay zero.
        System.arraycopy(serverBytes, 0, keyInput, 1, 7);
        this.cmacKey = CmacAes.computeMac(SecurityUtils.hexToBytes(this.sessionId), keyInput);
    }

    /**
     * Passes when bytes 17..32 of the decrypted frame match the nonce from buildNonceMessage, so
     * buildNonceMessage must come first.
     */
    boolean verifyResponse(byte[] frame) {
        frame = this.decryptResponse(frame);
        return SecurityUtils.regionEquals(frame, 17, this.nonce, 0, 16);
    }

    void reset() {
        this.sendCounter = 0;
        this.deriveKey();
    }

    byte[] encodeFrame(byte[] request, String hex) {
        // The request must begin with byte 109 and carry a two-byte offset and a two-byte length
        // in bytes 1..4.
        if (request == null || request.length < 5 || request[0] != 109) {
            return null;
        } else {
            byte[] buffer = new byte[48];
            byte[] bytes = SecurityUtils.hexToBytes(hex);
            System.arraycopy(bytes, 0, buffer, 0, bytes.length);
            ++this.sendCounter;
            // Only the offset's high byte is cast to byte, and both fields add signed bytes, so
            // header bytes of 0x80 or more can give a negative offset or length. The range check
            // then answers with the single byte 126.
            int offset = (byte) (request[1] << 8) + request[2];
            int length = (request[3] << 8) + request[4];
            if (offset < 0 || length < 0 || bytes.length < length
                    || offset + length > buffer.length) {
                return new byte[]{126};
            } else {
                // The length is rounded up to whole 16-byte blocks, so 20 becomes 32 and 16 stays
                // 16.
                int remainder = length % 16;
                int paddedLength;
                if (remainder != 0) {
                    paddedLength = length / 16 + 1;
                } else {
                    paddedLength = length / 16;
                }

                paddedLength *= 16;
                bytes = new byte[paddedLength + 17];
                byte[] plain = new byte[paddedLength];
                System.arraycopy(buffer, offset, plain, 0, length);
                if (remainder != 0) {
                    // When padding is needed, 0x80 marks where the data ends.
                    plain[length] = (byte) (~0 << 7);
                }

                buffer = new byte[16];

                int counter;
                for(counter = 0; counter < 16; ++counter) {
                    // ~0 << 8 casts to 0, so the block starts all zero before the header bytes are
                    // set.
                    buffer[counter] = (byte) (~0 << 8);
                }

                // Counter block used to derive the IV
                buffer[0] = 85;
                buffer[1] = -86;
                counter = this.receiveCounter;
                buffer[2] = (byte)(counter >> 8);
                buffer[3] = (byte) ((byte)counter & ~0);
                counter = this.sendCounter;
                buffer[4] = (byte)(counter >> 8);
                buffer[5] = (byte) ((byte)counter & ~0);
                // The IV comes from encrypting a block that holds the receive and send counters.
                // The send counter goes up on every call, even when the range check fails, so each
                // frame gets a new IV.
                buffer = CryptoUtil.encryptBlock(this.subkey1, buffer);
                buffer = CryptoUtil.encrypt(this.subkey1, plain, buffer, "/NoPadding");
                bytes[0] = 0;
                // The MAC covers the type byte, the send counter, the receive counter and the
                // ciphertext, in that order. The receiver has to use the same layout.
                byte[] macInput = new byte[buffer.length + 5];
                macInput[0] = bytes[0];
                counter = this.sendCounter;
                macInput[1] = (byte)(counter >> 8);
                macInput[2] = (byte) ((byte)counter & ~0);
                counter = this.receiveCounter;
                macInput[3] = (byte)(counter >> 8);
                macInput[4] = (byte) ((byte) counter & ~0);
                System.arraycopy(buffer, 0, macInput, 5, buffer.length);
                byte[] mac = CmacAes.computeMac(this.subkey2, macInput);
                System.arraycopy(buffer, 0, bytes, 1, buffer.length);
                // Output is laid out as 1 type byte, then paddedLength bytes of ciphertext, then a
                // 16-byte MAC.
                System.arraycopy(mac, 0, bytes, buffer.length + 1, 16);
                return bytes;
            }
        }
    }

    private byte[] decryptResponse(byte[] frame) {
        byte[] cipherText = new byte[32];
        byte[] result = new byte[33];
        // The frame must hold at least 33 bytes. Byte 0 is skipped, and the first decrypted block
        // becomes readerNonce for later challenges and subkeys.
        System.arraycopy(frame, 1, cipherText, 0, cipherText.length);
        cipherText = CryptoUtil.decrypt(this.cmacKey, cipherText, this.iv, "/NoPadding");
        System.arraycopy(cipherText, 0, this.readerNonce, 0, 16);
        System.arraycopy(cipherText, 0, result, 1, 32);
        return result;
    }

    byte[] buildChallenge() {
        byte[] plain = new byte[32];
        byte[] frame = new byte[33];
        this.challenge = SecurityUtils.randomBytes(16);
        System.arraycopy(this.challenge, 0, plain, 0, 16);
        System.arraycopy(this.readerNonce, 0, plain, 16, 16);
        plain = CryptoUtil.encrypt(this.cmacKey, plain, this.iv, "/NoPadding");
        // Each term ANDs with 0 << 1, so this type byte is always 0.
        frame[0] = (byte) (1 << 5 & 0 << 1 & 1 << 3 & ~0 << 6);
        System.arraycopy(plain, 0, frame, 1, 32);
        return frame;
    }

    byte[] buildNonceMessage() {
        byte[] frame = new byte[17];
        this.nonce = SecurityUtils.randomBytes(16);
        byte[] encrypted = CryptoUtil.encryptBlock(this.cmacKey, this.nonce);
        frame[0] = (byte) (~0);
        System.arraycopy(encrypted, 0, frame, 1, 16);
        return frame;
    }

    /**
     * The two subkeys MAC the same two nonces in opposite order, readerNonce+nonce for subkey1 and
     * nonce+readerNonce for subkey2. Both nonces must be set first.
     */
    void deriveSubkeys() {
        byte[] input = new byte[32];
        System.arraycopy(this.readerNonce, 0, input, 0, 16);
        System.arraycopy(this.nonce, 0, input, 16, 16);
        this.subkey1 = CmacAes.computeMac(this.cmacKey, input);
        System.arraycopy(this.readerNonce, 0, input, 16, 16);
        System.arraycopy(this.nonce, 0, input, 0, 16);
        this.subkey2 = CmacAes.computeMac(this.cmacKey, input);
    }

    void init(int counter, String id) {
        this.sessionId = id;
        this.receiveCounter = counter;
    }

    /**
     * Overwrites key and nonce buffers with random bytes. The counters and iv are left as they
     * are.
     */
    void wipe() {
        SecurityUtils.scrambleString(this.sessionId);
        SecurityUtils.fillRandom(this.cmacKey);
        SecurityUtils.fillRandom(this.subkey1);
        SecurityUtils.fillRandom(this.subkey2);
        SecurityUtils.fillRandom(this.readerNonce);
        SecurityUtils.fillRandom(this.nonce);
        SecurityUtils.fillRandom(this.challenge);
    }
}
