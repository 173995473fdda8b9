/*
 * Gives each thread its own SensitiveBuffers, CardSession, lock flag and format byte, each made on
 * first access by a ThreadLocal subclass. clearCurve and resetState act as a paired acquire and
 * release on the flag, and each fails through StateError when called out of order; flush clears
 * the flag without that check.
 */
package app.ble.scan;

public class ThreadLocalContext implements ECKeyBuffers {

	private ThreadLocal<SensitiveBuffers> buffers = new BuffersLocal();
	private ThreadLocal<CardSession> contexts = new ContextLocal();
	private ThreadLocal<Byte> lockFlag = new LockLocal();
	private ThreadLocal<Byte> mode = new ModeLocal();

	public class BuffersLocal extends ThreadLocal<SensitiveBuffers> {
		public SensitiveBuffers initialValue() {
			return new SensitiveBuffers();
		}
	}

	public class LockLocal extends ThreadLocal<Byte> {
		public Byte initialValue() {
			return (byte) 0;
		}
	}

	public class ModeLocal extends ThreadLocal<Byte> {
		public Byte initialValue() {
			return (byte) 0;
		}
	}

	public class ContextLocal extends ThreadLocal<CardSession> {
		public CardSession initialValue() {
			return new CardSession();
		}
	}

	public void clearCurve() {
		// A second clearCurve with no resetState or flush in between fails with code 1.
		if (lockFlag.get() != 0)
			StateError.fail((short) 1);
		lockFlag.set((byte) 1);
	}

	public SensitiveBuffers getPointBuffer() {
		return buffers.get();
	}

	public CardSession getScalarBuffer() {
		return contexts.get();
	}

	public byte getFormat() {
		return mode.get();
	}

	public void setFormat(byte code) {
		mode.set(code);
	}

	public void resetState() {
		// Releasing while not held fails with code 2.
		if (lockFlag.get() == 0)
			StateError.fail((short) 2);
		lockFlag.set((byte) 0);
	}

	/**
	 * Returns the lock flag, which is only ever 0 or 1.
	 */
	public byte getSize() {
		return lockFlag.get();
	}

	/**
	 * Closes this thread's session and removes it, so the next getScalarBuffer creates a new
	 * CardSession.
	 */
	public void finish() {
		contexts.get().close();
		contexts.remove();
	}

	public void flush() {
		lockFlag.set((byte) 0);
	}

}
