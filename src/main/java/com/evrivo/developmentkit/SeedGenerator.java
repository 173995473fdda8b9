package com.evrivo.developmentkit;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/***
 * Runs two worker threads, waits until both report back and builds a
 * 16 byte seed from the first 8 bytes of each.
 ***/
final class SeedGenerator implements PacketSink {
    private CountDownLatch sourcesLatch;

    private PacketTask sourceOne;
    private ProbeRunnable sourceTwo;
    private byte[] seed = new byte[32];

    @Override
    public void receive(int id, byte[] bytes) {
        // Every callback counts down, so two calls from the same source would also release the
        // wait.
        sourcesLatch.countDown();  // notify the main thread
    }

    byte[] generateSeed(Context context){
        if(context == null)
            return new byte[16];
        sourcesLatch = new CountDownLatch(2);
        sourceOne = new PacketTask();
        sourceTwo = new ProbeRunnable();
        PacketTask.packetListener = this;
        new Thread(sourceOne).start();
        ProbeRunnable.reporter = this;
        new Thread(sourceTwo).start();
        try {
            // If interrupted, the wait ends early and the frame or payload read below may not be
            // set yet.
            sourcesLatch.await();  // wait for the two seed generation tasks
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Each source must hold at least eight bytes, or copyRange throws.
        seed = SecurityUtils.concatBytes(SecurityUtils.copyRange(sourceOne.array, 0, 8),SecurityUtils.copyRange(sourceTwo.payload, 0, 8));

        return SecurityUtils.copyRange(seed, 0, 16);

    }

    @Override
    public void send(int id, byte[] bytes) {
        sourcesLatch.countDown();  // notify the main thread
    }


}
