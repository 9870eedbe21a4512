/*
 * Binds ActivityModel entries into expandable activity cards in a RecyclerView. The caller
 * replaces the data with notifyDataSetChanged(list). onBindViewHolder then fills each VH with the
 * title, the date range, a remark that may carry an invite link, progress, a join button whose tag
 * holds the user status, prize slots and an optional recommended-book link. Join clicks call
 * DiscoveryRemote, or go toward LoginActivity through the listener when the user is logged out.
 * Card clicks toggle expansion through the shared keepOne helper and report the position. viewsMap
 * keeps the holder last bound at each position, so setItemClick can collapse every card and toggle
 * one from outside.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityPrizeModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.user.AccountHelper;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.welrenor.duomiread.utils.DateUtils;
import com.wheel.library.anim.ExpandableViewHoldersUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list. notifyDataSetChanged(list) clears and refills it, so later changes
     * to the caller's list object do not alter which rows the adapter has.
     */
    private ArrayList<ActivityModel> activityCenterModelList = new ArrayList<ActivityModel>();
    private Context mContext = null;
    /**
     * The toast paths below cast this listener to DiscoveryFragmentJava, so the listener passed in
     * is expected to be that fragment.
     */
    private ItemClickListener mItemClickListener = null;
    /**
     * Maps a position to the holder last bound there. VH.bind fills it and setItemClick reads it.
     * Entries are replaced on rebind and never removed.
     */
    private HashMap<Integer, VH> viewsMap = new HashMap<Integer, VH>();

    public RecyclerViewAdapter(Context mContext, ItemClickListener mItemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the whole list and refreshes every row. A null argument makes ArrayList.addAll
     * throw after the old data is already cleared.
     */
    public void notifyDataSetChanged(ArrayList<ActivityModel> activityCenterModelList) {
        this.activityCenterModelList.clear();
        this.activityCenterModelList.addAll(activityCenterModelList);
        this.notifyDataSetChanged();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which returns 26.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse. For example, 100 px at density 3.0 gives 33.33 + 0.5,
        // which returns 33.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取屏幕宽
     */
    public int getDisplayWidth(Context mContext) {
        // Reads the width of the default display in pixels. A bind calls this once on wide screens
        // and three times when the width is below 1080.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same card layout, and viewType is ignored. Passing attachToRoot false
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_activity_center_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VH) {
            // Declared final so that the click listeners and the Glide target below can capture
            // it.
            final VH vh = (VH) holder;
            // A null or empty title becomes "", which also overwrites the title a recycled holder
            // showed before.
            vh.title.setText(getItem(position).getTitle() != null && getItem(position).getTitle().length() > 0 ? getItem(position).getTitle() : "");
            // Each timestamp goes through DateUtils.dateToStamp with every hyphen changed to a
            // dot, and the two are then joined by a single hyphen.
            vh.time.setText("活动时间:" + DateUtils.dateToStamp(getItem(position).getEffectiveTime()).replace("-", ".") + "-" + DateUtils.dateToStamp(getItem(position).getExpiredTime()).replace("-", "."));

            //判断有没有设置邀请好友
            String YAOHAOYOU = "";
            // Only type 2 cards that have promotion info get an HTML anchor to the promotion link
            // appended.
            if (getItem(position).getType() == 2 && getItem(position).getPromotionInfo() != null) {
                YAOHAOYOU = "  <a href=\"" + getItem(position).getPromotionInfo().getLink() + "\">点击邀请</a>";
            }
            // The remark is parsed as HTML, so markup inside it is rendered. A null remark becomes
            // the literal text "null" through string concatenation.
            vh.remark.setText(Html.fromHtml(getItem(position).getRemark() + YAOHAOYOU));

            // Every bind either sets or clears this listener, so a recycled holder never keeps a
            // previous card's handler. Like the invite link, it needs the promotion info.
            if (getItem(position).getType() == 2 && getItem(position).getPromotionInfo() != null && AccountHelper.isLogin()) {
                vh.remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read when the user clicks. Only status 0 shares the
                        // promotion title, description and link. Any other status shows the
                        // sign-up toast.
                        if (getItem(position).getUserStatus() == 0 && mItemClickListener != null) {
                            mItemClickListener.onItemClickShare(getItem(position).getPromotionInfo().getTitle(), getItem(position).getPromotionInfo().getDescription(), getItem(position).getPromotionInfo().getLink());
                        } else {
                            ((DiscoveryFragmentJava) mItemClickListener).showToast("请先报名再进行分享");
                        }
                    }
                });
            } else {
                vh.remark.setOnClickListener(null);
            }
            vh.activityValue.setText("消耗活跃度:" + getItem(position).getActiveValues());
            // When hidden, the bar and its text are INVISIBLE rather than GONE, so the card keeps
            // the same height either way.
            vh.discoveryActivityProgress.setVisibility(getItem(position).isShowProgress() ? View.VISIBLE : View.INVISIBLE);
            // The maximum is set before the progress, so the progress is clamped against this
            // card's maximum and not the previous card's.
            vh.discoveryActivityProgress.setMax(getItem(position).getTotalProgress());
            vh.discoveryActivityProgress.setProgress(getItem(position).getProgress());
            vh.discoveryActivityProgressText.setText(getItem(position).getProgress() + "/" + getItem(position).getTotalProgress());
            vh.discoveryActivityProgressText.setVisibility(getItem(position).isShowProgress() ? View.VISIBLE : View.INVISIBLE);
            // The status is stored as a string tag. The join listener parses it back with
            // Integer.parseInt to choose its action.
            vh.join.setTag(getItem(position).getUserStatus() + "");
            // A status outside 0 to 2 sets no text, so the button keeps whatever label the
            // recycled holder showed before.
            switch (getItem(position).getUserStatus()) {
                case 0:
                    vh.join.setText("活动进行中");
                    break;
                case 1:
                    vh.join.setText("领取奖励");
                    break;
                case 2:
                    vh.join.setText("点我参加");
                    break;
            }


            // A non-empty button URL loads the header image through Glide. Otherwise the bundled
            // background is used.
            if (getItem(position).getButton() != null && getItem(position).getButton().length() > 0) {
                Glide.with(mContext)
                        .load(getItem(position).getButton())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The drawable arrives asynchronously and is applied as the view's
                                // background, not as its image content.
                                vh.discoverActivityCenterItemTitleBg.setBackground(resource);
                            }
                        });
            } else {
                vh.discoverActivityCenterItemTitleBg.setBackgroundResource(R.mipmap.discover_acitivity_center_bg_1);
            }

            // Only screens narrower than 1080 px are resized. Wider screens keep the size given in
            // the layout.
            if (getDisplayWidth(mContext) < 1080) {
                ViewGroup.LayoutParams layoutParams = vh.discoverActivityCenterItemTitleBg.getLayoutParams();
                //设备宽度小于1080时按比例缩放
                layoutParams.height = (int) (212f / ((float) 1080 / getDisplayWidth(mContext)));
                // The width is the screen minus 20 dp. At 720 px and density 2.0, 20 dp rounds to
                // 40 px, giving 680.
                layoutParams.width = getDisplayWidth(mContext) - dp2px(mContext, 20f);
                vh.discoverActivityCenterItemTitleBg.setLayoutParams(layoutParams);
            }

            vh.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Login is checked when the button is clicked, not when the card is bound.
                    if (AccountHelper.isLogin()) {
                        // The action comes from the tag set during bind, so it matches the label
                        // shown on the button.
                        switch (Integer.parseInt(v.getTag() + "")) {
                            case 0:
                                //活动进行中
                                ((DiscoveryFragmentJava) mItemClickListener).showToast(vh.join.getText().toString());
                                break;
                            case 1:
                                //领取奖励
                                DiscoveryRemote.receiveAwards(getItem(position).getType());
                                break;
                            case 2:
                                //点击参与
                                if (getItem(position).getType() == 3 && getItem(position).getmRecommendBooksModel() != null) {
                                    DiscoveryRemote.receiverActivity(getItem(position).getType(), getItem(position).getmRecommendBooksModel().getNovelId());
                                } else {
                                    DiscoveryRemote.receiverActivity(getItem(position).getType(), getItem(position).getNovelId());
                                }
                                break;

                        }
                    } else {
                        // A logged-out user gets a toast and is sent to LoginActivity, but only
                        // when the listener is the fragment.
                        if (mItemClickListener instanceof DiscoveryFragmentJava) {
                            ((DiscoveryFragmentJava) mItemClickListener).showToast("登陆后即可报名");
                            ((DiscoveryFragmentJava) mItemClickListener).nextActivity(LoginActivity.class);
                        }
                    }

                }
            });

            // All six slots are hidden and cleared before filling, so a recycled holder shows
            // nothing from the previous card, also when the prize list is null.
            for (LinearLayout linearLayout : vh.discoverAcitivityCenterSizeLayoutList) {
                linearLayout.setVisibility(View.INVISIBLE);
            }
            for (TextView textView : vh.discoverAcitivityCenterSizeTextList) {
                textView.setText("");
            }
            if (getItem(position).getPrizeList() != null) {
                // Prize types 1 to 6 each fill their matching slot. A later prize of the same type
                // overwrites the earlier number, and any other type is ignored.
                for (ActivityPrizeModel activityPrizeModel : getItem(position).getPrizeList()) {
                    switch (activityPrizeModel.getPrizeType()) {
                        case 1:
                            vh.discoverAcitivityCenterSizeLayout1.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText1.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                        case 2:
                            vh.discoverAcitivityCenterSizeLayout2.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText2.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                        case 3:
                            vh.discoverAcitivityCenterSizeLayout3.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText3.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                        case 4:
                            vh.discoverAcitivityCenterSizeLayout4.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText4.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                        case 5:
                            vh.discoverAcitivityCenterSizeLayout5.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText5.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                        case 6:
                            vh.discoverAcitivityCenterSizeLayout6.setVisibility(View.VISIBLE);
                            vh.discoverAcitivityCenterSizeText6.setText(activityPrizeModel.getPrizeNumber() + "");
                            break;
                    }
                }
            }


            // The book link is shown only when a recommended book exists and its novel id is
            // positive.
            if (getItem(position).getmRecommendBooksModel() != null && getItem(position).getmRecommendBooksModel().getNovelId() > 0) {
                //存在推荐书籍
                vh.discoverActivityCenterItemRecommendbook.setVisibility(View.VISIBLE);
                vh.discoverActivityCenterItemRecommendbook.setTextColor(Color.parseColor("#4182E5"));
                // The novel id is kept as a string tag. The click handler passes it to
                // onItemClick(String).
                vh.discoverActivityCenterItemRecommendbook.setTag(getItem(position).getmRecommendBooksModel().getNovelId() + "");
                vh.discoverActivityCenterItemRecommendbook.setText(getItem(position).getmRecommendBooksModel().getNovelName());
                TextPaint tp = vh.discoverActivityCenterItemRecommendbook.getPaint();
                // setFlags replaces the paint's whole flag set with just the underline flag; it
                // does not add the flag to the existing ones.
                tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                vh.discoverActivityCenterItemRecommendbook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(v.getTag() + "");
                        }
                    }
                });

            } else {
                // Set to GONE so the link takes no space. Its earlier listener remains, but a
                // hidden view cannot be tapped.
                vh.discoverActivityCenterItemRecommendbook.setVisibility(View.GONE);
            }

            // Registers this holder with keepOne and viewsMap, and tags the title with the
            // position for the card click.
            vh.bind(position);
        }
    }


    /**
     * There is no bounds check, so the position must fall within the current list.
     */
    private ActivityModel getItem(int position) {
        return activityCenterModelList.get(position);
    }

    /**
     * Caches the card's views. It is also the card's own click listener, and the Expandable whose
     * infosLayout keepOne opens and closes.
     */
    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {
        public TextView title;
        public TextView time;
        private Button remark;
        public TextView activityValue;
        private LinearLayout infosLayout;
        private TextView discoverActivityCenterItemRecommendbook = null;
        public ProgressBar discoveryActivityProgress;
        private Button join;
        private TextView discoveryActivityProgressText = null;
        private ImageView discoverActivityCenterItemTitleBg;
        private ImageView discoverAcitivityCenterSizeImageview1, discoverAcitivityCenterSizeImageview2, discoverAcitivityCenterSizeImageview3, discoverAcitivityCenterSizeImageview4, discoverAcitivityCenterSizeImageview5, discoverAcitivityCenterSizeImageview6;
        private TextView discoverAcitivityCenterSizeText1, discoverAcitivityCenterSizeText2, discoverAcitivityCenterSizeText3, discoverAcitivityCenterSizeText4, discoverAcitivityCenterSizeText5, discoverAcitivityCenterSizeText6;
        /**
         * The slot views in order 1 to 6, kept so that onBindViewHolder can reset every slot in
         * one loop each.
         */
        public ArrayList<LinearLayout> discoverAcitivityCenterSizeLayoutList = new ArrayList<LinearLayout>();
        public ArrayList<TextView> discoverAcitivityCenterSizeTextList = new ArrayList<TextView>();
        private LinearLayout discoverAcitivityCenterSizeLayout1, discoverAcitivityCenterSizeLayout2, discoverAcitivityCenterSizeLayout3, discoverAcitivityCenterSizeLayout4, discoverAcitivityCenterSizeLayout5, discoverAcitivityCenterSizeLayout6;

        public VH(View v) {
            super(v);
            title = v.findViewById(R.id.discover_activity_center_item_title);
            time = v.findViewById(R.id.discover_activity_center_item_time);
            remark = v.findViewById(R.id.discover_activity_center_item_remark);
            activityValue = v.findViewById(R.id.discover_activity_center_item_activity_value);
            infosLayout = v.findViewById(R.id.infos_layout);
            discoveryActivityProgress = v.findViewById(R.id.discovery_activity_progress);
            join = v.findViewById(R.id.discover_acitivity_center_join);
            discoverActivityCenterItemTitleBg = v.findViewById(R.id.discover_activity_center_item_title_bg);
            discoverAcitivityCenterSizeImageview1 = v.findViewById(R.id.discover_acitivity_center_size_imageview1);
            discoverAcitivityCenterSizeImageview2 = v.findViewById(R.id.discover_acitivity_center_size_imageview2);
            discoverAcitivityCenterSizeImageview3 = v.findViewById(R.id.discover_acitivity_center_size_iamgeview3);
            discoverAcitivityCenterSizeImageview4 = v.findViewById(R.id.discover_acitivity_center_size_imageview4);
            discoverAcitivityCenterSizeImageview5 = v.findViewById(R.id.discover_acitivity_center_size_imageview5);
            discoverAcitivityCenterSizeImageview6 = v.findViewById(R.id.discover_acitivity_center_size_imageview6);
            discoverAcitivityCenterSizeText1 = v.findViewById(R.id.discover_acitivity_center_size_text1);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText1);
            discoverAcitivityCenterSizeText2 = v.findViewById(R.id.discover_acitivity_center_size_text2);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText2);
            discoverAcitivityCenterSizeText3 = v.findViewById(R.id.discover_acitivity_center_size_text3);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText3);
            discoverAcitivityCenterSizeText4 = v.findViewById(R.id.discover_acitivity_center_size_text4);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText4);
            discoverAcitivityCenterSizeText5 = v.findViewById(R.id.discover_acitivity_center_size_text5);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText5);
            discoverAcitivityCenterSizeText6 = v.findViewById(R.id.discover_acitivity_center_size_text6);
            discoverAcitivityCenterSizeTextList.add(discoverAcitivityCenterSizeText6);
            discoverAcitivityCenterSizeLayout1 = v.findViewById(R.id.discover_acitivity_center_size_layout1);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout1);
            discoverAcitivityCenterSizeLayout2 = v.findViewById(R.id.discover_acitivity_center_size_layout2);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout2);
            discoverAcitivityCenterSizeLayout3 = v.findViewById(R.id.discover_acitivity_center_size_layout3);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout3);
            discoverAcitivityCenterSizeLayout4 = v.findViewById(R.id.discover_acitivity_center_size_layout4);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout4);
            discoverAcitivityCenterSizeLayout5 = v.findViewById(R.id.discover_acitivity_center_size_layout5);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout5);
            discoverAcitivityCenterSizeLayout6 = v.findViewById(R.id.discover_acitivity_center_size_layout6);
            discoverAcitivityCenterSizeLayoutList.add(discoverAcitivityCenterSizeLayout6);
            discoverActivityCenterItemRecommendbook = v.findViewById(R.id.discover_activity_center_item_recommendbook);
            discoveryActivityProgressText = v.findViewById(R.id.discovery_activity_progress_text);
            // The whole card is clickable, and its clicks go to onClick below.
            v.setOnClickListener(this);
        }

        /**
         * Passes the position to keepOne, records this holder in viewsMap, and stores the position
         * as text in the title tag, which onClick parses back.
         */
        public void bind(int pos) {
            keepOne.bind(this, pos);
            viewsMap.put(pos, this);
            //缓存position
            if (title != null) {
                title.setTag(pos + "");
            }
        }

        @Override
        public void onClick(View view) {
            // An IllegalStateException from toggling is printed, and the position is still
            // reported afterward.
            try {
                //模拟展开收起效果
                keepOne.toggle(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (mItemClickListener != null) {
                if (title != null) {
                    // The position comes from the title tag written in bind, so it is the position
                    // this holder was last bound to.
                    mItemClickListener.onItemClick(Integer.parseInt(title.getTag() + ""));
                }
            }
        }

        @Override
        public View getExpandView() {
            // infosLayout is the part of the card that keepOne shows or hides.
            return infosLayout;
        }
    }

    /**
     * One helper shared by every holder of this adapter. bind, onClick and setItemClick all go
     * through it.
     */
    ExpandableViewHoldersUtil.KeepOneH<VH> keepOne = new ExpandableViewHoldersUtil.KeepOneH<VH>();

    /**
     * Closes each recorded holder without animation, then toggles the one at position. Any
     * exception is printed and swallowed, and holders not yet closed at that point stay as they
     * were.
     */
    public void setItemClick(int position) {
        try {
            for (Integer integer : viewsMap.keySet()) {
                ExpandableViewHoldersUtil.closeH(viewsMap.get(integer), viewsMap.get(integer).getExpandView(), false);
            }
            keepOne.toggle(viewsMap.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return activityCenterModelList.size();
    }


    /**
     * Callbacks to the host: the position of a tapped card, the novel id from the recommended-book
     * link, and the share data from the invite remark.
     */
    interface ItemClickListener {
        void onItemClick(int position);

        void onItemClick(String id);

        void onItemClickShare(String title, String description, String link);
    }
}
