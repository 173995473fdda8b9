package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.exceptions.AlObjects;

import io.reactivex.Single;

import java.io.IOException;

/**
 * Adapts the create-account step to the raw IAlActionSingleExecution interface: the enrollment
 * service is looked up when the action is built, and run casts its argument and hands it to
 * AlEnrollmentService.createAccount.
 */
final class AlEnrollmentCreateAccountAction implements IAlActionSingleExecution
{
    private final IAlEnrollmentService enrollmentService = AlObjects.requireNonNull(AlSdkConfiguration.getServiceLocator().locateService(IAlEnrollmentService.class), "Enrollment service must not be null");

    @Override
    public Single run(Object config) throws IOException
    {
        AlImmutableEnrollmentCreateAccountRequest request = (AlImmutableEnrollmentCreateAccountRequest) config;
        return ((AlEnrollmentService) enrollmentService).createAccount(request);
    }
}
