/*
 * Describes a partner module by name, title, text, image, logo and optional id, and opens it from
 * a context.
 */
package com.brilatix.core.ui.components

import android.content.Context

interface PartnerModuleInfo {
	val appModuleName: String
	val title: String
	val description: String
	val image: String
	val partnerLogoUrl: String
	val id: Long?
	fun openModule(context: Context)
}
