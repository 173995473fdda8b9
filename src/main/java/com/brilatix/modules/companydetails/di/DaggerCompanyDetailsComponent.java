/*
 * Per-fragment injection component for the company details screen, made through factory().create
 * from the app-wide component and the fragment to inject. The constructor runs initialize, which
 * wires the fragment into a provider chain ending in a memoized router, so this component shares
 * one router. inject then fills the fragment's base-class fields with a fresh presenter and with
 * listeners, preferences and style providers read from the app component, each checked for null.
 */
package com.brilatix.modules.companydetails.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract;
import com.brilatix.modules.companydetails.presenter.CompanyDetailsPresenter;
import com.brilatix.modules.companydetails.router.CompanyDetailsRouter;
import com.brilatix.modules.companydetails.router.CompanyDetailsRouter_Factory;
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCompanyDetailsComponent implements CompanyDetailsComponent {
  // Source of every app-wide dependency; each one is requested from it at injection time rather
  // than kept in this class.
  private final AppComponent appComponent;

  private Provider<CompanyDetailsFragment> fragmentProvider;

  private Provider<CompanyDetailsRouter> companyDetailsRouterProvider;

  private Provider<CompanyDetailsContract.Router> bindRouterProvider;

  private DaggerCompanyDetailsComponent(AppComponent appComponentParam,
      CompanyDetailsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CompanyDetailsComponent.Factory factory() {
    return new Factory();
  }

  // Builds a new presenter on each call, while the router comes from the memoized provider, so
  // repeated injections get separate presenters that share one router. A null repository or
  // strings provider from the app component raises NullPointerException with the given message.
  private CompanyDetailsPresenter companyDetailsPresenter() {
    return new CompanyDetailsPresenter(Preconditions.checkNotNull(appComponent.companiesRepository(), "Cannot return null from a non-@Nullable component method"), bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final CompanyDetailsFragment fragmentParam) {
    // Order matters: the router factory needs the fragment provider, and the memoizing wrapper
    // needs the router provider, so each field must be set before the next line reads it.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.companyDetailsRouterProvider = CompanyDetailsRouter_Factory.create(fragmentProvider);
    // DoubleCheck keeps the first router it creates and returns it on later calls; the raw cast
    // lets the concrete router provider serve as the contract-typed one.
    this.bindRouterProvider = DoubleCheck.provider((Provider) companyDetailsRouterProvider);
  }

  @Override
  public void inject(CompanyDetailsFragment fragment) {
    injectCompanyDetailsFragment(fragment);
  }

  private CompanyDetailsFragment injectCompanyDetailsFragment(CompanyDetailsFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, companyDetailsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CompanyDetailsComponent.Factory {
    @Override
    public CompanyDetailsComponent create(AppComponent appComponent,
        CompanyDetailsFragment fragment) {
      // Null arguments fail here with NullPointerException, so a component never holds a null app
      // component or fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCompanyDetailsComponent(appComponent, fragment);
    }
  }
}
