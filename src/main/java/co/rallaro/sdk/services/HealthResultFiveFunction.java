/*
 * Combines five emitted values into one HealthResult by casting each to byte[] in argument order;
 * the private constructor leaves INSTANCE as the only instance.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.api.HealthResult;

import io.reactivex.functions.Function5;

public final class HealthResultFiveFunction implements Function5 {

  public static final HealthResultFiveFunction INSTANCE = new HealthResultFiveFunction();

  private HealthResultFiveFunction() {
  }

  @Override
  public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) {
    return new HealthResult((byte[]) first, (byte[]) second, (byte[]) third, (byte[]) fourth,
        (byte[]) fifth);
  }
}
