/*
 * A two-argument predicate that accepts every pair of values by returning true.
 */
package app.ble.scan

object AlwaysTrueFunction: (Any, Any) -> Boolean {

    override fun invoke(p1: Any, p2: Any): Boolean {

        return true;
    }
}
