package com.brilatix.modules.addpayment.view

/** Inserts "/" between every two characters of the input. */
internal object AddPaymentFragmentOnViewCreatedClosure2 : (String) -> String {
    /**
     * Splits into two-character chunks, so "1225" becomes "12/25"; an odd-length tail stays alone,
     * and empty input gives "".
     */
    override fun invoke(it: String): String = it.chunked(2).joinToString("/")
}
