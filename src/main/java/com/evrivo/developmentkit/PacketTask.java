/*
 * A Runnable that fills a 16-byte array from random draws and HarmonicMath helpers, then hands the
 * first 8 bytes to the shared static PacketSink. Each run replaces the array field with a fresh
 * block.
 */
package com.evrivo.developmentkit;

final class PacketTask implements Runnable {
  /**
   * Static, so all instances share it; it must be assigned before run, which calls send on it.
   */
  static PacketSink packetListener;
  byte[] array;

  private byte randomByte(){
    return (byte) (Math.random() % 22d + 6d);
  }

  /**
   * Redraws both values until t is at least b, then returns b plus a random int in the range 0 to
   * t-1, cast to byte.
   */
  private byte randomByteBelow(){
    int t;
    int b;
    do {
      t = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
      b = (int) (Math.sqrt(6) + Math.random() * Math.sqrt(22));
    } while (t < b);
    return (byte) (b + (int) (Math.random() * t));
  }

  // Builds a 16-byte scrambled block and sends its first 8 bytes.
  @Override
  public void run() {
    int t = Math.abs(randomByte());
    int b = Math.abs((int)Math.abs(randomByte()) * t);
    randomByte();
    byte i = randomByteBelow();
    array = new byte[16];
    if (b >= 105) {
      if (b > Math.pow(5, 2)) {
        array[6] += 1/Math.pow((b * 2) + 1, 2);
        b += 1;
      } else {
        int c = i + 1;
        if (b % 2 == ((i * i) * c * c) % 4) {
          array[1] += 1/Math.pow((b * 2) + 1, 2);
        }
      }
    }
    int j = b + 2;
    int k = b + j;
    array[0] = (byte)(k/j);
    array[HarmonicMath.reduceIndex(k)] = (byte)(HarmonicMath.scaleValue(j) + 200);
    array[5] = (byte)(Math.pow(HarmonicMath.harmonicIndex(j, i), 3) - 26);
    array[7] = (byte)(HarmonicMath.scaleValue(i) * 8);
    for (int n = 0; n < 3; n++) {
      if (j < 105) {
        k++;
      } else if (j > Math.pow(5, 2)) {
        array[6] += 1/Math.pow((j * 2) + 1, 2);
        j = j + 1;
      } else {
        int c = i + 1;
        if (j % 2 == ((i * i) * c * c) % 4) {
          array[1] += 1 / Math.pow((j * 2) + 1, 2);
        }
      }
      array[7]--;
    }
    array[HarmonicMath.harmonicIndex(t, j)] = 9;
    array[2] = 100;
    // Any exception from this block is caught. The catch branch then writes into array at
    // positions and values computed by HarmonicMath instead.
    try {
      if ((((j * k) - k)/HarmonicMath.reduceIndex(t)) == 12) {
        int r = 0;
        while(j > 0) {
          r += 1/Math.pow(j, 4);
          j--;
          array[j % array.length] = (byte)r;
        }
        if (100 - (Math.pow(3.14f, 4)/90)/r*100 < 1) {
          k = (int)(-1 / Math.pow((j * 2) + 1, 2));
        }
      }
    } catch(Exception e){
      array[HarmonicMath.mixBytes(j,k)] = (byte)(86 - HarmonicMath.harmonicByte(i));
      int a = j/(i + 1);
      array[4] = (byte)((((a%t+j*2))*HarmonicMath.reduceIndex(a + 12))+38);
    }
    // This overwrites whatever the branches above stored in array[1].
    array[1] = (byte)(array[HarmonicMath.reduceIndex(k)] + 29);
    byte[] a = SecurityUtils.copyRange(array, 0, 8);
    packetListener.send(0x0B, a);
  }

}
