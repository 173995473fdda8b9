/*
 * Implements CipherEngine by delegating to CardFacade and its session. Lookups, command building
 * and access to channels or keys pass straight through. finishOperation binds a sender to an AID
 * and then sends that sender the given bytes while the AID is active. The session's active entry
 * is swapped during creation and restored in a finally block, and failures are rethrown as
 * RuntimeException with their message and cause.
 */
package app.ble.scan;

public class AppletHost implements CipherEngine
	{
		public AppletHost()
		{
			CryptoFacade.getMaxBlockSize();
		}

		public AppletHost(byte statusMask)
		{
			this();
			// A static call, so the flags are set on ApduBuffer as a whole, not on this host.
			ApduBuffer.setStatusFlags(statusMask);
		}

		private FixedByteArray registerApplet(FixedByteArray aid, CommandSender sender) throws CardException
		{
			// A null sender raises error 1 before the session binding changes.
			if(sender == null)
				CardException.throwError((short) 1);

			CardFacade.getSession().bind(aid, sender);
			return aid;
		}

		private FixedByteArray createApplet(FixedByteArray aid, byte buffer[], short offset, byte length)
				throws RuntimeException
		{
			// The previously active session entry is restored afterwards
			FixedByteArray priorSession = CardFacade.getSession().allocate();

			try
			{
				CardFacade.getSession().activate(aid);

				CommandSender sender = CardFacade.getSession().findSender(aid);

				// An AID with no bound sender raises reason 4, which the catch below rethrows
				// inside a RuntimeException message.
				if (sender == null)
				{
					CardException.throwError((short) 4);
				}

				sender.send(buffer, offset, length);
			}
			catch(Exception e)
			{
				// CardException messages also carry the numeric reason code; other exceptions keep
				// only their message and cause.
				if(e instanceof CardException)	{
					String m = "CreateApplet failed - message:" + e.getMessage() +
							", cause: " + e.getCause() +
							" Javacard reason: "	+ (int) ((CardException) e).getReason();
					throw new RuntimeException(m);
				}
				else
					throw new RuntimeException("CreateApplet failed - message:" + e.getMessage() + ", cause: " + e.getCause());
			}
			finally
			{
				// Runs on both success and failure, so the earlier entry is made active again even
				// when a RuntimeException leaves the method.
				CardFacade.getSession().activate(priorSession);
			}

			return aid;
		}

	@Override
	public AppletBase createKeyPair(FixedByteArray param)
	{
		return CardFacade.getSession().findApplet(param);
	}

	@Override
	public FixedByteArray processBlock(byte buffer[], short offset, byte length)
	{
		return CardFacade.newCommand(buffer, offset, length);
	}

	@Override
	public ByteConvertible beginSign(Aid aid) throws CardException
	{
		return CardFacade.openChannel(aid);
	}

	@Override
	public ByteConvertible beginEncrypt(Aid aid)
	{
		return CardFacade.lookupKey(aid);
	}

	@Override
	public ByteConvertible beginVerify(FixedByteArray proxy) throws CardException
	{
		return CardFacade.getResponse(proxy);
	}

	@Override
	public FixedByteArray finishOperation(FixedByteArray aid,
										  CommandSender sender,
										  byte buffer[],
										  short offset,
										  byte length)
			throws CardException
	{
		FixedByteArray result;
		// Binding must come first because createApplet looks up the sender bound to the AID and
		// fails with reason 4 if none is found; both calls return the same aid, so overwriting
		// result loses nothing.
		result = registerApplet(aid, sender);
		result = createApplet(aid, buffer, offset, length);
		return result;
	}

	@Override
	public FixedByteArray loadKey(FixedByteArray aid, CommandSender sender)
			throws CardException
	{
		// Passes an empty buffer, so the bound sender is sent zero bytes.
		return finishOperation(aid, sender, new byte[0], (short) 0, (byte) 0);
	}

	@Override
	public void resetEngine()
	{
		CardFacade.getSession().resetSession();
	}

	@Override
	public void clearState()
	{
		// The session is reset first and then cleared.
		resetEngine();

		CardFacade.getSession().clear();
	}

	@Override
	public void setMode(byte mode)
	{
		CardFacade.setProtocol(mode);
	}

}
