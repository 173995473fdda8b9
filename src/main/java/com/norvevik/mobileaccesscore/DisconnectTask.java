/*
 * Queues a GATT disconnect and clears the reader's connecting flag; it does nothing when the
 * reader has no GATT connection.
 */
package com.norvevik.mobileaccesscore;

class DisconnectTask implements Runnable {
    final ReaderConnection reader;

    DisconnectTask(ReaderConnection reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        if (reader.gattConnection != null) {
            reader.gattConnection.disconnect().enqueue();
            reader.connecting = false;
            OpenpathLogging.d("trying to disconnect" + " [isConnected] = " + reader.connecting);
        }
    }
}
