/*
 * Checks a PIN of fixed maximum length against caller input while counting down a budget of tries.
 * Each verify call spends one try while any remain, and a full-length match marks the PIN
 * validated and restores the budget. changePin replaces the value and resets both the budget and
 * the flag. The try count and the validated flag each live in a one-element array.
 */
package app.ble.scan;

import codec.ByteUtils;

public class Pin implements Validator
{
	private static final byte ZERO = 0,
					   ONE = 1;

	private boolean[] validated;

	private byte[] triesRemaining;

	private byte[] pin;
	private byte pinLength,
				maxLength;
	private byte maxTries;

	public Pin(byte zeroTries, byte length) throws SystemException
	{
		// Both the try budget and the capacity must be positive, otherwise error 1 is raised.
		if(zeroTries <= 0 || length <= 0)
			SystemException.throwError((short) 1);

		this.pin = new byte[length];
		pinLength = length;
		maxLength = length;
		maxTries = zeroTries;
		triesRemaining = new byte[1];
		resetTries();
		validated = CryptoFacade.newBooleanArray((short) 1, (byte) 1);
		setValidated(false);
	}

    private void decrementTries()
    {
        byte[] triesRemaining = this.triesRemaining;
        // Writes triesRemaining[0] minus one back into the single slot; verify calls this only
        // while the count is above zero, so it never goes below zero.
        ByteUtils.fillBytes(triesRemaining, (short) 0, (short) 1, (byte) (triesRemaining[0] - 1));
    }

    private void resetTries()
    {
        ByteUtils.fillBytes(triesRemaining, (short) 0, (short) 1, maxTries);
    }

	@Override
	public byte getType()
	{
		// Returns the remaining try count, so zero here means verify refuses all input.
		return (byte) this.triesRemaining[0];
	}

	public void resetAll()
	{
		this.resetTries();

		setValidated(false);
	}

    public void setValidated(boolean validated)
    {
        this.validated[0] = validated;
    }

	@Override
	public boolean verify(byte buffer[], short offset, byte length)
			throws ArrayIndexOutOfBoundsException, NullPointerException
	{
		setValidated(false);

		// Tries are only consumed while some remain
		boolean refusePin	= (getType() == 0);
		if(!refusePin)
			decrementTries();

		// A positive length must equal the stored PIN length, and tries must not be used up. For
		// example, with a 4-byte PIN and 3 tries, a 4-byte attempt goes on to the comparison and
		// leaves 2 tries unless it matches.
		if(length > 0)
		{
			if(length != this.pinLength || refusePin)
				return false;
		}

		// A match restores the full budget, so only failures in a row use up the tries.
		if(ByteUtils.compareBytes(buffer, offset, this.pin, (short) 0, (short) length) == ZERO)
		{
			if(length == this.pinLength)
			{
				setValidated(true);
				resetTries();

				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isReady()
	{
		return wasValidated();
	}

	public void changePin(byte buffer[], short offset, byte length) throws SystemException
	{
		// The new PIN may be shorter than the capacity set at construction, but not longer.
		if(length > this.maxLength)
			SystemException.throwError((short) 1);

		ByteUtils.copyBytes(buffer, offset, this.pin, ZERO, length);
		this.pinLength = length;
		this.triesRemaining[0] = this.maxTries;
		setValidated(false);
	}

	@Override
	public void reset()
	{
		// Takes effect only after a successful verify; otherwise the try count is left as it is.
		if(isReady())
			this.resetAll();
	}

	public boolean wasValidated()
	{
		return validated[0];
	}


}
