/*
 * Exposes a listener's keyHandler as a mutable Kotlin property reference, so reads and writes
 * through the reference act on the bound listener.
 */
package app.ble.scan

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ConfigurationProperty(listener: BleOpeningListener) : MutablePropertyReference0(listener) {
    override fun get(): Any? {
        return (receiver as BleOpeningListener).keyHandler
    }

    /**
     * Any value other than a BleScanner4, null included, makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as BleOpeningListener).keyHandler = value as BleScanner4
    }

    override val name: String
        get() = StringDecoder.decodeWithStringCipher("", '¶', '\u0000')

    /**
     * The owner is the listener class itself, not the bound instance.
     */
    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(BleOpeningListener::class.java)

    override fun getSignature(): String =
        StringDecoder.decodeWithCharCipher("", '\u0006', 'K', '\u0002')
}
