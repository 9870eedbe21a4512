/*
 * Binds book-list detail entries to a RecyclerView card. The card shows the list's title, its
 * referral text, its view and share counts, its total novel count, and the covers and names of the
 * first three novels, read by fixed index. Each novel slot opens BookDetailActivity with that
 * novel's id, and the "know more" text opens RecommendBookListActivity with the book list's id.
 * Card taps go separately to the optional OnItemClickListener with the adapter position.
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
import com.welrenor.duomiread.model.bean.BookListDetailsBean;
import com.welrenor.duomiread.model.bean.IndexTypeBean;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BookListCenterAdapter extends RecyclerView.Adapter<BookListCenterAdapter.ViewHolder> {

    /**
     * The adapter holds the caller's list by reference, so it must be notified after the list is
     * changed.
     */
    private List<BookListDetailsBean> list;
    private Context ctx;

    public BookListCenterAdapter(@NotNull List<BookListDetailsBean> list, @Nullable Context ctx) {
        this.list = list;
        this.ctx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklist_center, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookListDetailsBean bookListDetails = list.get(position);
        holder.nameTv.setText(bookListDetails.getBookList().getTitle());
        holder.tv_bookListDesp.setText(bookListDetails.getBookList().getHomeReferrals());

        // Each entry needs at least three novels: with only two, get(2) throws
        // IndexOutOfBoundsException while the row is being bound.
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetails.getNovels().get(0).getImgUrl(), holder.coverIv1);
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetails.getNovels().get(1).getImgUrl(), holder.coverIv2);
        ImageLoadUtils.loadImageWithRound(ctx, bookListDetails.getNovels().get(2).getImgUrl(), holder.coverIv3);

        holder.name1Tv.setText(bookListDetails.getNovels().get(0).getNovelName());
        holder.name2Tv.setText(bookListDetails.getNovels().get(1).getNovelName());
        holder.name3Tv.setText(bookListDetails.getNovels().get(2).getNovelName());

        // These lambdas capture this entry and read its novel list when the tap happens; every
        // bind sets them again, so a recycled holder opens the novels of its current entry.
        holder.ll_book1.setOnClickListener(view -> {
            BookDetailActivity.startActivity(ctx, bookListDetails.getNovels().get(0).getNovelId());
        });
        holder.ll_book2.setOnClickListener(view -> {
            BookDetailActivity.startActivity(ctx, bookListDetails.getNovels().get(1).getNovelId());
        });
        holder.ll_book3.setOnClickListener(view -> {
            BookDetailActivity.startActivity(ctx, bookListDetails.getNovels().get(2).getNovelId());
        });
        // Counts get a unit suffix, so a view count of 120 shows as "120次".
        holder.tv_read_count.setText(bookListDetails.getBookList().getViewCount() + "次");
        holder.tv_share_count.setText(bookListDetails.getBookList().getShareCount() + "次");
        // This counts every novel in the entry, not only the three that are shown: an entry with 7
        // novels shows "共7部".
        holder.tv_book_count.setText("共" + bookListDetails.getNovels().size() + "部");
        // The book list's own id, not a novel id, is what gets passed to the recommended-list
        // screen.
        holder.tv_know_more.setOnClickListener(view -> {
            RecommendBookListActivity.startActivity(ctx, bookListDetails.getBookList().getId());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, tv_bookListDesp;
        ImageView coverIv1, coverIv2, coverIv3;
        TextView name1Tv, name2Tv, name3Tv;
        LinearLayout ll_book1, ll_book2, ll_book3;
        TextView tv_know_more, tv_read_count, tv_share_count, tv_book_count;
        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.nameTv);
            tv_bookListDesp = view.findViewById(R.id.tv_bookListName);
            coverIv1 = view.findViewById(R.id.coverIv1);
            coverIv2 = view.findViewById(R.id.coverIv2);
            coverIv3 = view.findViewById(R.id.coverIv3);
            name1Tv = view.findViewById(R.id.name1Tv);
            name2Tv = view.findViewById(R.id.name2Tv);
            name3Tv = view.findViewById(R.id.name3Tv);
            ll_book1 = view.findViewById(R.id.ll_book1);
            ll_book2 = view.findViewById(R.id.ll_book2);
            ll_book3 = view.findViewById(R.id.ll_book3);
            tv_know_more = view.findViewById(R.id.tv_know_more);
            tv_read_count = view.findViewById(R.id.tv_read_count);
            tv_share_count = view.findViewById(R.id.tv_share_count);
            tv_book_count = view.findViewById(R.id.tv_book_count);
            // The adapter field is read at tap time, so a listener set after the rows are created
            // still receives taps; getAdapterPosition gives -1 if the row is gone before the tap
            // is handled.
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
     * This field is public and null until it is set, and card taps are ignored while it stays
     * null.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
