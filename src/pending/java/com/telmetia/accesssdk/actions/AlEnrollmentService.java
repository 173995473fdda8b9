/*
 * Performs the enrollment HTTP calls (device registration, account creation, and connecting an
 * account to an ID token) and turns each response into either its body or a typed SDK exception.
 * Each method reads the current SDK configuration and obtains the enrollment API client for its
 * environment. It rewrites transport errors through errorMapping and then classifies a missing
 * body by status code. Every error from the call chain is logged through AlLog.e before reaching
 * the subscriber.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesshub.api.AlMAHApiService;
import com.telmetia.accesshub.exceptions.AlMAHException;
import com.telmetia.accesshub.models.ConnectedAccountRequest;
import com.telmetia.accesshub.models.ConnectedAccountResponse;
import com.telmetia.accesshub.models.CreateAccountResponse;
import com.telmetia.accesshub.models.RegisterDeviceRequest;
import com.telmetia.accesshub.models.RegisterDeviceResponse;
import com.telmetia.accesshub.services.EnrollmentService;
import com.telmetia.accesssdk.exceptions.AlAccountConflictException;
import com.telmetia.accesssdk.exceptions.AlAccountConnectionException;
import com.telmetia.accesssdk.exceptions.AlAccountCreationException;
import com.telmetia.accesssdk.exceptions.AlDeviceEncryptionKeyException;
import com.telmetia.accesssdk.exceptions.AlDeviceRegistrationException;
import com.telmetia.accesssdk.exceptions.AlInvalidHeadersException;
import com.telmetia.accesssdk.exceptions.AlInvalidIdTokenException;
import com.telmetia.accesssdk.exceptions.AlInvalidIntegrationIdException;
import com.telmetia.accesssdk.exceptions.AlInvalidResponseException;
import com.telmetia.accesssdk.exceptions.AlInvalidSubscriptionKeyException;
import com.telmetia.accesssdk.exceptions.AlServerException;
import com.telmetia.alsecurity.exceptions.AlSecurityException;
import com.telmetia.logging.AlLog;

import io.reactivex.Single;

import java.io.IOException;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.spongycastle.util.encoders.Hex;

class AlEnrollmentService implements IAlEnrollmentService
{
    /**
     * Attached with onErrorResumeNext, so it sees only errors raised by the API client's Single,
     * never the status-code exceptions thrown later in map. It returns an error Single instead of
     * throwing, so the chain fails with the replacement exception.
     */
    private Single errorMapping(Throwable e)
    {
        // The hub client's own exception type is reported as an invalid response, dropping the
        // original cause.
        if (e instanceof AlMAHException)
        {
            return Single.error(new AlInvalidResponseException());
        }
        else if (e instanceof SSLPeerUnverifiedException)
        {
            return Single.error(new AlServerException());
        }
        else
        {
            // Any other error, from whichever of the three calls, becomes a device registration
            // exception wrapping the original throwable.
            return Single.error(new AlDeviceRegistrationException(e));
        }
    }

    /**
     * Connects the account to the caller's ID token under the request's integration ID. For
     * example, a bodiless 404 ends as AlInvalidIntegrationIdException, while an unlisted 422 with
     * error body "x" ends as AlAccountConnectionException with message "422: x".
     */
    public Single<ConnectedAccountResponse> connectedAccount(UUID accountId,
                                                             AlImmutableEnrollmentRequest request) throws IOException
    {
        // The cast runs synchronously, before any Single is returned, so a configuration of
        // another type throws ClassCastException directly to the caller.
        AlImmutableSdkConfiguration configuration = (AlImmutableSdkConfiguration) AlSdkConfiguration.getConfiguration();

        EnrollmentService service = AlMAHApiService.getServiceInstance(configuration.getEnvironment(), EnrollmentService.class, configuration);
        return service.connectedAccount(accountId,
                request.getIntegrationId(),
                new ConnectedAccountRequest(request.getIdToken())
        )
                .onErrorResumeNext(this::errorMapping)
                .map(response -> {
                    // A non-null body counts as success whatever the status code; only a missing
                    // body is classified by status below.
                    if (response.body() != null)
                    {
                        return response.body();
                    }
                    else
                    {
                        // RxJava delivers exceptions thrown inside map as the Single's error, so
                        // each case ends the chain with that exception, which doOnError then logs.
                        switch (response.code())
                        {
                            case 400:
                                throw new AlInvalidIdTokenException();
                            case 401:
                                throw new AlInvalidSubscriptionKeyException();
                            case 403:
                                throw new AlDeviceEncryptionKeyException();
                            case 404:
                                throw new AlInvalidIntegrationIdException();
                            case 409:
                                throw new AlAccountConflictException();
                            case 415:
                                throw new AlInvalidHeadersException();
                            case 500:
                                throw new AlServerException();
                            default:
                                try
                                {
                                    // A null error body yields the text "Unknown Error", so a
                                    // bodiless 418 gives "418: Unknown Error".
                                    throw new AlAccountConnectionException(response.code() + ": " + (response.errorBody() == null ? "Unknown Error" : response.errorBody().string()));
                                }
                                catch (IOException e)
                                {
                                    // Reading the error body failed, so that failure is logged and
                                    // an exception without a message replaces the detailed one.
                                    AlLog.e(e);

                                    throw new AlAccountConnectionException();
                                }
                        }
                    }
                })
                .doOnError(AlLog::e);
    }

    /**
     * Requests a new account. Status handling is narrower than in connectedAccount: 400, 404 and
     * 415 fall to the default branch, so a bodiless 400 with no error body becomes
     * AlAccountCreationException "400: Unknown Error".
     */
    public Single<CreateAccountResponse> createAccount(AlImmutableEnrollmentCreateAccountRequest request) throws IOException
    {
        AlImmutableSdkConfiguration configuration = (AlImmutableSdkConfiguration) AlSdkConfiguration.getConfiguration();

        EnrollmentService service = AlMAHApiService.getServiceInstance(configuration.getEnvironment(), EnrollmentService.class, configuration);

        return service.createAccount()
                .onErrorResumeNext(this::errorMapping)
                .map(response -> {
                    if (response.body() != null)
                    {
                        return response.body();
                    }
                    else
                    {
                        switch (response.code())
                        {
                            case 401:
                                throw new AlInvalidSubscriptionKeyException();
                            case 403:
                                throw new AlDeviceEncryptionKeyException();
                            case 409:
                                throw new AlAccountConflictException();
                            case 500:
                                throw new AlServerException();
                            default:
                                try
                                {
                                    throw new AlAccountCreationException(response.code() + ": " + (response.errorBody() != null ? response.errorBody().string() : "Unknown Error"));
                                }
                                catch (IOException e)
                                {
                                    AlLog.e(e);

                                    throw new AlAccountCreationException();
                                }
                        }
                    }
                })
                .doOnError(AlLog::e);
    }

    /**
     * Registers this device by sending its uncompressed ECC public key as hex. A key export
     * failure returns an error Single without contacting the server, bypassing both errorMapping
     * and the doOnError logging.
     */
    public Single<RegisterDeviceResponse> registerDevice(AlImmutableEnrollmentRegisterDeviceRequest request) throws IOException
    {
        AlImmutableSdkConfiguration configuration = (AlImmutableSdkConfiguration) AlSdkConfiguration.getConfiguration();

        EnrollmentService service = AlMAHApiService.getServiceInstance(configuration.getEnvironment(), EnrollmentService.class, configuration);
        RegisterDeviceRequest registerRequest;
        try
        {
            // Hex.toHexString writes two lowercase hex digits per byte, so the bytes 0x0A, 0xFF
            // become "0aff".
            registerRequest = new RegisterDeviceRequest(Hex.toHexString(configuration.exportEccDevicePublicKeyUncompressed()));
        }
        catch (AlSecurityException e)
        {
            return Single.error(new AlDeviceEncryptionKeyException(e));
        }

        // Here 400, 404 and 409 have no case of their own and end in the default branch as
        // AlDeviceRegistrationException carrying the status and error body text.
        return service.registerDevice(registerRequest)
                .onErrorResumeNext(this::errorMapping)
                .map(response -> {
                    if (response.body() != null)
                    {
                        return response.body();
                    }
                    else
                    {
                        switch (response.code())
                        {
                            case 401:
                                throw new AlInvalidSubscriptionKeyException();
                            case 403:
                                throw new AlDeviceEncryptionKeyException();
                            case 415:
                                throw new AlInvalidHeadersException();
                            case 500:
                                throw new AlServerException();
                            default:
                                try
                                {
                                    throw new AlDeviceRegistrationException(response.code() + ": " + (response.errorBody() != null ? response.errorBody().string() : "Unknown Error"));
                                }
                                catch (IOException e)
                                {
                                    AlLog.e(e);

                                    throw new AlDeviceRegistrationException();
                                }
                        }
                    }
                })
                .doOnError(AlLog::e);
    }
}
