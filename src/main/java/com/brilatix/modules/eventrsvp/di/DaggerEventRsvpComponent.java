/*
 * Injects an EventRsvpBottomSheet with a presenter and with font and color providers, all sourced
 * from the app component. Unlike the email component, it holds no providers of its own: the bottom
 * sheet passed to the factory is only null-checked and not stored, and the presenter is assembled
 * from four app-component repositories at injection time.
 */
package com.brilatix.modules.eventrsvp.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter;
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet;
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerEventRsvpComponent implements EventRsvpComponent {
  private final AppComponent appComponent;

  private DaggerEventRsvpComponent(AppComponent appComponentParam,
      EventRsvpBottomSheet eventRsvpBottomSheetParam) {
    this.appComponent = appComponentParam;
  }

  public static EventRsvpComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Each call builds a new presenter; a null from any app-component accessor throws a
   * NullPointerException with the given message before construction.
   */
  private EventRsvpPresenter eventRsvpPresenter() {
    return new EventRsvpPresenter(Preconditions.checkNotNull(appComponent.eventsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(EventRsvpBottomSheet eventRsvpBottomSheet) {
    injectEventRsvpBottomSheet(eventRsvpBottomSheet);
  }

  /**
   * Sets three members, the presenter first and then the fonts and colors providers, and returns
   * the instance unchanged.
   */
  private EventRsvpBottomSheet injectEventRsvpBottomSheet(EventRsvpBottomSheet instance) {
    EventRsvpBottomSheet_MembersInjector.injectPresenter(instance, eventRsvpPresenter());
    EventRsvpBottomSheet_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    EventRsvpBottomSheet_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements EventRsvpComponent.Factory {
    @Override
    public EventRsvpComponent create(AppComponent appComponent,
        EventRsvpBottomSheet eventRsvpBottomSheet) {
      // Null arguments fail here with a NullPointerException rather than later during injection.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(eventRsvpBottomSheet);
      return new DaggerEventRsvpComponent(appComponent, eventRsvpBottomSheet);
    }
  }
}
