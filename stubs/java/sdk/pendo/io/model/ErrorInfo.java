// Stand-in for the Pendo Android SDK, which no registry serves: the description attached to an
// ErrorContextException.
package sdk.pendo.io.model;

public interface ErrorInfo {
}
