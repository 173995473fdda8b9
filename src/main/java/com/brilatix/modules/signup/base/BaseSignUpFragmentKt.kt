/*
 * Constants shared by sign-up screens: step totals and an entity key.
 */
@file:JvmName("BaseSignUpFragmentKt")

package com.brilatix.modules.signup.base

const val SIGNUP_TOTAL_STEP = 5
const val SIGNUP_TOTAL_STEP_FOR_SSO = 3
const val SIGN_UP_ENTITY = "sign_up_entity"
