/*
 * Wraps a Context as a function that looks up a system service by name through getSystemService.
 */
package app.ble.scan

import android.content.Context

public class SystemServiceRef(private val context: Context): (String) -> Any? {

    override fun invoke(serviceName: String): Any? {

        return context.getSystemService(serviceName);
    }
}
