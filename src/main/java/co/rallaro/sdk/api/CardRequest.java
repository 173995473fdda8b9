/*
 * Body for Api.updateCard: an org id plus accepted and enabled flags.
 */
package co.rallaro.sdk.api;

public class CardRequest {
    public String orgId;
    public boolean accepted;
    public boolean enabled;
}
