// Stand-in for the Pendo Android SDK, which no registry serves: where an ErrorContextException
// came from.
package sdk.pendo.io.model;

public interface ErrorSource {
}
