/*
 * Immutable request body that carries only an organization's name, which may be null.
 */
package co.rallaro.sdk.api;

public class OrgRequest {
    public final Name name;

    public OrgRequest(Name name) {
        this.name = name;
    }
}
