package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.readback.Apdus;
import com.assaabloy.mobilekeys.api.internal.readback.Open;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReadbackService {

	private final SessionFactory sessionFactory;
	private ClientApi client;
	private final String userId;
	private final String deviceId;

	public ReadbackService(SessionFactory sessionFactory, String userId, String deviceId) {
		client = new DefaultClientApi();
		this.sessionFactory = sessionFactory;
		this.userId = userId;
		this.deviceId = deviceId;
	}

	private List<String> transceiveAll(ReaderSession readerSession, List<String> commands) {
		List<String> readbackApdus = new ArrayList<>(commands.size());
		// check every APDU action
		for (String apdu : commands) {
			ApduCommand command = ApduCommand.parseHexString(apdu);
			ApduResult result;
			// check if the whole answer was received
			while (true) {
				result = readerSession.process(command);
				readbackApdus.add(result.toHexString());
				if (!result.isMoreDataStatus()) {
					break;
				}
				command = SeosApduFactory.getResponseCommand(result.status());
			}
			// check the correct answer
			if (!result.isValidStatus()) {
				return readbackApdus;
			}
		}
		return readbackApdus;
	}

	public void performReadback(final String mobileSdkUrl) throws ReadbackException {
		// open a reader session
		ReaderSession readerSession = null;
		try {
			// send a first phase message
			Open open = new Open(userId, deviceId);
			String json = new Gson().toJson(open);
			ClientResponse response = client.send(mobileSdkUrl, json, ClientApi.Phase.OPEN);
			// check a response
			if (!response.isSuccessful()) {
				throw new ClientException(StringDecoder.decode("", '\u00c4', '\u0003') + response.getErrorMessage());
			}
			Apdus apdus = new Gson().fromJson(response.getBody(), Apdus.class);
			if (!apdus.getReadbackApdus()
					.isEmpty()) {
				readerSession = sessionFactory.createReaderSession(SeosConstants.getSeosAppletAid(), false);
				do {
					List<String> readbackApdus = transceiveAll(readerSession, apdus.getReadbackApdus());
					// send next phase message
					json = new Gson().toJson(new Apdus(apdus.getSessionId(), readbackApdus));
					response = client.send(mobileSdkUrl, json, ClientApi.Phase.READBACK);
					// check a response
					if (!response.isSuccessful()) {
						throw new ClientException(StringDecoder.decode("", '\u00ac', '\u0001') + response.getErrorMessage());
					}
					apdus = new Gson().fromJson(response.getBody(), Apdus.class);
				} while (!apdus.getReadbackApdus()
						.isEmpty());
			}
		} finally {
			// close the reader session if it was opened
			if (readerSession != null) {
				readerSession.close();
			}
		}
	}

	public void setClient(ClientApi client) {
		this.client = client;
	}
}
