package com.brilatix.modules.companies.router

import android.os.Bundle
import android.view.View
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.modules.companies.contract.CompaniesContract
import com.brilatix.modules.companies.view.CompaniesFragment
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import javax.inject.Inject

class CompaniesRouter @Inject constructor(
    private val fragment: CompaniesFragment
) : CompaniesContract.Router {

    override fun openNativeItem(item: CompanyEntity, arguments: Bundle?, sharedElements: Map<View, String>) {
        // Kept on the back stack, so going back from the details returns to the list; the
        // arguments and shared elements are not used.
        fragment.navigateToFragment(
            fragment = CompanyDetailsFragment.newInstance(item),
            addToBackStack = true
        )
    }

    override fun finish() = fragment.requireActivity().finish()
}
