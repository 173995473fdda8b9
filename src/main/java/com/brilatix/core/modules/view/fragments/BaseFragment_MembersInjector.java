package com.brilatix.core.modules.view.fragments;

import android.content.SharedPreferences;

import com.brilatix.core.modules.appboylistener.AppboyListener;
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener;
import com.brilatix.core.modules.pendolistener.PendoListener;
import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;

/**
 * Sets the injected fields that BaseFragment declares; the generated members injectors and
 * components of every fragment call these before setting their own fields.
 */
public final class BaseFragment_MembersInjector {
  private BaseFragment_MembersInjector() {
  }

  public static <PresenterType extends BasePresenter, ViewType extends BaseView> void injectPresenter(
      BaseFragment<PresenterType, ViewType> instance, PresenterType presenter) {
    instance.presenter = presenter;
  }

  public static void injectPrimaryColorProvider(BaseFragment<?, ?> instance,
      PrimaryColorProvider primaryColorProvider) {
    instance.primaryColorProvider = primaryColorProvider;
  }

  public static void injectFontsProvider(BaseFragment<?, ?> instance, FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }

  public static void injectColorsProvider(BaseFragment<?, ?> instance,
      ColorsProvider colorsProvider) {
    instance.colorsProvider = colorsProvider;
  }

  public static void injectSharedPreferences(BaseFragment<?, ?> instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAppboyListener(BaseFragment<?, ?> instance,
      AppboyListener appboyListener) {
    instance.appboyListener = appboyListener;
  }

  public static void injectDarklyListener(BaseFragment<?, ?> instance,
      ForceDarklyListener darklyListener) {
    instance.darklyListener = darklyListener;
  }

  public static void injectPendoListener(BaseFragment<?, ?> instance, PendoListener pendoListener) {
    instance.pendoListener = pendoListener;
  }
}
