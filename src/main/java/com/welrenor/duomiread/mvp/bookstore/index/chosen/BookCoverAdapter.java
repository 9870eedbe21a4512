/*
 * Binds a list of novels to a RecyclerView, where each row shows the novel's cover image with
 * rounded corners and its grade as text. The adapter keeps a reference to the caller's list, so it
 * reads the list's current contents whenever rows are bound or counted. Taps on a row go to the
 * optional OnItemClickListener along with the row's adapter position.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.IndexTabBean;

import java.util.ArrayList;

public class BookCoverAdapter extends RecyclerView.Adapter<BookCoverAdapter.ViewHolder> {

    private ArrayList<IndexTabBean.Lists.DicType.Novel> list;
    private Context ctx;

    /**
     * The list is stored, not copied, so callers must notify the adapter after they change it.
     */
    public BookCoverAdapter(ArrayList<IndexTabBean.Lists.DicType.Novel> list, Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_image1, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoadUtils.loadImageWithRound(ctx, list.get(position).getImgUrl(), holder.imageView);
        // The position indexes straight into the list, and each novel's grade must be non-null
        // because toString is called on it.
        holder.tv_rank.setText(list.get(position).getGrade().toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_rank;
        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            tv_rank = view.findViewById(R.id.tv_rank);
           // The listener field is read at tap time, not when the holder is built, so
           // setOnItemClickListener still works after rows exist; getAdapterPosition gives
           // RecyclerView.NO_POSITION (-1) if the row was removed before the tap is handled.
           view.setOnClickListener(view1 -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view1, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
