/*
 * Binds a list of ActiveModel cards into a RecyclerView, inflating one discover_data_item row per
 * card and filling its image through ImageLoadUtils and its title and remark text. The adapter
 * keeps the caller's list object rather than a copy, so the item count follows that list, and the
 * caller must notify the adapter after changing it. The click listener is optional and is read
 * only when a tap happens, so it can be set before or after rows are bound.
 */
package com.welrenor.duomiread.mvp.discovery_new.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;
import com.zennorex.appbase.imageload.ImageLoadUtils;

import java.util.List;

/**
 * 发现页卡片: each card shows its picture, title and remark; a tap reports the card's position.
 */
public class DiscoverDataAdapter extends RecyclerView.Adapter<DiscoverDataAdapter.VH> {
    private final List<ActiveModel> models;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public DiscoverDataAdapter(List<ActiveModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.discover_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        ActiveModel model = models.get(position);
        // INSTANCE is how Java reaches the Kotlin object ImageLoadUtils; the image is loaded into
        // the holder's ImageView for this card's imgUrl.
        ImageLoadUtils.INSTANCE.loadImage(context, model.getImgUrl(), holder.imageView);
        holder.titleTv.setText(model.getTitle());
        holder.remarkTv.setText(model.getRemark());
        // Each bind installs a fresh click listener, replacing the one left on a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position is read at click time instead of being captured during bind, so
                    // it stays right after items move. While the holder is detached from the data
                    // it is -1 (NO_POSITION), and that value reaches the listener as is.
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleTv, remarkTv;

        VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleTv = itemView.findViewById(R.id.titleTv);
            remarkTv = itemView.findViewById(R.id.remarkTv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
