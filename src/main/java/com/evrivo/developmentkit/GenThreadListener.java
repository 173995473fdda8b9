package com.evrivo.developmentkit;

/**
 * Callback that signals completion of generation-related work.
 */
interface GenThreadListener {
    /**
     * Called when background generation work finishes.
     *
     * @param result numeric status/result code
     */
    void onGenThreadCompleted(int result);
 }
