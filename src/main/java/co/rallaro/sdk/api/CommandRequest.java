/*
 * Body sent by Api.disableAutoUnlock and Api.saveRange, carrying command settings.
 */
package co.rallaro.sdk.api;

public class CommandRequest {
    public CommandSettings commandSettings;
}
