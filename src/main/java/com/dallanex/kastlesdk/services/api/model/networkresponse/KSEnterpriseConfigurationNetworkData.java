package com.dallanex.kastlesdk.services.api.model.networkresponse;

/**
 * One entry of the "EnterpriseConfiguration" list in the authorized readers answer; the SDK keeps the
 * list with the reader data but reads none of its fields.
 */
public class KSEnterpriseConfigurationNetworkData {
}
