package com.evrivo.developmentkit;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Runs both builders on their own threads and blocks the caller until each has signalled once.
 */
final class SeedGenerator2 implements PacketSink {

    /** Resulting 16-byte seed assembled from the two packets. */
    private byte[] seed = new byte[32];

    /** Latch released once both packets are ready. */
    private CountDownLatch latch;

    /** First half of the seed material. */
    private PacketBuilder2 packetBuilder;

    /** Second half of the seed material. */
    private SecondPacketBuilder secondPacketBuilder;

    //region Methods
    /**
     * Generate a 16-byte seed from two packet builders.
     *
     * @param context Android context, null returns a zero-filled seed.
     * @return 16-byte seed.
     */
    byte[] generateSeed(Context context) {
        // A null context returns 16 zero bytes without starting any thread.
        if (context == null) {
            return new byte[16];
        }

        latch = new CountDownLatch(2);

        packetBuilder = new PacketBuilder2();
        secondPacketBuilder = new SecondPacketBuilder();

        // Both sinks are set before their thread starts, so run always finds one.
        PacketBuilder2.callback = this;
        new Thread(packetBuilder).start();

        SecondPacketBuilder.callback = this;
        new Thread(secondPacketBuilder).start();

        try {
            // The count of 2 is released by one send and one receive. countDown happens-before
            // await returns, so the packet fields written by the builders are visible below.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // First 8 bytes of each builder packet, giving a 16-byte seed.
        seed = SecurityUtils.concatBytes(SecurityUtils.copyRange(packetBuilder.packet, 0, 8), SecurityUtils.copyRange(secondPacketBuilder.packet, 0, 8));

        return SecurityUtils.copyRange(seed, 0, 16);
    }

    @Override
    public void send(int type, byte[] data) {
        // Data is ignored. The packet is read from the builder field instead.
        latch.countDown();
    }

    @Override
    public void receive(int type, byte[] data) {
        latch.countDown();
    }
    //endregion
}
