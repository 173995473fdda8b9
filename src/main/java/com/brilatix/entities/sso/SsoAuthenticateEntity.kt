/*
 * Carries the nullable email, uuid and token of an SSO authentication and copies them unchanged
 * into a data-layer SsoAuthenticate.
 */
package com.brilatix.entities.sso

import com.brilatix.app.data.sso.entities.SsoAuthenticate
import java.io.Serializable

data class SsoAuthenticateEntity (
        val email: String?,
        val uuid: String?,
        val token: String?
): Serializable {

    fun toDataEntity(): SsoAuthenticate {
        return SsoAuthenticate(
                email=email,
                uuid=uuid,
                token=token
        )
    }
}
