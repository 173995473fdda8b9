/*
 * Ends an API request that has gone unanswered: it clears the reader's pending flag, resets
 * requestId to -1 and then posts a null response.
 */
package com.norvevik.mobileaccesscore;

class ApiTimeoutTask implements Runnable {
    final ReaderConnection reader;

    ApiTimeoutTask(ReaderConnection reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        OpenpathLogging.v("reader " + reader.readerId + " api request "
                + reader.requestId + " timed out");
        reader.requestPending = false;
        reader.requestId = -1;
        // Because requestId was reset on the previous line, the posted response carries -1 rather
        // than the id that timed out.
        reader.listener.postApiResponse(reader, reader.requestId, null);
    }
}
