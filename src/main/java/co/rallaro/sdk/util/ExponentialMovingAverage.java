/*
 * Keeps an exponential moving average with a fixed weight of 0.5 for each new sample.
 */
package co.rallaro.sdk.util;

public class ExponentialMovingAverage {

  public final float alpha;
  public float value;

  public ExponentialMovingAverage(float initialValue) {
    this(initialValue, 0.5f);
  }

  private ExponentialMovingAverage(float initialValue, float alpha) {
    this.alpha = alpha;
    this.value = initialValue;
  }

  public void update(float value) {
    // With alpha 0.5, a value of 10 updated with 20 becomes 15.
    this.value = alpha * value + (1 - alpha) * this.value;
  }

}
