/*
 * Wires a RewardFragment with its presenter and the shared fragment dependencies, taking all of
 * them from an app-wide AppComponent. The nested Factory rejects null arguments and then builds
 * the component. inject fills the fragment through BaseFragment_MembersInjector and pulls each
 * dependency from appComponent at call time. Nothing is cached here, so each inject call builds a
 * new RewardPresenter.
 */
package com.brilatix.modules.reward.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.reward.presenter.RewardPresenter;
import com.brilatix.modules.reward.view.RewardFragment;

import dagger.internal.Preconditions;

public final class DaggerRewardComponent implements RewardComponent {
  /**
   * Sole source of every dependency. Each accessor is called again on every injection.
   */
  private final AppComponent appComponent;

  private DaggerRewardComponent(AppComponent appComponent, RewardFragment fragment) {
    this.appComponent = appComponent;
  }

  public static RewardComponent.Factory factory() {
    return new Factory();
  }

  private RewardPresenter rewardPresenter() {
    // Creates a presenter from the wallet repository and the localized strings provider.
    // checkNotNull throws a NullPointerException carrying the message if appComponent returns null
    // for either of them.
    return new RewardPresenter(Preconditions.checkNotNull(appComponent.walletRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(RewardFragment fragment) {
    injectRewardFragment(fragment);
  }

  private RewardFragment injectRewardFragment(RewardFragment instance) {
    // The presenter is set first, then the listeners and the color, preferences and font
    // providers, each null-checked the same way. A null from any accessor aborts injection partway
    // and leaves the earlier fields already set.
    BaseFragment_MembersInjector.injectPresenter(instance, rewardPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements RewardComponent.Factory {
    @Override
    public RewardComponent create(AppComponent appComponent, RewardFragment fragment) {
      // Fails fast on a null component or fragment before anything is built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerRewardComponent(appComponent, fragment);
    }
  }
}
