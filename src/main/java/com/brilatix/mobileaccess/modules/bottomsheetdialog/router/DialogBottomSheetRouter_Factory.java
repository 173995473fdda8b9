/*
 * Builds a DialogBottomSheetRouter around a ConfirmationBottomSheetDialog; get() resolves the
 * dialog from the stored provider and forwards it to newInstance.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.router;

import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogBottomSheetRouter_Factory implements Factory<DialogBottomSheetRouter> {
  private final Provider<ConfirmationBottomSheetDialog> fragmentProvider;

  public DialogBottomSheetRouter_Factory(
      Provider<ConfirmationBottomSheetDialog> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DialogBottomSheetRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static DialogBottomSheetRouter_Factory create(
      Provider<ConfirmationBottomSheetDialog> fragmentProvider) {
    return new DialogBottomSheetRouter_Factory(fragmentProvider);
  }

  /**
   * Although the parameter is named fragment, it is typed as ConfirmationBottomSheetDialog, so
   * only that dialog type can back this router.
   */
  public static DialogBottomSheetRouter newInstance(ConfirmationBottomSheetDialog fragment) {
    return new DialogBottomSheetRouter(fragment);
  }
}
