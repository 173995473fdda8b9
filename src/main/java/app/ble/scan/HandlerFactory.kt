package app.ble.scan

import android.os.Handler
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object HandlerFactory : FunctionReference(0), Function0<Handler> {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Handler::class.java)
    }

    override val name: String
        get() {
            return StringCipher.decodeWithStringCipher(
                "",
                12.toChar(),
                3.toChar()
            )
        }

    override fun getSignature(): String {
        return StringCipher.decodeWithCharCipher(
            "",
            183.toChar(),
            70.toChar(),
            3.toChar()
        )
    }

    override fun invoke(): Handler {
        return Handler()
    }
}
