package com.dallanex.kastlesdk;

/**
 * The logging interactor kept by {@link DallanexManager} until it is cleared.
 */
class KSLoggingImplementor implements KSLoggingInteractor {
}
