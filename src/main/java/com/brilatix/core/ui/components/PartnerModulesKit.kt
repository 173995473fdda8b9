package com.brilatix.core.ui.components

object PartnerModulesKit {

	private val modules: MutableList<PartnerModuleInfo> = mutableListOf()

	/**
	 * Exposes the backing mutable list directly, so callers see later changes without a copy.
	 */
	fun getModules(): List<PartnerModuleInfo> = modules

	/**
	 * Registers a partner module once; the home screen opens it for a native module whose route is
	 * its appModuleName.
	 */
	fun addModule(module: PartnerModuleInfo) {
		if (modules.none { it.appModuleName == module.appModuleName }) modules.add(module)
	}
}
