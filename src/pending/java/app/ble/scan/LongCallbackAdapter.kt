/*
 * Turns EntryCache.handleLong into a Kotlin (Long) -> Unit value: invoke casts the bound receiver
 * back to EntryCache and passes each Long to it. The name and signature strings come from
 * TextDecoder.
 */
package app.ble.scan

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class LongCallbackAdapter(receiver: EntryCache) : FunctionReference(1, receiver), Function1<Long, Unit> {
    fun dispatchLong(l: Long) {
        (receiver as EntryCache).handleLong(l)
    }
    override val name: String
        get() = TextDecoder.decodeWithOffset("", '\u00a5', '\u0003', '\u0003')
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(EntryCache::class.java)
    override fun getSignature(): String = TextDecoder.decodeWithOffset("", '\u0006', '\u0093', '\u0003')
    override fun invoke(p1: Long) = dispatchLong(p1)
}
