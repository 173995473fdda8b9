/*
 * Runs the register-device step by delegating to the enrollment service. Only when that Single
 * succeeds is the returned ID written into the SDK configuration as the device ID, so a failed
 * registration leaves the configuration unchanged.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesshub.models.RegisterDeviceResponse;
import com.telmetia.accesssdk.exceptions.AlObjects;

import io.reactivex.Single;

import java.io.IOException;

final class AlEnrollmentRegisterDeviceAction implements IAlActionSingleExecution<AlImmutableEnrollmentRegisterDeviceRequest, RegisterDeviceResponse>
{
    /**
     * Resolved when the action is constructed; run casts it to AlEnrollmentService, so any other
     * implementation fails there with ClassCastException.
     */
    private final IAlEnrollmentService enrollmentService = AlObjects.requireNonNull(AlSdkConfiguration.getServiceLocator().locateService(IAlEnrollmentService.class), "Enrollment service must not be null");

    @Override
    public Single<RegisterDeviceResponse> run(AlImmutableEnrollmentRegisterDeviceRequest request) throws IOException
    {
        // Store the registered device id in the SDK configuration
        return ((AlEnrollmentService) enrollmentService).registerDevice(request).doOnSuccess(response ->
                AlSdkConfiguration.updateConfiguration(configuration -> configuration.setDeviceId(response.getId())));
    }
}
