package com.dallanex.kastlesdk;

/**
 * Handed out by {@link DallanexManager#fetchLoggingInteractor()}; the SDK's diagnostics are
 * written by {@link com.dallanex.kastlesdk.logging.KSLogger} once the manager is initialised.
 */
public interface KSLoggingInteractor {
}
