/*
 * Binds book-list cards to a RecyclerView: each IndexTabItemBean supplies a list title, type label
 * and description, plus its first three novels when it has at least three. Each shown novel has a
 * cover, a name, a grade and a tap target that opens BookDetailActivity with that novel's id.
 * ViewHolder looks up every child view once, when the row is inflated, and onBindViewHolder fills
 * those views for each position. Taps on the card as a whole are handled apart from the per-novel
 * taps and go to the optional OnItemClickListener with the adapter position.
 */
package com.welrenor.duomiread.mvp.bookstore.index.chosen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorex.appbase.imageload.ImageLoadUtils;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.model.bean.IndexTabBean;
import com.welrenor.duomiread.model.bean.IndexTabItemBean;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BookListCardAdapter extends RecyclerView.Adapter<BookListCardAdapter.ViewHolder> {

    /**
     * This is the caller's own list, not a copy; getItemCount reads its size on each call, so the
     * adapter must be notified after the list changes.
     */
    private ArrayList<IndexTabItemBean> list;
    private Context ctx;

    /**
     * ctx is used only for image loading and for starting BookDetailActivity; inflation uses the
     * parent's context instead.
     */
    public BookListCardAdapter(@NotNull ArrayList<IndexTabItemBean> list, @Nullable Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.new_index_type6_item_layout, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambdas below capture this bean and call getNovelList() when the tap happens,
        // not at bind time.
        IndexTabItemBean indexTabItemBean = list.get(position);
        holder.nameTv.setText(indexTabItemBean.getBookListDetail().getTitle());
        holder.tv_type.setText(indexTabItemBean.getBookListDetail().getTypeLable());
        // Two ideographic spaces are put in front of the description so that its first line is
        // indented like a paragraph.
        holder.tv_bookListDesp.setText("　　" + indexTabItemBean.getBookListDetail().getHomeReferrals());
        // Covers, names, grades and novel click targets are filled and shown only when the list
        // has at least three entries, so a recycled holder shows none of an earlier list's novels.
        // Novels after the third are never shown.
        if (indexTabItemBean.getNovelList() != null && indexTabItemBean.getNovelList().size() >= 3) {
            holder.ll_book1.setVisibility(View.VISIBLE);
            holder.ll_book2.setVisibility(View.VISIBLE);
            holder.ll_book3.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageWithRound(ctx, indexTabItemBean.getNovelList().get(0).getImgUrl(), holder.coverIv1);
            ImageLoadUtils.loadImageWithRound(ctx, indexTabItemBean.getNovelList().get(1).getImgUrl(), holder.coverIv2);
            ImageLoadUtils.loadImageWithRound(ctx, indexTabItemBean.getNovelList().get(2).getImgUrl(), holder.coverIv3);

            holder.name1Tv.setText(indexTabItemBean.getNovelList().get(0).getNovelName());
            holder.name2Tv.setText(indexTabItemBean.getNovelList().get(1).getNovelName());
            holder.name3Tv.setText(indexTabItemBean.getNovelList().get(2).getNovelName());

            // Each grade gets a unit suffix, so a grade of 8.5 shows as "8.5分"; the grade of each
            // of the first three novels must be non-null.
            holder.tv_grade1.setText(indexTabItemBean.getNovelList().get(0).getGrade().toString() + "分");
            holder.tv_grade2.setText(indexTabItemBean.getNovelList().get(1).getGrade().toString() + "分");
            holder.tv_grade3.setText(indexTabItemBean.getNovelList().get(2).getGrade().toString() + "分");

            // Binding a row that has a full novel list replaces any listeners left on these slots
            // by the card that used the recycled holder before.
            holder.ll_book1.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, indexTabItemBean.getNovelList().get(0).getNovelId());
            });
            holder.ll_book2.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, indexTabItemBean.getNovelList().get(1).getNovelId());
            });
            holder.ll_book3.setOnClickListener(view -> {
                BookDetailActivity.startActivity(ctx, indexTabItemBean.getNovelList().get(2).getNovelId());
            });
        } else {
            // INVISIBLE, rather than GONE, keeps the layout space of the three slots, so the
            // card's shape does not change when a list has fewer than three novels.
            holder.ll_book1.setVisibility(View.INVISIBLE);
            holder.ll_book2.setVisibility(View.INVISIBLE);
            holder.ll_book3.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, tv_type, tv_bookListDesp;
        ImageView coverIv1, coverIv2, coverIv3;
        TextView name1Tv, name2Tv, name3Tv;
        TextView tv_grade1, tv_grade2, tv_grade3;
        LinearLayout ll_book1, ll_book2, ll_book3;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.nameTv);
            tv_type = view.findViewById(R.id.tv_type);
            tv_bookListDesp = view.findViewById(R.id.tv_bookListName);
            coverIv1 = view.findViewById(R.id.coverIv1);
            coverIv2 = view.findViewById(R.id.coverIv2);
            coverIv3 = view.findViewById(R.id.coverIv3);
            name1Tv = view.findViewById(R.id.name1Tv);
            name2Tv = view.findViewById(R.id.name2Tv);
            name3Tv = view.findViewById(R.id.name3Tv);
            tv_grade1 = view.findViewById(R.id.tv_grade1);
            tv_grade2 = view.findViewById(R.id.tv_grade2);
            tv_grade3 = view.findViewById(R.id.tv_grade3);
            ll_book1 = view.findViewById(R.id.ll_book1);
            ll_book2 = view.findViewById(R.id.ll_book2);
            ll_book3 = view.findViewById(R.id.ll_book3);
            // The listener is looked up at tap time, so it can be set or changed after the rows
            // are created; a null listener makes card taps do nothing.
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


    /**
     * This field is public and read on every card tap, so it can be assigned directly as well as
     * through the setter.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
