// Stand-in for the Pendo Android SDK, which no registry serves: the context attached to an
// ErrorContextException; callers read it as their own subtype.
package sdk.pendo.io.model;

public interface ErrorContext {
}
