/*
 * Base for layers whose items are Place objects.
 */
package com.dorralio.safetymap.layers;

import com.dorralio.safetymap.Place;

public abstract class PlaceMapLayer extends MapLayer<Place> {

}
