package com.dallanex.kastlesdk.services.api.common;

/**
 * Holds no members.
 */
public class KSNetworkConfig {
}
