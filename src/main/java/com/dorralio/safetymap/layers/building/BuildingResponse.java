/*
 * Gson target for the places response; its list becomes the building list after conversion.
 */
package com.dorralio.safetymap.layers.building;

import java.util.List;

public class BuildingResponse {
    List<OrgPlace> places;
}
