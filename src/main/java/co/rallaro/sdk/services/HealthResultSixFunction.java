/*
 * Combines six emitted values into one HealthResult, casting each to byte[] in argument order, so
 * a value of another type fails with ClassCastException; INSTANCE is the only instance.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.api.HealthResult;

import io.reactivex.functions.Function6;

public final class HealthResultSixFunction implements Function6 {

  public static final HealthResultSixFunction INSTANCE = new HealthResultSixFunction();

  private HealthResultSixFunction() {
  }

  @Override
  public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth,
      Object sixth) {
    return new HealthResult((byte[]) first, (byte[]) second, (byte[]) third, (byte[]) fourth,
        (byte[]) fifth, (byte[]) sixth);
  }
}
