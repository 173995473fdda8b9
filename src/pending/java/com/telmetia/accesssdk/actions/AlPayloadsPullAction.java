/*
 * Pulls payloads by casting the run input to a pull request and handing it to the rights service
 * located through the AlSdkConfiguration singleton.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.exceptions.AlObjects;

import io.reactivex.Single;

import java.io.IOException;

final class AlPayloadsPullAction implements
        IAlActionSingleExecution {
    /**
     * Resolved when the action is constructed, so the service must already be registered.
     */
    private final IAlRightsService rightsService = AlObjects.requireNonNull(
            AlSdkConfiguration.getInstance().locateService(IAlRightsService.class),
            "Rights service must not be null");

    @Override
    public Single run(final Object input) throws IOException {
        // Any other input type throws ClassCastException here, while a null input passes the cast.
        final AlImmutablePayloadsPullRequest request = (AlImmutablePayloadsPullRequest) input;
        return ((AlRightsService) rightsService).pullPayloads(request);

    }

}
