/*
 * Shows tips in a RecyclerView, one row each, with the type icon on a shared tinted circle, the
 * type name and the creation time or date. setData swaps in a new list and redraws every row. A
 * row click goes to whatever listener is set at the moment of the click.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.Theme;

import java.util.ArrayList;
import java.util.List;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.ViewHolder> {

    private ArrayList<Tip> tipList;
    private Theme theme;
    private OnTipClickListener onTipClickListener;
    /**
     * One drawable, tinted once in the constructor, is the background of every row's icon.
     */
    private Drawable circleBackground;
    private Context mContext;

    public TipAdapter(Theme theme, Context context) {
        this.theme = theme;
        this.mContext = context;

        circleBackground = mContext.getResources().getDrawable(R.drawable.ls_blue_circle);
        // SRC_ATOP keeps the circle's shape and paints it in the theme's primary color.
        circleBackground.setColorFilter(theme.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
    }

    public void setData(List<Tip> tipList) {
        // The cast needs an ArrayList; any other List type throws ClassCastException here.
        this.tipList = (ArrayList<Tip>) tipList;
        notifyDataSetChanged();
    }

    @Override
    public TipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_cell_tip_history,
                parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TipAdapter.ViewHolder holder, int position) {

        final Tip tip = tipList.get(position);

        Glide.with(mContext).load(tip.getType().getIcon()).apply(new RequestOptions()
                .dontAnimate()).into(holder.ivTypeIcon);
        holder.ivTypeIcon.setBackground(circleBackground);
        holder.tvTypeName.setText(tip.getType().getName());

        // isToday takes milliseconds, which getDateCreated supplies. A tip from today at 14:05
        // shows as 02:05 PM in an English locale, and an older tip shows month/day/year.
        if(DateUtils.isToday(tip.getDateCreated().getTime())) {
            holder.tvTipDate.setText(com.dorralio.livesafesdk.utils.DateUtils.dateToString(
                    tip.getDateCreated(), "hh:mm aa"));
        } else {
            holder.tvTipDate.setText(com.dorralio.livesafesdk.utils.DateUtils.dateToString(
                    tip.getDateCreated(), "MM/dd/yyyy"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still applies; with
                // no listener, clicks do nothing.
                if (onTipClickListener != null) {
                    onTipClickListener.onTipClicked(tip);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until setData is called, so no row is bound against a null list.
        return tipList != null ? tipList.size() : 0;
    }

    public void setOnTipClickListener(OnTipClickListener onTipClickListener) {
        this.onTipClickListener = onTipClickListener;
    }

    public interface OnTipClickListener {
        void onTipClicked(Tip tip);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivTypeIcon;
        TextView tvTypeName, tvTipDate;

        public ViewHolder (View itemView) {
            super(itemView);

            this.ivTypeIcon = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
            this.tvTypeName = (TextView) itemView.findViewById(R.id.tvTypeName);
            this.tvTipDate = (TextView) itemView.findViewById(R.id.tvTipDate);
        }
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }
}
