/*
 * Constants for pulling out an email domain and inserting it into text.
 */
@file:JvmName("EmailFragmentKt")

package com.brilatix.modules.email.view

const val EMAIL_DOMAIN_DELIMITER = "@"

const val DOMAIN_PATTERN = "{domain}"
