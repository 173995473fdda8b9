/*
 * Starts the sign-up flow from intent extras. navigate packs the email, building list, guest and
 * SSO flags and user info into an Intent, and onCreate reads them back under the same keys to
 * choose the first fragment. With exactly one building, the building step is skipped and account
 * creation opens with a form already holding that building's uuid. Any other count opens building
 * selection. The companion's key constants tie the two ends together.
 */
package com.brilatix.modules.signup.building.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.signup.account.view.CreateAccountFragment

class SignUpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        postponeEnterTransition()

        // Runs only on first creation, so a fragment already restored after recreation is not
        // added a second time.
        if (savedInstanceState == null) {
            // Without the buildings extra, as when navigate got a null list, no fragment is shown
            // here.
            intent.getParcelableArrayListExtra<SignupBuildingEntity>(BUILDINGS)?.let { buildingsList ->
                val email = intent.getStringExtra(EMAIL) ?: ""

                val isGuest = intent.getBooleanExtra(GUEST, false)
                val isFromSSO = intent.getBooleanExtra(FROM_SSO, false)
                // Null when the extra is absent; a value of another type would make the cast
                // throw.
                val userInfoEntity = intent.getSerializableExtra(USER_INFO_ENTITY) as UserInfoEntity?

                if (buildingsList.size == SINGLE_BUILDING) {
                    // Signup type: 2 for guests, 1 otherwise
                    val signupForm = SignUpEntity(
                            email = email,
                            homeBaseBuildingUuid = buildingsList.first().uuid,
                            signupType = if (isGuest) 2 else 1
                    )

                    // Only the selection branch forwards the SSO flag and user info.
                    navigateToFragment(CreateAccountFragment.newInstance(signupForm))
                } else {
                    // Reached for zero buildings as well as for two or more; toList copies the
                    // ArrayList into a plain List.
                    navigateToFragment(SelectBuildingFragment.newInstance(
                            email = email,
                            buildingsList = buildingsList.toList(),
                            guest = isGuest,
                            fromSso = isFromSSO,
                            userInfoEntity = userInfoEntity
                    ))
                }
            }
        }
    }

    override fun getFragmentContainerId(): Int = R.id.container

    companion object {
        /**
         * Does nothing when activity is null.
         */
        fun navigate(activity: Activity?,
                     email: String,
                     buildingsList: List<SignupBuildingEntity>?,
                     guest: Boolean,
                     fromSso: Boolean = false,
                     userInfoEntity: UserInfoEntity? = null) {
            activity?.run {
                val intent = Intent(this, SignUpActivity::class.java)
                buildingsList?.let { list ->
                    ArrayList<SignupBuildingEntity>().let {
                        it.addAll(list)
                        intent.putParcelableArrayListExtra(BUILDINGS, it)
                    }
                }

                intent.putExtra(EMAIL, email)
                intent.putExtra(GUEST, guest)
                intent.putExtra(FROM_SSO, fromSso)
                intent.putExtra(USER_INFO_ENTITY, userInfoEntity)
                startActivity(intent)
            }
        }

        private const val SINGLE_BUILDING = 1

        /**
         * These keys are shared by navigate and onCreate; changing one side alone loses that
         * value.
         */
        const val GUEST = "guest"
        const val BUILDINGS = "buildings"
        const val EMAIL = "email"
        const val FROM_SSO = "from_sso"
        const val USER_INFO_ENTITY = "user_info_entity"
    }
}
