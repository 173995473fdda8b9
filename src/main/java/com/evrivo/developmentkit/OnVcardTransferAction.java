/*
 * Callback for the stages of a card transfer request, with a status on success or failure.
 */
package com.evrivo.developmentkit;

public interface OnVcardTransferAction {
    void onTransferRequestFailed(int status);

    void onTransferRequestInitiated();

    void onTransferRequestSuccessful(int status);
}
