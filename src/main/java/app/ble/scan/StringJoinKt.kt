/*
 * Joins items into one string with the separator, turning each item into text with
 * ToStringFunction unless another transform is passed.
 */
package app.ble.scan

public inline fun <T> joinWith(sep: CharSequence, items: Iterable<T>): String {
    return joinWithDefault(sep, items);
}
public fun <T> joinWithDefault(
    sep: CharSequence,
    items: Iterable<T>,
    transform: (T) -> String = ToStringFunction,
): String {
    return items.joinToString(sep, transform = transform);
}
