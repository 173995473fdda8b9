/*
 * Response wrapper exposing the organizations as a public list named items, which may be null.
 */
package co.rallaro.sdk.api;

import java.util.List;

public class OrgsResponse {
    public List<Org> items;
}
