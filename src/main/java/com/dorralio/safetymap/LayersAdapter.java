/*
 * Binds a list of map layers to selectable rows and keeps each row's selected state in step with a
 * MapLayerStore. onBindViewHolder checks whether the layer's name is stored as deselected to set
 * the row's selected flag and text color; a click flips the flag, persists the change and then
 * reports the new state to the listener. setData must be called before rows appear.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.safetymap.layers.MapLayer;

import java.util.List;

public class LayersAdapter extends RecyclerView.Adapter<LayersAdapter.ViewHolder> {

  private Context context;
  private List<MapLayer> layers;
  private LayerClickListener layerClickListener;
  private MapLayerStore mapLayerStore;

  public LayersAdapter(Context context) {
    this.context = context;
    // The store reads saved deselections once here, so every row this adapter binds shares that
    // one in-memory list.
    mapLayerStore = new MapLayerStore(context);
  }

  public void setData(List<MapLayer> layers) {
    this.layers = layers;
    notifyDataSetChanged();
  }

  public void setLayerClickListener(LayerClickListener layerClickListener) {
    this.layerClickListener = layerClickListener;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    MapLayer mapLayer = layers.get(position);
    holder.tvName.setText(mapLayer.getName());
    holder.ivIcon.setImageDrawable(mapLayer.getIcon());
    holder.ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
    boolean layerSelected = mapLayerStore.isLayerSelected(mapLayer.getName());
    holder.itemView.setSelected(layerSelected);
    // Selected rows use black text and deselected ones dark gray; the click handler applies the
    // same pair of colors.
    if(layerSelected) {
      holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.black));
    } else {
      holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.sw_dark_gray));
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a listener a click does nothing: the row is not toggled and nothing is saved.
        if (layerClickListener != null) {
          v.setSelected(!v.isSelected());
          if (v.isSelected()) {
            mapLayerStore.layerSelected(mapLayer.getName());
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.black));
          } else {
            mapLayerStore.layerDeselected(mapLayer.getName());
            holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.sw_dark_gray));
          }
          // The listener gets the state after the toggle, so true means the layer was just
          // selected.
          layerClickListener.onLayerClicked(v.isSelected(), layers.get(position));
        }
      }
    });
  }

  @Override public int getItemCount() {
    // Reports zero rows until setData supplies a list.
    return layers != null ? layers.size() : 0;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    ImageView ivIcon;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      tvName = itemView.findViewById(R.id.tvLayerTitle);
      ivIcon = itemView.findViewById(R.id.ivIcon);
    }
  }

  public interface LayerClickListener {

    void onLayerClicked(boolean isVisible, MapLayer layer);
  }
}
