/*
 * Fills the presenter, fonts provider and colors provider fields of an EventRsvpBottomSheet.
 * injectMembers pulls one value from each stored provider and passes it to the matching static
 * setter. The static setters also let a component assign fields directly with values it already
 * has. Because the setters write straight onto the instance, those fields must be visible from
 * this package and cannot be private.
 */
package com.brilatix.modules.eventrsvp.view;

import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRsvpBottomSheet_MembersInjector implements MembersInjector<EventRsvpBottomSheet> {
  private final Provider<EventRsvpPresenter> presenterProvider;

  private final Provider<FontsProvider> fontsProvider;

  private final Provider<ColorsProvider> colorsProvider;

  public EventRsvpBottomSheet_MembersInjector(Provider<EventRsvpPresenter> presenterProvider,
      Provider<FontsProvider> fontsProvider, Provider<ColorsProvider> colorsProvider) {
    this.presenterProvider = presenterProvider;
    this.fontsProvider = fontsProvider;
    this.colorsProvider = colorsProvider;
  }

  public static MembersInjector<EventRsvpBottomSheet> create(
      Provider<EventRsvpPresenter> presenterProvider, Provider<FontsProvider> fontsProvider,
      Provider<ColorsProvider> colorsProvider) {
    return new EventRsvpBottomSheet_MembersInjector(presenterProvider, fontsProvider, colorsProvider);
  }

  @Override
  public void injectMembers(EventRsvpBottomSheet instance) {
    // Fields are set in the order presenter, fonts, colors. No value is checked for null here, so
    // a provider that returns null leaves that field null.
    injectPresenter(instance, presenterProvider.get());
    injectFontsProvider(instance, fontsProvider.get());
    injectColorsProvider(instance, colorsProvider.get());
  }

  public static void injectPresenter(EventRsvpBottomSheet instance, EventRsvpPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFontsProvider(EventRsvpBottomSheet instance,
      FontsProvider fontsProvider) {
    instance.fontsProvider = fontsProvider;
  }

  public static void injectColorsProvider(EventRsvpBottomSheet instance,
      ColorsProvider colorsProvider) {
    instance.colorsProvider = colorsProvider;
  }
}
