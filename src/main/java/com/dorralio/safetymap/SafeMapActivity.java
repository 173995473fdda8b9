/*
 * Screen that hosts the safety map: callers build its intent with the layers to show, and on
 * creation it sets its layout and adds the container fragment.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.safetymap.layers.MapLayer;

import java.util.List;

public class SafeMapActivity extends ThemedActivity {

  public static Intent createIntent(Context context, List<MapLayer> mapLayers) {
    // The shared SafeMapState is reset to its default state with these layers as the intent is
    // built, before the activity even starts.
    SafeMapState.getInstance().enterDefaultState(mapLayers);
    return new Intent(context, SafeMapActivity.class);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_safety_map);
    initFragment();
  }

  @Override protected void customize() {
  }

  /**
   * Adds a new fragment on onCreate, unless the fragment manager already holds one restored from
   * the saved state.
   */
  protected void initFragment() {
    if (getSupportFragmentManager().findFragmentById(R.id.frame_container) != null) return;
    getSupportFragmentManager().beginTransaction()
        .add(R.id.frame_container, SafeMapContainerFragment.getInstance())
        .commit();

  }
}
