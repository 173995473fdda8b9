/*
 * Wraps a Feature in a Serializable object that is passed to the deeplink and registration flows.
 */
package com.dorralio.livesafesdk.sidekick

import com.dorralio.livesafesdk.base.ZensaRixSDK

import java.io.Serializable

class ZensaRixFeature(val feature: Feature, orgId: Int = ZensaRixSDK.getInstance().organizationId) : Serializable
