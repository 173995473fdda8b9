/*
 * Request body that carries only a name.
 */
package co.rallaro.sdk.api;

public class UserRequest {

    public final Name name;

    public UserRequest(Name name) {
        this.name = name;
    }

}
