package com.evrivo.developmentkit;

/**
 * Callbacks are delivered by UpdateListenerRegistry on the main thread, one per finished card
 * operation.
 */
interface CardOperationListener {

    /**
     * Method send every time that a revoke check of the VCards has been processed.
     */
    void onRevokeCheckEnded();

    /**
     * Method send every time that a transferable check has been processed.
     */
    void onTransferableCheckEnded();

    /**
     * Method send every time that a complete update on the card has been processed.
     */
    void onCompleteUpdationEnded();

    /**
     * Method send every time that a part update on the card has been processed.
     */
    void onPartUpdationEnded();
}
