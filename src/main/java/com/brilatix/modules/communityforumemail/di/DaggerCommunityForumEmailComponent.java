/*
 * Wires a CommunityForumEmailFragment with its presenter and its BaseFragment members, all drawn
 * from a parent AppComponent. A caller gets a Factory from factory(), passes the AppComponent and
 * fragment to create, then calls inject on the fragment. Inject builds a fresh
 * CommunityForumEmailPresenter from the app's forum repository and localized strings. It then sets
 * that presenter and seven shared members on the fragment through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.communityforumemail.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforumemail.presenter.CommunityForumEmailPresenter;
import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment;

import dagger.internal.Preconditions;

public final class DaggerCommunityForumEmailComponent implements CommunityForumEmailComponent {
  /**
   * Sole source of every dependency this component hands out. Each one is fetched from it again at
   * injection time rather than stored here.
   */
  private final AppComponent appComponent;

  private DaggerCommunityForumEmailComponent(AppComponent appComponentParam,
      CommunityForumEmailFragment fragmentParam) {
    this.appComponent = appComponentParam;

  }

  public static CommunityForumEmailComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Returns a new presenter on every call, so each inject gives the fragment its own instance. A
   * null from either AppComponent method throws NullPointerException with the quoted message.
   */
  private CommunityForumEmailPresenter communityForumEmailPresenter() {
    return new CommunityForumEmailPresenter(Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(CommunityForumEmailFragment fragment) {
    injectCommunityForumEmailFragment(fragment);
  }

  /**
   * Returns the same instance it was given, after all eight setters have run on it.
   */
  private CommunityForumEmailFragment injectCommunityForumEmailFragment(
      CommunityForumEmailFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumEmailPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumEmailComponent.Factory {
    @Override
    public CommunityForumEmailComponent create(AppComponent appComponent,
        CommunityForumEmailFragment fragment) {
      // Both arguments must be non-null, so a missing one fails here with NullPointerException
      // rather than later during inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumEmailComponent(appComponent, fragment);
    }
  }
}
