/*
 * A function object that calls toString on its argument, giving "null" for a null argument.
 */
package app.ble.scan

public object ToStringFunction: (Any?) -> String {

    override fun invoke(arg: Any?): String {

        return arg.toString();
    }
}
