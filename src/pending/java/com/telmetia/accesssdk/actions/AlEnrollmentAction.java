package com.telmetia.accesssdk.actions;

import com.telmetia.accesshub.models.ConnectedAccountResponse;
import com.telmetia.accesshub.models.CreateAccountResponse;
import com.telmetia.accesshub.models.RegisterDeviceResponse;
import com.telmetia.accesssdk.models.AlEnrollDeviceResponse;

import io.reactivex.Single;

/**
 * Order of operations:
 * 1) Call backend to register device ID
 * 2) Call backend to return a brand new account
 * 3) Call backend to connect an account to the idToken
 * 4) Wrap up all responses into one response object
 */
final class AlEnrollmentAction implements IAlActionSingleExecution<AlImmutableEnrollmentRequest, AlEnrollDeviceResponse>
{
    /**
     * Each step runs only after the previous Single succeeds; any error short-circuits the chain,
     * so a failed registration never creates an account.
     */
    @Override
    public Single<AlEnrollDeviceResponse> run(AlImmutableEnrollmentRequest request)
    {
        // Deferred so the factory lookup and request construction happen per subscription, not
        // when run() is called.
        return Single.defer(() -> {
                    /*
                    1) Call backend to register device ID
                    */
                    AlImmutableEnrollmentRegisterDeviceRequest internalRequest = new AlImmutableEnrollmentRegisterDeviceRequest(request.getIgnoreCache());
                    // Actions come from the configured factory provider, so the factory decides
                    // the concrete implementation used for this step.
                    IAlActionSingleExecution<AlImmutableEnrollmentRegisterDeviceRequest, RegisterDeviceResponse> action = AlSdkConfiguration.getActionFactoryProvider().getRegisterDeviceActionFactory().create(internalRequest);

                    return action.run(internalRequest);
                }
        ).flatMap(response -> {
            /*
            2) Call backend to return a brand new account
            */
            AlImmutableEnrollmentCreateAccountRequest internalRequest = new AlImmutableEnrollmentCreateAccountRequest(response.getId(), request.getIgnoreCache());
            // The registered device id from step 1 is carried into account creation.
            IAlActionSingleExecution<AlImmutableEnrollmentCreateAccountRequest, CreateAccountResponse> action = AlSdkConfiguration.getActionFactoryProvider().getCreateAccountActionFactory().create(internalRequest);

            // Both the device id and the new account id are kept alongside the original request so
            // step 3 and the final response can use them.
            return action.run(internalRequest).map(response1 -> new AlImmutableEnrollmentConnectedAccountRequest(response.getId(), response1.getId(), request));
        }).flatMap(request1 -> {
            /*
            3) Call backend to connect an account to the idToken
             */
            IAlActionSingleExecution<AlImmutableEnrollmentConnectedAccountRequest, ConnectedAccountResponse> action = AlSdkConfiguration.getActionFactoryProvider().getConnectedAccountActionFactory().create(request1);

            // The final response combines the device id, account id and connected account id from
            // all three steps.
            return action.run(request1).map(response2 -> new AlEnrollDeviceResponse(request1.deviceId, request1.accountId, response2.getId()));
        });
    }
}
