/*
 * Persists which map layers the user turned off, as a JSON list of layer names in preferences. The
 * list is loaded once at construction, each change rewrites the whole list, and any name not in it
 * counts as selected; for example, with saved ["Parks"] only that layer reads as deselected.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralio.livesafesdk.utils.Prefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MapLayerStore {

  private final String PK_DESELECTED_LAYERS = "deselectedlayers";
  private Context context;
  private List<String> deselectedLayers;
  private Type listType =
      new TypeToken<ArrayList<String>>() {
      }.getType();

  public MapLayerStore(Context context) {
    this.context = context;
    deselectedLayers = getDeselectedLayers();
  }

  boolean isLayerSelected(String layerName) {
    return !deselectedLayers.contains(layerName);
  }

  void layerDeselected(String layerName) {
    deselectedLayers.add(layerName);
    save();
  }

  void layerSelected(String layerName) {
    deselectedLayers.remove(layerName);
    save();
  }

  /**
   * Writes the whole in-memory list, not just the change.
   */
  private void save() {
    Gson gson = new Gson();
    String deselectedLayersString = gson.toJson(deselectedLayers);
    Prefs.with(context).write(PK_DESELECTED_LAYERS, deselectedLayersString);
  }

  public void clear() {
    Prefs.with(context).write(PK_DESELECTED_LAYERS, null);
  }

  private List<String> getDeselectedLayers() {
    final String savedDeselectedJsonString =
        Prefs.with(context).read(PK_DESELECTED_LAYERS, null);
    List<String> savedLayers = new ArrayList<>();
    List<String> layers;
    // A missing or empty stored value yields a new empty list, so every layer starts out selected.
    if (!TextUtils.isEmpty(savedDeselectedJsonString)) {
      Gson gson = new Gson();
      layers = gson.fromJson(savedDeselectedJsonString, listType);
    } else {
      layers = savedLayers;
    }
    return layers;
  }
}
