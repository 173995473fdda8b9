package app.ble.scan;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestSender {
    public static final int maxLength = 517;
    public static final int chainingFlag = 1;
    public static final int minLength = 23;
    public static final int headerLength = 3;
    private static final Logger logger = LoggerFactory.getLogger(RequestSender.class);
    private int chunkSize;
    private int maxPayloadLength;

    public RequestSender() {
        super();
        setFrameSize(minLength);

    }

    private List<byte[]> splitIntoChunks(byte[] payload, int chunkSize) {
        ArrayList<byte[]> chunks = new ArrayList<>();
        ByteArrayInputStream stream = new ByteArrayInputStream(payload);
        while (stream.available() > 0) {
            int toRead = Math.min(chunkSize, stream.available());
            byte[] chunk = new byte[toRead];
            int bytesRead = stream.read(chunk, 0, toRead);
            if (bytesRead != toRead) {
                throw new IllegalStateException(StringCipher.decodeWithCharCipher("", (char)136, (char)205, (char)2));
            } else {
                chunks.add(chunk);
            }
        }
        return chunks;
    }

    private static byte[] prependByte(byte[] original, byte prefix) {
        if (original == null) {
            return new byte[]{prefix};
        } else {
            byte[] result = new byte[original.length + 1];
            int totalLength = original.length;
            int i = 0;
            int j = 1;
            while (i < totalLength) {
                result[j] = original[i];
                ++i;
                ++j;
            }
            result[0] = prefix;
            return result;
        }
    }

    public ReaderEvent parseFrame(byte[] frame) {
        if (frame.length > maxPayloadLength) {
            throw new IllegalArgumentException(new StringBuilder(StringCipher.decodeWithCharCipher("", (char)151, (char)201, (char)1)).append(maxPayloadLength).append(StringCipher.decodeWithStringCipher("", (char)123, '\u0002')).append(frame.length).toString());
        } else {
            ReaderEvent.FrameType frameType = ReaderEvent.FrameType.fromValue(frame[0]);
            byte header = (byte) (frame[0] & 31);
            byte[] payload = new byte[0];
            if (frame.length > 1) {
                payload = Arrays.copyOfRange(frame, 1, frame.length);
            }
            return new ReaderEvent(frameType, header, payload);
        }

    }

    public List<ReaderEvent> encodeMessage(ChannelMessage message) {
        if (message.getPayload() != null && message.getPayload().length > this.chunkSize) {
            throw new IllegalArgumentException(new StringBuilder(StringCipher.decodeWithStringCipher("", (char)171, '\u0002')).append(this.chunkSize).append(StringCipher.decodeWithCharCipher("", (char)52, (char)202, '\u0002')).append(message.getPayload().length).toString());
        } else {
            byte[] payloadWithHeader = prependByte(message.getPayload(), message.getHeader());
            return Collections.singletonList(new ReaderEvent(ReaderEvent.FrameType.REQUEST, 1, payloadWithHeader));
        }

    }

    public void setFrameSize(int frameSize) {
        if (frameSize >= minLength && frameSize <= maxLength) {
            this.chunkSize = (this.maxPayloadLength = frameSize - 3) - 1;
        } else {
            throw new IllegalArgumentException(new StringBuilder(StringCipher.decodeWithCharCipher("", (char)4, (char)67, (char)3)).append(frameSize).toString());
        }

    }

    public int getMaxPayloadLength() {
        return this.maxPayloadLength;
    }

    public List<ReaderEvent> chunkIntoFrames(byte[] message) {
        List<ReaderEvent> frames = new ArrayList<>();
        List<byte[]> chunks =splitIntoChunks(message, this.chunkSize);
        int totalChunks = chunks.size();
        if (totalChunks == 1) {
            frames.add(new ReaderEvent(ReaderEvent.FrameType.SINGLE, 0, message));
        } else {
            for(int i = 0; i < totalChunks; ++i) {
                ReaderEvent frame;
                if (i == 0) {
                    frame = new ReaderEvent(ReaderEvent.FrameType.FIRST, totalChunks - 1, chunks.get(i));
                    frames.add(frame);
                } else if (i != totalChunks - 1) {
                    frame = new ReaderEvent(ReaderEvent.FrameType.CONTINUATION, totalChunks - 1 - i, chunks.get(i));
                    frames.add(frame);
                } else {
                    frame = new ReaderEvent(ReaderEvent.FrameType.LAST, 0, chunks.get(i));
                    frames.add(frame);
                }
            }
        }
        return frames;
    }
}
