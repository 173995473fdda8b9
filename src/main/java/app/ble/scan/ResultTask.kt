/*
 * Runs work on an AsyncTask worker thread, then on completion calls onSuccess with a non-null
 * result or onError with the failure.
 */
package app.ble.scan

import android.os.AsyncTask

class ResultTask<ResultType: Any>(
    val work: () -> ResultType?,
    val onSuccess: (ResultType) -> Unit,
    val onError: (Throwable) -> Unit
): AsyncTask<Void, Void, ResultType?>() {

    private lateinit var error: Throwable;

    override fun doInBackground(vararg params: Void?): ResultType? {

        try {
            // A null result is turned into an exception, so a null reaching onPostExecute always
            // means error was set.
            return work() ?: throw NullPointerException("work returned null");

        } catch (e: Throwable) {

            error = e;
        }

        return null;
    }

    override fun onPostExecute(result: ResultType?) {

        if (result !== null) {

            onSuccess(result);

        } else {

            onError(error);
        }
    }
}
