/*
 * Single-method contract for types that expose a string id.
 */
package co.rallaro.sdk.api;

public interface HasIdentifier {
    String id();
}
