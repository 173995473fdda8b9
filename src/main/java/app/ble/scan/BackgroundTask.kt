/*
 * Runs the given action once on an AsyncTask worker thread and produces no result.
 */
package app.ble.scan

import android.os.AsyncTask

class BackgroundTask(val action: () -> Unit): AsyncTask<Void, Void, Void>() {

    override fun doInBackground(vararg params: Void?): Void? {

        action();

        return null;
    }
}
