/*
 * An unchecked RuntimeException that carries only a message.
 */
package app.ble.scan

class CheckFailedException(msg: String): RuntimeException(msg)
