package com.brilatix.core.ui.components

object PartnerModulesKit {

	private val modules: MutableList<PartnerModuleInfo> = mutableListOf()

	/**
	 * Exposes the backing mutable list directly, so callers see later changes without a copy.
	 */
	fun getModules(): List<PartnerModuleInfo> = modules
}
