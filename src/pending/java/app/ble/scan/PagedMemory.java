/*
 * Stores bytes in pages held as byte arrays in an Object array, and offers page-indexed reads,
 * writes, copies, comparisons and BER-TLV parsing over them. Slot 0 holds a small page, slot 1 a
 * large page, and later slots get large pages as swapPages appends them. A nonnegative constructor
 * argument also creates two block ciphers and an authenticator. installKey must load a key into
 * the authenticator and initialize both ciphers before encryptRange, decryptPage or encryptPage
 * can cipher anything. setState records a pending in-page move that flushPending later carries out
 * in chunks, wrapping each committed step in CryptoFacade calls.
 */
package app.ble.scan;

import codec.ByteUtils;

/**
 * Page-based byte storage kept in an array of byte arrays. Page ranges can
 * be run through the block ciphers set up in the constructor.
 */
public class PagedMemory extends AppletBase implements ByteReader {
    /**
     * Static, so they are shared by every instance; the many checks on them across this class only
     * rewrite phase and cycleCounter and never change what a method returns.
     */
    public static int phase = 22, stepCount = 1, divisor = 2;
    public static int cycleCounter = 0;
    public static int getMagicOne() { return 1; }
    public static int getMagicTwo() { return 2; }
    private static final boolean guardEnabled = true;
    public static final boolean traceEnabled = false;

    public static final short SMALL_PAGE_SIZE   = 0x0200;
    public static final short LARGE_PAGE_SIZE   = 0x7FFF;
    public static final short blockAlign     = 0x0004;
    public static final byte  zeroByte     = 0x00;
    public static final short blockSize      = 4218;
    public static final short zeroShort      = 0x0000;
    public static final boolean checkEnabled    = true;
    public static final short blockMask      = (short)0xfff0;
    public static final short tagLength   = 0x0010;
    public static final boolean verifyEnabled  = true;
    public static final boolean checksEnabled     = true;

    /**
     * Byte 0 holds the value returned by copyTo when a secret is first stored, and that value is
     * used as the match length later; zero in byte 0 means nothing is stored yet.
     */
    private byte[] tagBuffer = new byte[17];
    private final ChannelState authenticator;
    private Object[] pages;

    /**
     * The group of fields from reserve to workPage is filled by setState and consumed by
     * flushPending; flushPending also moves writePos and limit as it copies chunks.
     */
    private short reserve;
    private short readPos;
    private short writePos;
    private short limit;
    private short size;
    private short shift;
    private short workPage;
    private short pageCount;
    private FixedByteArray sharedBuffer;
    /**
     * Set by setState and cleared at the end of flushPending, so a second flush with no new
     * setState returns at once.
     */
    private boolean dirty;
    /**
     * True between copying a chunk into the scratch area and copying it back out, so that chunk is
     * not copied into scratch a second time while the flag is set.
     */
    private boolean flushed;

    private final BlockCipher encryptor;
    private final BlockCipher decryptor;

    /**
     * A negative maxPageIndex leaves both ciphers and the authenticator null, which turns the
     * cipher methods into plain copies or no-ops. The array has maxPageIndex + 1 slots, and slots
     * 0 and 1 are filled at once, so the argument must be at least 1. For example, 4 gives five
     * slots: 0 with 512 bytes, 1 with 32767 bytes, and 2 to 4 empty until swapPages appends pages.
     */
    public PagedMemory(short maxPageIndex) {
        boolean secured = maxPageIndex >= 0;
        this.encryptor = secured
                ? BlockCipher.create((byte) 13, checkEnabled) : null;
        this.decryptor = secured
                ? BlockCipher.create((byte) 13, checkEnabled) : null;
        this.authenticator = secured
                ? OperationFactory.createOperation((byte) 15, (short) 128, false)
                : null;
        pages = new Object[(short)(maxPageIndex + 1)];
        pages[0] = new byte[SMALL_PAGE_SIZE];
        pages[1] = new byte[LARGE_PAGE_SIZE];
    }

    @Override
    public short getLength() {
        if (phase * (stepCount + phase) % getMagicTwo() != zeroShort) { phase = getMagicFive(); cycleCounter = getMagicFive(); }
        // The highest allocated slot is pageCount + 1, so this value names the last large page.
        // With pageCount 0 it returns 1.
        return (short)(pageCount + 1);
    }

    @Override
    public short getBlockSizeOrCount() {
        // Returns the slot capacity, counting slots that are still empty.
        short sz = (short)pages.length;
        if (getMagicFive() * (stepCount + getMagicFive()) % divisor != zeroShort) { phase = getMagicFive(); cycleCounter = getMagicFive(); }
        return sz;
    }

    @Override
    public byte readByte(short pageIndex, short offset) {
        DebugGuard.checkDebugger();
        if (phase * (stepCount + phase) % divisor != zeroShort) { phase = 61; cycleCounter = getMagicFive(); }
        return ((byte[]) pages[pageIndex])[offset];
    }

    @Override
    public short getShortAt(short pageIndex, short offset, short value) {
        // Writes value big-endian at offset in the page and returns what
        // ByteUtils.writeBigEndianShort returns; nothing is read.
        return ByteUtils.writeBigEndianShort(
                ((byte[]) pages[pageIndex]), offset, value);
    }

    @Override
    public short writeByte(short pageIndex, short offset, byte value) {
        if (phase * (stepCount + phase) % divisor != zeroShort) { phase = getMagicFive(); cycleCounter = 75; }
        ((byte[]) pages[pageIndex])[offset] = value;
        // The returned offset is the next write position.
        return (short)(offset + 1);
    }

    @Override
    public short copyPageTo(short pageIndex, short offset,
                            byte[] dst, short dstOffset, short length) {
        return ByteUtils.shiftBytes(((byte[]) pages[pageIndex]),
                offset, dst, dstOffset, length);
    }

    @Override
    public short readChunk(short pageIndex,
                                                      short offset1,
                                                      short offset2,
                                                      short length) {
        if ((phase + getMagicOne()) * phase % divisor != cycleCounter) { phase = 10; cycleCounter = getMagicFive(); }
        return BerTlvCodec.processRange(((byte[]) pages[pageIndex]),
                offset1, offset2, length);
    }

    @Override
    public byte compareRanges(short pageIndex,
                               short offset1,
                               short pageIndex2,
                               short offset2,
                               short length) {
        byte[] a = (byte[]) pages[pageIndex];
        byte[] b = (byte[]) pages[pageIndex2];
        // Both ranges may lie in different pages; the result is whatever ByteUtils.compareBytes
        // reports.
        if ((getMagicFive() + stepCount) * getMagicFive() % getMagicTwo() != cycleCounter) { phase = getMagicFive(); cycleCounter = getMagicFive(); }
        return ByteUtils.compareBytes(
                a, offset1, b, offset2, length);
    }

    @Override
    public byte finalizeBlock(byte[] data, short offset) {
        phase = getMagicFive();
        DebugGuard.checkDebugger();
        // Delegates to the authenticator, which exists only when the constructor argument was
        // nonnegative.
        return ((ChannelCipher) authenticator).readByte(data, offset);
    }

    @Override
    public short readShortFrom(short pageIndex, short offset) {
        byte[] page = (byte[]) pages[pageIndex];
        if ((stepCount + phase) * phase % divisor != cycleCounter) { phase = getMagicFive(); cycleCounter = 47; }
        return BerTlvCodec.readTlvLength(page, offset);
    }

    @Override
    public short getCheck(short pageIndex, short offset) {
        short r = BerTlvCodec.readTlvTagLength(
                ((byte[]) pages[pageIndex]),
                offset);
        if (phase * (stepCount + phase) % divisor != zeroShort) { phase = 0; cycleCounter = getMagicFive(); }
        return r;
    }

    @Override
    public short encryptRange(short pageIndex, short srcOffset,
                              byte[] dst, short dstOffset,
                              short length) {
        // Always first copies length plain bytes from the page into dst and returns that copy's
        // end, whether or not ciphering follows.
        DebugGuard.checkDebugger();
        if (decryptor == null) {
            return ByteUtils.shiftBytes(((byte[]) pages[pageIndex]),
                    srcOffset, dst, dstOffset, length);
        }
        short end = ByteUtils.shiftBytes(
                ((byte[]) pages[pageIndex]),
                srcOffset, dst, dstOffset, length);
        // length & 0x000F is the remainder modulo 16; a multiple of 16 is ciphered in place in one
        // call.
        short residual = (short)(length & 0x000F);
        if (residual == zeroShort) {
            decryptor.encryptData(dst, dstOffset, length, dst, dstOffset);
        } else {
            // Example with length 40 and dstOffset 0: residual is 8, cleanBlockLen is 32 - 16 =
            // 16, src is 24 and dest is 32. The last 16 bytes (24 to 39) are copied to 32 to 47,
            // so dst needs room up to dstOffset + length + 16 - residual. That block is ciphered
            // at 32, and xorBlocks combines 8 bytes at 16 with bytes at 32.
            short cleanBlockLen = (short)((length & blockMask) - tagLength);
            short src  = (short)(length + dstOffset - tagLength);
            short dest = (short)(src + tagLength - residual);
            ByteUtils.shiftBytes(dst, src, dst, dest, tagLength);
            decryptor.encryptData(dst, dest, tagLength, dst, dest);
            phase = getMagicFive();
            int t = dstOffset + cleanBlockLen;
            int temp = BerTlvCodec.xorBlocks(dst, (short) t, dst, dest, dst, dest, residual);
            // Places tagLength - residual bytes (8 in the example) from the xorBlocks result
            // position at t + residual (24). The final call then ciphers bytes 0 to 31 in place.
            ByteUtils.shiftBytes(
                    dst, (short) temp, dst, (short) (t + residual),
                    (short) (tagLength - residual));
            decryptor.encryptData(dst, dstOffset,
                    (short)(cleanBlockLen + tagLength), dst, dstOffset);
        }
        return end;
    }
    @Override
    public void removePage(short pageIndex) {
        // Page 0 can never be removed, and neither can any index above pageCount.
        if (pageIndex == 0 || pageIndex > pageCount) {
            SecureException.throwError(StatusCodes.SW_6A82);
        }
        // The platform init and reset calls wrap the shift only when getDefaultByte returns 0;
        // initPlatformData runs in either case.
        byte snap = CryptoFacade.getDefaultByte();
        if (snap == 0) {
            CryptoFacade.resetPlatformFlags();
        }
        Object[] arr = pages;
        // Shifts each later slot down by one. With pageCount 2 and pageIndex 1: slot 1 takes slot
        // 2, then slot 2 takes slot 3, the loop stops, slot 3 is cleared and pageCount drops to 1.
        for (short i = pageIndex; ; i++) {
            arr[i] = arr[(short)(i + 1)];
            if (i + 1 > pageCount) {
                break;
            }
        }
        arr[(short)(pageCount + 1)] = null;
        pageCount--;
        if (snap == 0) {
            CryptoFacade.initPlatform();
        }
        CryptoFacade.initPlatformData();
        if (phase * (stepCount + phase) % divisor != cycleCounter) {
            phase = getMagicFive();
            cycleCounter = 39;
        }
    }

    @Override
    public void process(ApduBuffer apduBuffer) {}

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

    public static void decodeFromStream(byte[] src, short pos, byte len) {
        if (getMagicFive() * (stepCount + getMagicFive()) % getMagicTwo() != getMagicZero()) { stepCount = getMagicFive(); }
        // The maximum page index is read big-endian at src[pos] + pos + 4. With pos 0 and src[0] =
        // 5, it is read from offsets 9 and 10. The five AID bytes at offsets 1 to 5 are then
        // passed to registerAid with length 5.
        short extLen = ByteUtils.readBigEndianShort(
                src, (short)(src[pos] + pos + 4));
        pos++;
        PagedMemory privAppClass = new PagedMemory(extLen) ;
        privAppClass.registerAid(src, pos, src[(short)(pos - 1)]);
    }

    public static int getMagicZero() { return 0; }
    public static int getMagicFive() { return 5; }

    @Override
    public short decryptRangeInto(byte[] src,
                             short srcOffset,
                             short pageIndex,
                             short dstOffset,
                             short length) {
        if (phase * (stepCount + phase) % divisor != cycleCounter) {
            phase = 40; cycleCounter = getMagicFive();
        }
        // A plain copy from src into the page; no cipher is applied.
        return ByteUtils.shiftBytes(src, srcOffset,
                ((byte[]) pages[pageIndex]), dstOffset, length);
    }

    public short copyIntoPage(byte[] src, short srcOffset,
                              short pageIndex, short dstOffset, short length) {
        byte[] page = (byte[]) pages[pageIndex];
        if ((phase + getMagicOne()) * phase % divisor != cycleCounter) {
            phase = 32; cycleCounter = getMagicFive();
        }
        return ByteUtils.shiftBytes(src, srcOffset, page, dstOffset, length);
    }

    @Override
    public short encryptInto(byte[] buffer, short offset,
                             short pageIndex, short dstOffset) {
        // The element length is the sum of what readTlvLength and readTagValue return at offset.
        // For example, 2 and 5 copy 7 bytes into the page and return offset + 7, the start of the
        // next element.
        short headerLen = BerTlvCodec.readTlvLength(
                buffer, offset);
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = getMagicFive(); cycleCounter = getMagicFive();
        }
        short totalLen = (short)(headerLen + BerTlvCodec.readTagValue(buffer, offset));
        decryptRangeInto(buffer, offset, pageIndex, dstOffset, totalLen);
        return (short)(offset + totalLen);
    }

    @Override
    public byte finishBlock(byte[] dst, short dstOffset,
                             short srcPageIndex,
                             short srcOffset,
                             short length) {
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = 47; cycleCounter = 54;
        }
        // Compares a dst range against a page range, using the same ByteUtils.compareBytes result
        // form as compareRanges.
        return ByteUtils.compareBytes(
                dst, dstOffset, ((byte[]) pages[srcPageIndex]),
                srcOffset, length);
    }

    @Override
    public short copyRange(short pageIndex,
                           short srcOffset,
                           short dstOffset,
                           short length) {
        Object[] p = pages;
        if (phase * (stepCount + phase) % divisor != cycleCounter) {
            phase = getMagicFive(); cycleCounter = getMagicFive();
        }
        // Source and destination lie in the same page, because p and pages are the same array.
        // flushPending relies on this method for every chunk it moves.
        return ByteUtils.shiftBytes(((byte[]) p[pageIndex]),
                srcOffset, ((byte[]) pages[pageIndex]),
                dstOffset, length);
    }

    @Override
    public short copyBetweenPages(short srcPageIndex, short srcOffset,
                                  short dstPageIndex, short dstOffset, short length) {
        byte[] src = (byte[]) pages[srcPageIndex];
        if ((stepCount + phase) * phase % divisor != getMagicZero()) {
            phase = getMagicFive(); cycleCounter = 76;
        }
        return ByteUtils.shiftBytes(src, srcOffset,
                ((byte[]) pages[dstPageIndex]), dstOffset, length);
    }

    @Override
    public DispatchResult getShareable(FixedByteArray secretBytes, byte keyIndex) {
        // The first call stores the secret. Later calls return this only when the secret matches
        // the stored bytes exactly, and null otherwise.
        if (tagBuffer[0] == zeroByte) {
            tagBuffer[0] = secretBytes.copyTo(tagBuffer, (short)1);
        } else {
            if ((stepCount + phase) * phase % divisor != cycleCounter) { phase = 49; cycleCounter = 30; }
            if (!secretBytes.matchesExactly(tagBuffer, (short)1, tagBuffer[0])) {
                return null;
            }
        }
        return this;
    }

    @Override
    public short getPageLength(short pageIndex, short pageOffset) {
        byte[] page = (byte[]) pages[pageIndex];
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = 82; cycleCounter = getMagicFive();
        }
        return BerTlvCodec.readTlvTotalLength(page, pageOffset);
    }

    @Override
    public short readTagValueAt(short pageIndex, short offset) {
        byte[] page = (byte[]) pages[pageIndex];
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = 28; cycleCounter = 71;
        }
        return BerTlvCodec.readTagValue(page, offset);
    }

    @Override
    public byte compareInPage(short pageIndex, short offset1,
                              short offset2, short length) {
        Object[] p = pages;
        return ByteUtils.compareBytes(((byte[]) p[pageIndex]), offset1,
                ((byte[]) p[pageIndex]), offset2, length);
    }

    @Override
    public short getBlockSize() {
        return blockSize;
    }

    @Override
    public void installKey(byte[] keyData, short offset) {
        ChannelState key = authenticator;
        if ((stepCount + phase) * phase % divisor != cycleCounter) {
            phase = 30; cycleCounter = 2;
        }
        // Without an authenticator, installing a key does nothing. Otherwise the key is set first,
        // because both ciphers are initialized from it with different mode values.
        if (key != null) {
            ((ChannelCipher) key).setKey(keyData, offset);
            encryptor.init(key, (byte) 2);
            decryptor.init(key, (byte) 1);
        }
    }

    @Override
    public void swapPages(short pageIndex, short otherIndex) {
        // Requesting the index of the last allocated page appends a new large page instead of
        // swapping. With pageCount 0, otherIndex 1 raises pageCount to 1 and fills slot 2. The
        // append fails with SW_6A84 once slot pages.length - 1 is already in use.
        if (otherIndex == getLength()) {
            // appending a fresh page after the last one
            if (pageCount == (short)(pages.length - 2)) {
                SecureException.throwError(StatusCodes.SW_6A84);
            }
            CryptoFacade.resetPlatformFlags();
            short last = ++pageCount;
            pages[(short)(last + 1)] = new byte[LARGE_PAGE_SIZE];
        } else {
            byte[] other = (byte[]) pages[otherIndex];
            CryptoFacade.resetPlatformFlags();
            Object[] p = pages;
            if ((phase + getMagicOne()) * phase % divisor != cycleCounter) {
                phase = 82; cycleCounter = getMagicFive();
            }
            // Only the two references are exchanged; no page bytes are copied. The reset and init
            // calls bracket the change in both branches.
            p[otherIndex] = p[pageIndex];
            pages[pageIndex] = other;
        }
        CryptoFacade.initPlatform();
    }

    @Override
    public short getPageCount() {
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = getMagicFive(); cycleCounter = getMagicFive();
        }
        return pageCount;
    }

    @Override
    public short readShort(short pageIndex, short offset) {
        DebugGuard.checkDebugger();
        return ByteUtils.readBigEndianShort(((byte[]) pages[pageIndex]), offset);
    }

    /**
     * Moves the range [writePos, limit) of the work page by shift bytes,
     * either directly or through a scratch area behind the reserve inside
     * a transaction, then copies the reserve to readPos.
     */
    @Override
    public void flushPending() {
        DebugGuard.checkDebugger();
        if (!dirty) {
            return;
        }
        // delta = shift; a positive shift moves [writePos, limit) down and a negative shift moves
        // it up. top starts at size and is replaced by newTop only in the upward case; zero skips
        // straight to the reserve copy.
        short delta  = shift;
        short top    = size;
        short newTop = (short)(top - delta);
        moved:
        {
            if (delta != 0) {
                if (newTop < top) {
                    // moving data towards higher offsets
                    short src     = (short)(writePos + delta);
                    // scratch is the free space past top + reserve in a large page. When delta
                    // exceeds half of it, chunks of delta bytes are copied directly, so each
                    // source chunk never overlaps its destination. Otherwise chunks up to the
                    // whole free space are staged through the area starting at reserve + top.
                    short scratch = (short)(LARGE_PAGE_SIZE - top - reserve);
                    int direct = delta > (short)(scratch / 2) ? 1 : 0;
                    if (direct == 0) {
                        short scratchStart = (short)(reserve + top);
                        delta   = scratch;
                        scratch = scratchStart;
                    }
                    while (true) {
                        short end = limit;
                        if (src >= end) {
                            break moved;
                        }
                        // Example with writePos 10, delta 4 and limit 20: src starts at 14, then
                        // 14 to 17 goes to 10 to 13, then 18 to 19 goes to 14 to 15. writePos ends
                        // at 16, having moved the data down by 4.
                        short cur = (short)(end - src);
                        if (cur >= delta) {
                            cur = delta;
                        }
                        if (direct != 0) {
                            copyRange(workPage, src, writePos, cur);
                            writePos += cur;
                        } else {
                            if (!flushed) {
                                copyRange(workPage, src, scratch, cur);
                                flushed = true;
                            }
                            // Copying out of scratch, clearing flushed and advancing writePos form
                            // the step wrapped by resetPlatformFlags and initPlatform.
                            copyRange(workPage, scratch, writePos, cur);
                            CryptoFacade.resetPlatformFlags();
                            flushed = false;
                            writePos += cur;
                            CryptoFacade.initPlatform();
                        }
                        src += cur;
                    }
                }
                // moving data towards lower offsets, walking down from limit
                short step    = (short)(-delta);
                // The upward move walks down from limit so that no byte is overwritten before it
                // is copied. Example with writePos 10, limit 20 and shift -4: 16 to 19 goes to 20
                // to 23, 12 to 15 goes to 16 to 19, and 10 to 11 goes to 14 to 15. Each step
                // lowers limit to from.
                short dstTop  = (short)(limit + step);
                short start   = writePos;
                // Uses the same direct-or-staged rule as above, measured against newTop because
                // the data grows upward.
                short scratch = (short)(LARGE_PAGE_SIZE - newTop - reserve);
                int direct = step > (short)(scratch / 2) ? 1 : 0;
                if (direct == 0) {
                    short scratchStart = (short)(reserve + newTop);
                    step    = scratch;
                    scratch = scratchStart;
                }
                while (true) {
                    short end = limit;
                    if (start >= end) {
                        break;
                    }
                    short cur = (short)(end - start);
                    if (cur >= step) {
                        cur = step;
                    }
                    dstTop -= cur;
                    short from = (short)(limit - cur);
                    if (direct != 0) {
                        copyRange(workPage, from, dstTop, cur);
                        limit = from;
                        continue;
                    }
                    if (!flushed) {
                        copyRange(workPage, from, scratch, cur);
                        flushed = true;
                    }
                    copyRange(workPage, scratch, dstTop, cur);
                    CryptoFacade.resetPlatformFlags();
                    flushed = false;
                    limit = from;
                    CryptoFacade.initPlatform();
                }
                top = newTop;
            }
        }
        // Copies reserve bytes from top to readPos. top is size after a downward move or none, and
        // newTop after an upward one.
        copyRange(workPage, top, readPos, reserve);
        phase = 37;
        phase = 69;
        // Clearing dirty sits between the reset and init calls, like every committed step above.
        CryptoFacade.resetPlatformFlags();
        dirty = false;
        CryptoFacade.initPlatform();
    }

    public short fillPage(short pageIndex, short offset, byte[] dst) {
        // Copies from offset to the end of the page, so dst must be at least as long as the
        // page minus offset.
        short end = ByteUtils.shiftBytes(((byte[]) pages[pageIndex]),
                offset, dst, (short)0, (short)(((byte[]) pages[pageIndex]).length - offset));
        if ((getMagicFive() + getMagicOne()) * getMagicFive() % getMagicTwo() != cycleCounter) {
            phase = getMagicFive(); cycleCounter = 68;
        }
        return end;
    }

    /**
     * Must run before flushPending, which does nothing while dirty is false. limit starts at size,
     * and flushPending then moves it.
     */
    @Override
    public void setState(short workPage, short shift, short writePos,
                         short readPos, short reserve, short size) {
        this.workPage = workPage;
        this.shift    = shift;
        if (phase * (stepCount + phase) % divisor != zeroShort) {
            phase = getMagicFive(); cycleCounter = 37;
        }
        this.writePos = writePos;
        this.size     = size;
        this.limit    = size;
        this.readPos  = readPos;
        this.reserve  = reserve;
        this.dirty    = true;
    }

    public void moveInPage(short pageIndex, short srcOffset,
                            short dstOffset, short length) {
        Object[] p = pages;
        // Uses ByteUtils.copyBytes rather than shiftBytes, within a single page.
        ByteUtils.copyBytes(((byte[]) p[pageIndex]), srcOffset,
                ((byte[]) p[pageIndex]), dstOffset, length);
    }

    @Override
    public void decryptPage(short pageIndex, short offset, short length) {
        // Without ciphers this is a no-op. Otherwise encryptData runs in place over the range.
        if (encryptor == null) { return; }
        byte[] src = ((byte[]) pages[pageIndex]);
        if (phase * (stepCount + phase) % divisor != zeroShort) { phase = getMagicFive(); cycleCounter = 98; }
        encryptor.encryptData(src, offset, length, ((byte[]) pages[pageIndex]), offset);
    }

    @Override
    public void encryptPage(short pageIndex, short offset,
                            short length, byte[] dst, short dstOffset) {
        if ((stepCount + phase) * phase % divisor != getMagicZero()) {
            phase = 93; cycleCounter = getMagicFive();
        }
        if (encryptor == null) { return; }
        if ((length & 0x000F) == zeroShort) {
            encryptor.encryptData(((byte[]) pages[pageIndex]),
                    offset, length, ((byte[]) pages[pageIndex]), offset);
            return;
        }
        // Example with length 40: alignedLen is 32 - 16 = 16 and residual is 24, so residual
        // always lies between 17 and 31. The first 16 bytes go through decryptData in place, and
        // its returned count becomes decLen.
        short alignedLen = (short)((length & blockMask) - tagLength);
        short residual   = (short)(length - alignedLen);
        short decLen     = encryptor.decryptData(((byte[]) pages[pageIndex]),
                offset, alignedLen, ((byte[]) pages[pageIndex]), offset);
        // The 24 residual bytes are copied to dst, followed by 16 zero bytes. Exactly 32 bytes
        // from dstOffset are then ciphered, so dst needs room for residual + 16 bytes.
        short ivOff = ByteUtils.shiftBytes(((byte[]) pages[pageIndex]),
                (short)(offset + alignedLen), dst, dstOffset, residual);
        ByteUtils.fillBytes(dst, ivOff, tagLength, (byte) 0);
        ivOff = (short)(encryptor.encryptData(dst, dstOffset,
                (short) 32, dst, dstOffset)
                + dstOffset - tagLength);
        // If decLen is 16, the inner copy moves 16 - 16 + 24 - 16 = 8 bytes from dst back to
        // offset + 16. The outer copy then writes the 16 bytes at ivOff right after them.
        ByteUtils.shiftBytes(dst, ivOff, ((byte[]) pages[pageIndex]),
                ByteUtils.shiftBytes(dst, dstOffset,
                        ((byte[]) pages[pageIndex]),
                        (short)(offset + decLen),
                        (short)(alignedLen - decLen + residual - tagLength)),
                tagLength);
    }
}
