/*
 * Bundle key shared by newInstance and the email getter.
 */
package com.brilatix.modules.forgotpassword.verify.view

const val EMAIL_KEY: String = "email"
