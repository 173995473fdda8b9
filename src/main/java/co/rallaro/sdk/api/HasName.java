/*
 * Single-method contract for types that expose a string name.
 */
package co.rallaro.sdk.api;

public interface HasName {
    String name();
}
