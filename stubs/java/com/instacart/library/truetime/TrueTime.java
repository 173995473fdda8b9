// Stand-in for com.instacart:truetime-android (not served): network time from one SNTP query. The
// server is the system property "truetime.ntp.host" (host[:port]); without it initialize() fails
// with IOException and callers keep the device clock.
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();
    private static long offsetMillis;
    private static boolean initialized;
    private int serverResponseDelayMax = 750;

    public static TrueTime build() {
        return INSTANCE;
    }

    public TrueTime withServerResponseDelayMax(int millis) {
        serverResponseDelayMax = millis;
        return this;
    }

    public void initialize() throws IOException {
        String server = System.getProperty("truetime.ntp.host");
        // Without this property the stub fails, while the TrueTime library falls back to its own
        // default NTP host.
        if (server == null || server.isEmpty()) {
            throw new IOException("no NTP server configured");
        }
        String[] parts = server.split(":");
        int port = parts.length > 1 ? Integer.parseInt(parts[1]) : 123;
        byte[] buffer = new byte[48];
        buffer[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(serverResponseDelayMax);
            long sent = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(parts[0]), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long received = System.currentTimeMillis();
            long serverTransmit = readTimestamp(buffer, 40);
            offsetMillis = serverTransmit + (received - sent) / 2 - received;
            initialized = true;
        }
    }

    private static long readTimestamp(byte[] b, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[offset + i] & 0xFF);
            fraction = (fraction << 8) | (b[offset + 4 + i] & 0xFF);
        }
        return (seconds - 2208988800L) * 1000L + fraction * 1000L / 0x100000000L;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(System.currentTimeMillis() + offsetMillis);
    }
}
