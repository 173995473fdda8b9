/*
 * Exposes the factory that creates the bottom-sheet dialog's subcomponent.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.di

interface DialogBottomSheetInjectionsProvider {
    fun dialogBottomSheetComponent(): DialogBottomSheetComponent.Factory
}
