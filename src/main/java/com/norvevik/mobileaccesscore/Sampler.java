package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

/**
 * Contract for a component that collects numeric samples and reports them with a tag and a
 * location-observer state.
 */
interface Sampler {
  /**
   * formatValue formats a sampled value.
   */
  String formatValue(double value);

  /**
   * getSamples returns the sampled values.
   */
  ArrayList<Double> getSamples();

  /**
   * getState returns the current state.
   */
  LocationService.LocationObserver getState();

  /**
   * close closes the sampler.
   */
  void close();

  /**
   * getTag returns the sampler's tag.
   */
  String getTag();

  /**
   * start starts the sampler.
   */
  void start();
}
