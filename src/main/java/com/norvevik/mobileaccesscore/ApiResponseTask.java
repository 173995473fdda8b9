/*
 * Delivers an API reply to the dispatcher's handler: the request id travels in value, the response
 * text in message, and run passes both to onApiResponse.
 */
package com.norvevik.mobileaccesscore;

class ApiResponseTask extends ReaderDispatcher.ReaderTask {
    final ReaderDispatcher dispatcher;

    ApiResponseTask(ReaderDispatcher dispatcher, ReaderConnection reader, int requestId,
                    String response) {
        dispatcher.super(reader, requestId, response);
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.onApiResponse(reader, value, message);
    }
}
