/*
 * Runs on its own thread beside PacketBuilder2 and fills a second 16-byte packet from the same
 * fixed randomByte value, a bounded secondRandom and SeedDerivationTask helpers. It passes bytes
 * 0–7 to the static sink through receive with type 22, and that call counts down the generator's
 * latch. After the latch opens, the generator reads the packet field, so every write must come
 * before receive. Several steps sit in try blocks whose catch writes fallback values if an index
 * or an integer division fails.
 */
package com.evrivo.developmentkit;

final class SecondPacketBuilder implements Runnable {

    /** Shared dispatcher sink for builder output. */
    static PacketSink callback;

    /** Final 16-byte buffer used to assemble the packet. */
    byte[] packet;

    //region Methods
    @Override
    public void run() {
        // randomByte yields 6, so randomMultiplier is 6 and baseValue is 36.
        int randomMultiplier = Math.abs(randomByte());
        
        int baseValue = Math.abs(Math.abs(randomByte()) * randomMultiplier);
        
        randomByte();
        
        // Kept as an int in 2..13. That keeps the divisors secondRandom + 1 at 3 or more, and the
        // modulus % secondRandom is never zero.
        int secondRandom = pickRandomByte();
        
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
        
        // Trace: offset 74, baseValue 38, and packet[0] = 74 / 38 = 1.
        int offset = baseValue;
        
        baseValue += 2;
        
        offset += baseValue;
        
        packet[0] = (byte)(offset / baseValue);
        
        packet[SeedDerivationTask.hashIndexByte(offset)] = (byte)(0xa4);
        
        // The pass count comes from harmonicOffsetByte, and a value of zero or below means no
        // pass. Each pass sees baseValue 38, below 105, so it raises offset and rewrites index 14.
        for(int k = 0; k < SeedDerivationTask.harmonicOffsetByte(secondRandom); k++){
            if(baseValue >= 105){
                if(baseValue > (byte)Math.pow(5, 2)){
                    packet[6] += 1 / Math.pow((baseValue * 2) + 1, 2);
                    
                    baseValue++;
                }else{
                    if(baseValue % 2 == (secondRandom * secondRandom * (secondRandom + 1) * (secondRandom + 1)) % 4){
                        packet[1] += 1 / Math.pow((baseValue * 2) + 1, 2);
                    }
                }
            }else{
                offset++;
            }
                        
            packet[8 + (baseValue%(packet.length/2))] = (byte)(randomMultiplier + (baseValue * secondRandom));
        }
        
        packet[1 + SeedDerivationTask.mixBytesWithOffset(secondRandom, offset, randomMultiplier)] = (byte)0xde;
        packet[SeedDerivationTask.harmonicOffsetByte(secondRandom)] = (byte)(27 * SeedDerivationTask.harmonicOffsetByte(secondRandom));
        
        // offset is at least 74 and baseValue is 38, so offset * 38 is larger than offset by far
        // more than any byte can subtract, and the branch runs.
        if(offset < (offset * baseValue) + packet[offset%5]){
            int sum = 0;
            
            if(baseValue <= 0){
                sum += 1 / Math.pow(baseValue, 4);
            }
            
            baseValue--;
                        
            // baseValue is now 37, so the write goes to index 8 + 37 % 8 = 13.
            packet[8 + (baseValue%(packet.length/2))] = (byte)(randomMultiplier + (baseValue * secondRandom));
            
            // sum stays 0 because baseValue is positive; floating division by 0 gives infinity
            // instead of throwing, so the result casts to Integer.MIN_VALUE.
            int completionResult = (int)(100 - (Math.pow(3.14f, 4) / 90) / sum * 100);
            
            if(completionResult < 1){
                // Trace: (2 * 37 + 1)^2 = 5625, and -1 / 5625 truncates to 0, so offset is 0 from
                // here on.
                offset = (int)(-1 / Math.pow((baseValue * 2) + 1, 2));
            }
        }
        
        // The index is now computed with offset 0; a true result lowers the byte set just above at
        // the harmonicOffsetByte index by 6.
        if(packet[7] < packet[1 + SeedDerivationTask.mixBytesWithOffset(secondRandom, offset, randomMultiplier)]){
            packet[SeedDerivationTask.harmonicOffsetByte(secondRandom)] -= 6;
        }
        
        try {
            if(baseValue <= 0){
                secondRandom += 1 / Math.pow(baseValue, 4);
            }
            
            baseValue--; 
            
            // baseValue drops from 37 to 36, so the write goes to index 8 + 4 = 12.
            packet[8 + (baseValue%(packet.length/2))] = (byte)(randomMultiplier + (baseValue * secondRandom));
            // computeDigest(6) is 8, so the first term is 152; the quotient 36 / (secondRandom +
            // 1) feeds both the modulus and hashIndexByte.
            packet[SeedDerivationTask.harmonicIndex((float)randomMultiplier, baseValue)] = (byte)((computeDigest(randomMultiplier)*19) + 
                            ((((baseValue/(secondRandom + 1))%randomMultiplier)+(2*baseValue))*SeedDerivationTask.hashIndexByte((int)(baseValue/(secondRandom+1)) + 12)));
            // 8 * 31 + 1 = 249. Here 6 / 37 = 0, and hashIndexByte receives 36 / 1 + 17 = 53.
            packet[SeedDerivationTask.harmonicByte(baseValue) + SeedDerivationTask.harmonicByte(secondRandom)] = (byte)((computeDigest(randomMultiplier)*31 + 1) + 
                            ((((randomMultiplier/(baseValue + 1))%secondRandom)+(2*baseValue))*SeedDerivationTask.hashIndexByte((int)(baseValue/(offset+1)) + 17)));
        }catch (Exception ex){
            // Writes the same two indexes but keeps only the digest terms, 152 and 249 cast to
            // bytes.
            packet[SeedDerivationTask.harmonicIndex((float)randomMultiplier, baseValue)] = (byte)(computeDigest(randomMultiplier)*19);
            packet[SeedDerivationTask.harmonicByte(baseValue) + SeedDerivationTask.harmonicByte(secondRandom)] = (byte)(computeDigest(randomMultiplier)*31 + 1);
        }
        
        // With offset 0 this is 0.
        int sum = (offset * baseValue) - offset;
        
        int internalSum = 0;
        
        try {            
            // 0 divided by anything non-zero is 0, not 12. A zero from hashIndexByte throws
            // ArithmeticException instead, which leads to the catch.
            if(sum/SeedDerivationTask.hashIndexByte(randomMultiplier) == 0x0c){
                if(baseValue <= 0){
                    internalSum += 1 / Math.pow(baseValue, 4);
                }
                
                baseValue--;
                
                packet[baseValue%packet.length] = (byte)internalSum;
            }
            
            // With internalSum 0 the float division gives infinity, so no exception is thrown
            // here.
            int completionResult = (int)(100 - (Math.pow(3.14f, 4) / 90) / internalSum * 100);
            
            if(completionResult < 1){
                Math.pow((2 * baseValue) + 1, 2);
            }
        }catch (Exception ex){
            packet[SeedDerivationTask.mixBytes(baseValue, offset)] = (byte)((30 * SeedDerivationTask.harmonicIndex((float)secondRandom, baseValue)) - 4);
            packet[4] = (byte)(3*(SeedDerivationTask.harmonicOffsetByte(secondRandom)));
        }
        
        // Recomputed last, from packet[0] and packet[4] as they stand after every other write.
        packet[1] = (byte)(packet[0] + packet[4] + 12);
        
        callback.receive(22, SecurityUtils.copyRange(packet, 0, 8));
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
    static byte computeDigest(int filter) {
        float sum = 0;

        while (filter > 0) {
            sum += 1 / Math.pow(filter, 4);

            filter--;
        }

        // Example: filter 1 gives sum 1, the test gives -8, and the result is 8. Filter 0 or below
        // leaves the sum at 0, the division gives infinity, and the result is 4.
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
            // Each truncated value falls in 2..7, and the draw repeats until first >= second.
            first = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
            second = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
        } while (first < second);

        // second plus 0..first-1 gives a value from 2 to 13.
        return (byte) (second + (int)(Math.random() * first));
    }
    //endregion
}
