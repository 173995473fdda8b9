/*
 * Ends the screen by finishing the activity that hosts the fragment, and does nothing while the
 * fragment is detached.
 */
package com.renviren.router

import com.renviren.contract.GenericaContract
import com.renviren.view.GenericaFragment
import javax.inject.Inject

internal class GenericaRouter @Inject constructor(private val fragment: GenericaFragment) : GenericaContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
