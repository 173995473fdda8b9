/*
 * Runs on its own thread to fill a 16-byte packet from random values and arithmetic through
 * SeedDerivationTask helpers. It then passes bytes 0–7 to the static sink with type 11.
 * SeedGenerator2 sets that sink before it starts the thread, and the sink's send counts down a
 * latch. The generator then reads the packet field directly, so every write must happen before
 * send; the latch also makes those writes visible to the waiting thread.
 */
package com.evrivo.developmentkit;

final class PacketBuilder2 implements Runnable {

    /** Shared dispatcher sink for builder output. */
    static PacketSink callback;

    /** Final 16-byte buffer used to assemble the packet. */
    byte[] packet;

    //region Methods
    @Override
    public void run() {
        // randomByte yields 6, so randomMultiplier is 6 and baseValue is 6 * 6 = 36.
        int randomMultiplier = Math.abs(randomByte());
        
        int baseValue = Math.abs(Math.abs(randomByte()) * randomMultiplier);
        
        randomByte();
        
        // first and second are ints from 2 to 7, and second never exceeds first, so secondRandom
        // lies between 2 and 13.
        byte secondRandom = pickRandomByte();
        
        packet = new byte[16];
        
        if(baseValue >= 105){
            if(baseValue > (byte)Math.pow(5, 2)){
                packet[6] += 1 / Math.pow((baseValue * 2) + 1, 2);
                baseValue++;
            }else{
                if(baseValue % 2 == (secondRandom * secondRandom * (secondRandom + 1) * (secondRandom + 1)) % 4){
                    packet[1] += 1 / Math.pow((baseValue * 2) + 1, 2);
                }
            }
        }
        
        // Trace: offset 36, baseValue 38, offset 74, so packet[0] = 74 / 38 = 1.
        int offset = baseValue;
        
        baseValue += 2;
        
        offset += baseValue;
        
        packet[0] = (byte)(offset / baseValue);
        
        // computeDigest(38) returns 8, so the stored byte is 0x0c + 8 = 20.
        packet[SeedDerivationTask.hashIndexByte(offset)] = (byte)(0x0c + computeDigest(baseValue));
        
        packet[5] = (byte)(55 + Math.pow(SeedDerivationTask.harmonicOffsetByte(baseValue), 2));
        
        packet[7] = (byte)(19 * SeedDerivationTask.harmonicOffsetByte(secondRandom));
        
        // With baseValue 38, below 105, each of the three passes takes the else branch, so offset
        // ends at 77. The write lands at 8 + 38 % 8 = index 14; for secondRandom 13 the value is 6
        // + 494 = 500, which casts to the byte -12.
        for(int k = 0; k < 3; k++) {
            if (baseValue >= 105) {
                if (baseValue > (byte) Math.pow(5, 2)) {
                    packet[6] += 1 / Math.pow((baseValue * 2) + 1, 2);
                    baseValue++;
                }else{
                    if (baseValue % 2 == (secondRandom * secondRandom * (secondRandom + 1) * (secondRandom + 1)) % 4) {
                        packet[1] += 1 / Math.pow((baseValue * 2) + 1, 2);
                    }
                }
            }else{
                offset++;
            }
                        
            packet[8 + (baseValue%(packet.length/2))] = (byte)(randomMultiplier + (baseValue * secondRandom));
        }
        
        packet[SeedDerivationTask.harmonicIndex((float)randomMultiplier, baseValue)] = (byte)(5 + (SeedDerivationTask.harmonicOffsetByte(secondRandom) * 9));
        
        packet[2] = (byte)0xfd;
        
        // Trace: 77 * 38 - 77 = 2849.
        int sum = (offset * baseValue) - offset;
        
        int internalSum = 0;
        
        // An integer division by zero from hashIndexByte throws ArithmeticException, and so does
        // any out-of-range index; both land in the catch.
        try {            
            if(sum/SeedDerivationTask.hashIndexByte(randomMultiplier) == 0x0c){
                // The compound += truncates to int, so internalSum stays 0 until baseValue is 1.
                // The loop therefore writes 0 across the indexes and finally writes 1 at index 0.
                while (baseValue > 0) {
                    internalSum += 1 / Math.pow(baseValue, 4);
                    baseValue--;
                    packet[baseValue%(packet.length)] = (byte)internalSum;
                }

                int completionResult = (int)(100 - (Math.pow(3.14f, 4) / 90) / internalSum * 100);

                if(completionResult < 1){
                    Math.pow((2*baseValue) + 1, 2);
                }
            }
        }catch (Exception ex){
            // secondRandom is at least 2, so computeDigest gives 8 and the byte is (byte) 246 =
            // -10.
            packet[SeedDerivationTask.mixBytes(baseValue, offset)] = (byte)(6 + (30 * computeDigest(secondRandom)));
            
            packet[4] = (byte)(Math.pow(SeedDerivationTask.mixBytesWithOffset(baseValue, secondRandom, randomMultiplier) * computeDigest(offset), 2) - 771);
        }
        
        // Written last, so it replaces any earlier value at index 1.
        packet[1] = (byte)(packet[7] + packet[0] - 7);

        callback.send(11, SecurityUtils.copyRange(packet, 0, 8));
    }
    //endregion

    //region Helpers
    /**
     * @return random-derived byte (always 6, since Math.random() is below 1)
     */
    byte randomByte() {
        return (byte)((Math.random() % 22) + 6);
    }

    /**
     * @param filter number of terms of the 1/k^4 series
     * @return byte derived from the partial series sum, or 0 when the sum is too far from pi^4/90
     */
    private static byte computeDigest(int filter) {
        float sum = 0;

        while (filter > 0) {
            sum += 1 / Math.pow(filter, 4);

            filter--;
        }

        // Example: for filter 1 the sum is 1 and the test is 100 - 108.01 ≈ -8, so the result is 2
        // * 3 + 2 = 8. For filter 0 or below the sum stays 0 and the division gives infinity, so
        // the result is 1 * 2 + 2 = 4.
        if (100 - (Math.pow(3.14, 4) / 90) / sum * 100 > 1) {
            return 0;
        }

        return (byte) (int) ((sum + 1) * (sum + 2) + 1 + 1);
    }

    /**
     * @return random byte built from two bounded random values
     */
    private byte pickRandomByte(){
        int first, second;
        do {
            // sqrt(6) ≈ 2.449 and sqrt(22) ≈ 4.690, so each truncated value falls in 2..7; the
            // loop repeats until first >= second.
            first = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
            second = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
        } while (first < second);

        // The result is second plus 0..first-1, which ranges from 2 to 13.
        return (byte) (second + (int)(Math.random() * first));
    }
    //endregion
}
