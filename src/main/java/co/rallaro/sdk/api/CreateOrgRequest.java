/*
 * Request body carrying only a Name, set through the constructor.
 */
package co.rallaro.sdk.api;

public class CreateOrgRequest {
    public Name name;

    public CreateOrgRequest(Name name) {
        this.name = name;
    }
}
