/*
 * Single-method callback that receives a successful value of type T.
 */
package com.dorralio.livesafesdk.common;

public interface Result<T> {
    void call(T success);
}
