package app.ble.scan;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;

public class EndpointInfoLoader {
  private final SessionFactory sessionOpener;
  private final EndpointStore seosContext;
  private final Environment environment;

  public EndpointInfoLoader(SessionFactory seScannerSession, EndpointStore seosContext, Environment environment) {
    this.sessionOpener = seScannerSession;
    this.seosContext = seosContext;
    this.environment = environment;
  }

  private Environment resolveEnvironment(EndpointData endpointData) {
    int configuredCode = endpointData.type();
    if (environment != null && environment.code() != configuredCode) {
      throw new ApiException(InternalErrorCode.ENDPOINT_ERROR,
          StringCipher.decodeWithStringCipher("", '.', '\u0002'));
    }
    // Code 4 denotes a custom environment, which must be configured explicitly
    if (environment == null && configuredCode == 4) {
      throw new ApiException(InternalErrorCode.ENDPOINT_ERROR,
          StringCipher.decodeWithStringCipher("", '\u00e3', '\0'));
    }

    return configuredCode == 4 ?
        environment : SeosEnvironment.fromCode(endpointData.type());
  }

  private EndpointInfo buildEndpointInfo(Session scannerSession) {
    CommandResult epParamsResult = scannerSession
        .execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
    CommandResultChecker.throwIfFailed(epParamsResult, StringCipher.decodeWithStringCipher("", '\u00fb', '\u0002'));
    CommandResult metaDataResult = scannerSession.execute(
        Commands.getSeosObject(
            SeosObjects.dataObject(EndpointData.DATA_OBJECT_ID)));
    CommandResultChecker.throwIfFailed(metaDataResult, StringCipher.decodeWithCharCipher("", '\r', '\\', '\0'));
    Environment configuredEnvironment;
    EndpointData metadata;
    if (metaDataResult.hasResponseData()) {
      DataObject result = (DataObject) metaDataResult.responseData();
      metadata = EndpointData.fromSeosData(result.seosData());
      configuredEnvironment = resolveEnvironment(metadata);
    } else {
      metadata = EndpointData.EMPTY;
      configuredEnvironment = null;
    }
    if (!epParamsResult.hasResponseData()) {
      throw new SecureElementException(
          StringCipher.decodeWithStringCipher("", 'K', '\u0005'));
    }
    return new EndpointInfo(metadata, configuredEnvironment,
        (EndpointParameters) epParamsResult.responseData(),
        scannerSession.selectionResult(), seosContext.getUrl(), seosContext);
  }
  public EndpointInfo loadEndpointInfo() throws SessionException {
    Session scannerSession = null;

    try {
      try {
        scannerSession = sessionOpener.establishSession(MobileKeys.ADMIN_SESSION_PARAMS);
      } catch (SessionException e) {
        // Fall back to an empty SEOS selection with the Genesis privacy keyset
        scannerSession = sessionOpener.establishSession(new SessionParameters.Builder()
            .setSelection(Select.selectEmptySeos())
            .setPrivacyKeyset(new GenesisPrivacyKeyset())
            .build());
      }
      return buildEndpointInfo(scannerSession);
    } finally {
      if (scannerSession != null) {
        scannerSession.close();
      }
    }
  }
}
