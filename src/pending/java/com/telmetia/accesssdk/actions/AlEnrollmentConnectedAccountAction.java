/*
 * Adapts the connect-account step to the raw IAlActionSingleExecution interface: the enrollment
 * service is looked up when the action is built, and run casts its argument to
 * AlImmutableEnrollmentConnectedAccountRequest and passes its account ID and enrollment request to
 * AlEnrollmentService.connectedAccount.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.exceptions.AlObjects;

import io.reactivex.Single;

import java.io.IOException;

final class AlEnrollmentConnectedAccountAction implements IAlActionSingleExecution
{
    private final IAlEnrollmentService enrollmentService = AlObjects.requireNonNull(AlSdkConfiguration.getServiceLocator().locateService(IAlEnrollmentService.class), "Enrollment service must not be null");

    @Override
    public Single run(Object config) throws IOException
    {
        AlImmutableEnrollmentConnectedAccountRequest request = (AlImmutableEnrollmentConnectedAccountRequest) config;
        return ((AlEnrollmentService) enrollmentService).connectedAccount(request.accountId, request.getEnrollmentRequest());
    }
}
