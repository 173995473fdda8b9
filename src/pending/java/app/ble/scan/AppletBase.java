/*
 * Base for applets that handle incoming APDU buffers through process. It has default hooks for
 * selection and sharing, and final helpers that hand registration and selection checks to
 * CardFacade.
 */
package app.ble.scan;

public abstract class AppletBase
	{
		public abstract void process(ApduBuffer apdu) throws SecureException;
		
		public static void unsupported (byte buffer[], short offset, byte length) throws SecureException
		{
			// Any command routed here fails with status word 0x6A81.
			SecureException.throwError(StatusCodes.SW_6A81);
		}
		
		public boolean canSelect() { return true; }
		public void onDeselect() { }

		public DispatchResult getShareable(FixedByteArray aid, byte accessMode)
		{
			// Returning null offers no shared object by default.
			return null;
		}

		// AIDs must be 5 to 16 bytes long
		public final void registerAid(byte buffer[], short offset, byte length) throws CardException
		{
			// An out-of-range length raises error 1 before CardFacade receives any data.
			if((length < 5) || (length > 16))
				CardException.throwError((short) 1);
			
			CardFacade.sendData(this, buffer, offset, length);
		}
		
		public final void register() throws CardException
		{
			CardFacade.registerApplet(this);
		}

		public final boolean isSelected()
		{
			return CardFacade.isResponseSuccess(this);
		}

	}
