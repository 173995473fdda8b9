/*
 * Derives the same kind of protected key bytes as SecretFileWriter on its own thread, but stores
 * the result as a hex string under BuildInfo.prefsKey() in the private preferences file
 * BuildInfo.prefsName(). The context field must be set before start(). When the guarded block in
 * run() throws, its catch sets the static key from cached device key bytes and install time. It
 * also starts a SecretFileWriter on another thread, handing over context and genListener, so the
 * file is produced alongside the preference value.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Generates the secret key in a background thread and stores it in the
 * shared preferences.
 */

final class SecretGenerator extends Thread {

	/**
	 * A separate static array from SecretFileWriter.key, shared by instances of this class.
	 */
	static private byte[] key = new byte[16];

	private byte[] randomBytes = new byte[4];
	private int index = 0;
	private long installTime = 29;

	Context context;

	protected static GenThreadListener genListener;

	/**
	 * range/4 is 12, so the threshold Math.pow(range/4, 2) in run() is 144.
	 */
	private final int 	range 	= 50;
	private final int 	offset 	= 3;
	
	SecretGenerator() {
	}
	
	
	private byte randomByte() {
		// The cast to byte drops the fractional part.
		return (byte) (Math.random() % range + offset);
	}
		
	private double harmSum(int c) {
		if (c==0) 
			return 0;
		else
			return harmSum(c-1)+((double)1)/c;
	}
	
	private byte ilmin(int c) {
		return (byte) (harmSum(c%50)*100);
	}
	

    byte mixByte(int k, int n) { 
    	int f[]; 
    	byte o;
    	if (k > n)
    		return mixByte(k / 2, n * 3);
		try { 
			if (k > ilmin(n))
				return (byte) (k | n);
			// The divisor is always 0 for the reason in SecretFileWriter.mixByte, so this
			// comparison ends in the catch.
			if (((k * n) / (n * n * (n + 1) * (n + 1) % 4)) > mixByte(k / 3, n * 4))
				return (byte) k;
			else
				return (byte) n; 
		} catch (Exception e) { 
			f = new int[Math.abs(k) + 2]; 
			f[0] = 0; 
			f[1] = 1; 
			for (int i = 2; i <= k; i++) 
				f [i] = f[i - 1] + f [i - 2]; 
			// For k = 5 this returns f[3] = 2.
			o = (byte)f[(Math.abs(k) + 2) / 2]; 
		} 
		return o; 
	} 
	
	private byte[] permuteBytesShort(byte[] a) {
		byte[] c = new byte[a.length+1];
		int  t = 0;
		for (int j = 0; j < a.length/2; j++) {
			byte temp = a[t];
			c[t] = a[t+2];
			c[t+2] = temp;
			if (t % 2 == 0)
				t += 1;
			else
				t += 3;
		}	
		c[32] = a[10];
		return c;		
	}
	
	private byte[] permuteBytesLong(byte[] a) {
		byte[] r = new byte[a.length+1];
		int  t = 0;
		for (int j = 0; j < a.length/2; j++) {
			byte temp = a[t];
			r[t] = a[t+4];
			r[t+4] = temp;
			if (t % 4 == 3)
				t += 5;
			else
				t += 1;
		}	
		r[32] = a[10];
		return r;		
	}
	
	private byte[] interleave(byte[] bc, byte h) {
		byte[] c = new byte[bc.length*2];  
		int  t = 0;
		int  i = 0;

		while (true) {
			try {
				byte[] filler = new byte[1];
				// h%2%1 is 0, so the loop ends only when arraycopy runs past bc and throws.
				filler[h%2%1] = randomByte();
				System.arraycopy(bc, t, c, i, 1); 
				i++;	
				System.arraycopy(filler, h%2%1, c, i, 1); 
				i++;	
				t++;

				if (h%2%1 > (int)Math.abs(Math.pow(randomByte()+3, 7)))
		            return bc;
						
				h++;
				
			} catch(Exception e){
				break;
			}
		}	

		return c;		
	}
		
	private byte[] scramble(byte[] mb) {
        if (mb == null || mb.length == 0) {
            return null;
        }
        if (mb[10] <= 0)
        	return permuteBytesShort(mb);
        else
        	return permuteBytesLong(mb);
	}
		
	/**Generates the secret key and writes it to the preference file.
	 */	
	public void run() {

		String prefsName = BuildInfo.prefsName();
		String prefsKey = BuildInfo.prefsKey();

        /*********** generating variables ***********/	
        
		int temp;
		int temp2;
		int h;
		
		while (true) {
			// Each pass draws new temp, temp2 and a new slot value. h counts down by one until it
			// is at or below temp2.
			randomBytes[index] = randomByte();  
			temp = randomByte();
			temp2 = randomByte()/4 + 1;
			h = randomBytes[index]; 

			while (true) { 				

				if (h<100)
		            temp += 1;
				else if (h > Math.pow(range/4, 2)) {
					if (h % 2 == 1)
						h += 1;
				} else if (h % 2 == (temp2 * temp2 * (temp2 + 1) * (temp2 + 1) % 4)) 
		            temp += (double)1 / Math.pow((2 * h) + 1, 2);
				else 
		            temp = (int) (-1 / Math.pow((2 * h) + 1, 2));
				
				h -= 1;

				if (h <= temp2) 
		           break;
			}
			
			// Stops after slot 3 has been written.
			if (index++ >= 3)
				break;
		}
		
		byte[] bytes = randomBytes;
		try {
			if (temp2 < h * temp / bytes[temp % 4])
				bytes[temp++ % 4] = randomByte();

			if ((h % 3 * temp2 + 1) / randomBytes[temp % 4] == 13)
				bytes[temp++ % 4] = randomByte();

			if ((installTime = PrefsStore.getSyncTime(context)) == 0) {	
				installTime = context.getPackageManager()
					      .getPackageInfo(context.getApplicationContext().getPackageName(), 0)
					      .firstInstallTime;
				PrefsStore.setSyncTime(context, installTime);
			}

			// The inner divisor is temp²(temp+1)² % 4, which is always 0. If no earlier line has
			// thrown, this one does, so the catch runs.
			if (temp2 < (h * temp / (randomBytes[temp % 4] / (temp * temp * (temp + 1) * (temp + 1) % 4))))
				bytes[temp++ % 4] = randomByte();

			if (randomBytes[temp % 4] < 27 / (temp * temp * (temp + 1) * (temp + 1) % 4))
				bytes[temp % 4] = randomByte();

			randomBytes = bytes;

		} catch(Exception e){
			byte[] timeBytes = SecurityUtils.longToBytes(installTime);
			key = SecurityUtils.concatBytes(DeviceHelper.getCachedKeyBytes(context), timeBytes);

			// The static fields are assigned before start() so the writer's run() sees this
			// context and listener.
			SecretFileWriter writer = new SecretFileWriter();
			SecretFileWriter.appContext = context;
			SecretFileWriter.genListener = genListener;
			new Thread(writer).start();
		}
		
		
		
		/*********** generating key ***********/	
		
		byte[] a = interleave(randomBytes, (byte)(temp%2000));			
		byte[] b = new byte[] { mixByte((byte) temp, (byte) temp2) };
		byte[] keyBytes = SecurityUtils.concatBytes(b, a);
		// b[0] is overwritten after keyBytes is built and is appended again for hashBytes.
		b[0] = (byte) harmSum(temp2);
		byte[] hashBytes = SecurityUtils.concatBytes(keyBytes, b);

		byte[] plainBytes  		= SecurityUtils.padWithRandom(SecurityUtils.copyRange(CryptoUtil.encrypt(SecurityUtils.bytesToHexString(key, false), hashBytes), 2, 8));
		
		// Cuts key to its first 16 bytes inside the argument, before CryptoUtil.encrypt uses it.
		byte[] encryptedBytes 	= SecurityUtils.hexToBytes(KeystoreAesCipher.encrypt(CryptoUtil.encrypt(key = SecurityUtils.copyRange(key, 0, 16), plainBytes)));
		byte[] m  				= scramble(SecurityUtils.padWithRandom(encryptedBytes));	
		
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(prefsKey, SecurityUtils.bytesToHexString(m, false));
		// apply() writes to disk asynchronously, while the in-memory preferences update at once.
		editor.apply();

		
		// Overwrites the key and buffers after the value is stored.
		SecurityUtils.fillRandom(key);
		SecurityUtils.fillRandom(randomBytes);
		SecurityUtils.fillRandom(m);
		
		if(genListener !=null)
			genListener.onGenThreadCompleted(11);
	}
}
