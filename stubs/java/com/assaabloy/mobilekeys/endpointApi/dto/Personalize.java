// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

public class Personalize extends SetupCommand {
}
