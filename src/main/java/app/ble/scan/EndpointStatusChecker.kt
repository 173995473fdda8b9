/*
 * Acts as a credential status source that only checks endpoint settings: state() throws an
 * ApiException with ENDPOINT_ERROR when the endpoint has no description or holds no data, and
 * otherwise returns IGNORE.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EndpointStatusChecker(private val endpoint: EndpointSettings) : CredentialStatusSource {

    private val logger: Logger = LoggerFactory.getLogger(EndpointStatusChecker::class.java)!!

    @Throws(ApiException::class)
    override fun state(): CredentialStatusSource.State =
            if (endpoint.description == null || !endpoint.hasData()) {
                throw ApiException(InternalErrorCode.ENDPOINT_ERROR)
            } else {
                CredentialStatusSource.State.IGNORE
            }
}
