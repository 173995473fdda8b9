/*
 * Acts as a bound, zero-argument function reference to a ReaderSession, so invoking it runs
 * authenticateReader on the session given at construction. The reflective name and signature are
 * decoded through StringCipher on each access, and getOwner reports ReaderSession as the declaring
 * class.
 */
package app.ble.scan

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ConnectFunction(receiver: ReaderSession) :
    FunctionReference(0, receiver),
    Function0<Unit> {
    override val name: String
        get() {
            return StringCipher.decodeWithStringCipher(
                "emorcPanmbge",
                253.toChar(),
                1.toChar()
            )
        }

    override fun getSignature(): String {
        return StringCipher.decodeWithStringCipher(
            "",
            9.toChar(),
            4.toChar()
        )
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ReaderSession::class.java)
    }

    override fun invoke() {
        connect()
    }

    /**
     * The cast holds because the constructor only accepts a ReaderSession as receiver.
     */
    fun connect() {
        (receiver as ReaderSession).authenticateReader()
    }
}
