/*
 * Shows a popup with a pager of message cards, one page for each MsgModel that addList placed in
 * the static currentMsgList. Each page shows a title and a description. Tapping a page passes its
 * model to the static click listener and dismisses the popup. A Handler dismisses the popup when
 * its delayed message fires, and selecting another page can restart that delay. The popup slides
 * in from above by its own height and slides back out the same way.
 */
package com.welrenor.duomiread.mvp.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.message.model.MsgModel;
import com.welrenor.duomiread.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MsgPopupWindow extends BasePopupWindow {

    /**
     * Static, so one listener serves every popup instance until it is replaced.
     */
    public static PopupWindowItemClickListener mPopupWindowItemClickListener;
    public MsgPopupWindow(Context context) {
        super(context);
    }
    public MsgPopupWindow(Context context,int width,int height) {
        super(context,width,height);
    }

    /**
     * delayTime becomes the message's what value, not the delay: any positive value closes the
     * popup 3000 ms after it shows, and zero or less leaves it open.
     */
    @Override
    public void showPopupWindow(int delayTime) {
        super.showPopupWindow();
        if (delayTime > 0) {
            mhandler.sendEmptyMessageDelayed(delayTime,3000);
        }
    }
    /**
     * Dismisses on any message, whatever its what value.
     */
    private Handler mhandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {

            dismiss();
        }
    };

    /**
     * Holds prebuilt page views; each view is its own key, and isViewFromObject checks that key by
     * identity.
     */
    class BasePagerAdapter extends PagerAdapter {
        ArrayList<View> currentdatas = new ArrayList<>();
        /**
         * Appends rather than replaces, so calling this twice repeats the pages.
         */
        public void notifyDataSetChanged(ArrayList<View> datas) {
           currentdatas.addAll(datas);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return currentdatas.size();
        }
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(currentdatas.get(position));
        }
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(currentdatas.get(position));
            return currentdatas.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Read when the content view is built and again on every page click, so addList must run
     * before the content is created. addList clears the list before copying, so it holds only the
     * latest batch.
     */
    public static List<MsgModel> currentMsgList = new ArrayList<>();
    public static void addList(List<MsgModel> msgs) {
        currentMsgList.clear();
        currentMsgList.addAll(msgs);
    }

    @Override
    public View onCreateContentView() {
        ArrayList<View> views = new ArrayList<>();
        View contentView = createPopupById(R.layout.msg_poput_window_layout);
        for (int i = 0;i < currentMsgList.size();i++) {
            View pageView = createPopupById(R.layout.toast_top_layout);
            // The tag holds the page index as text, such as "2" for the third page, and the click
            // parses it back to fetch the model from currentMsgList at tap time.
            pageView.findViewById(R.id.toast_layout).setTag(i + "");
            pageView.findViewById(R.id.toast_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindowItemClickListener != null) {
                        mPopupWindowItemClickListener.onPopupWindowItemClick(currentMsgList.get(Integer.parseInt(v.getTag().toString())));
                    }
                    // Dismisses even when no listener is set.
                    dismiss();
                }
            });
            ((TextView)pageView.findViewById(R.id.toast_title_text)).setText(currentMsgList.get(i).getTitle());
            ((TextView)pageView.findViewById(R.id.toast_content_text)).setText(currentMsgList.get(i).getDescription());
            views.add(pageView);
        }
        ViewPagerEx pager = contentView.findViewById(R.id.viewpager);
        pager.setSmoothScrollEnabled(true);
        pager.setPagingEnabled(true);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a pending message whose what is 1 is restarted, which happens when
                // showPopupWindow was given 1; each page change then grants another full 3000 ms.
                if (mhandler.hasMessages(1)) {
                    mhandler.removeMessages(1);
                    mhandler.sendEmptyMessageDelayed(1,3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        BasePagerAdapter adapter = new BasePagerAdapter();
        pager.setAdapter(adapter);
        // The views are added after setAdapter, and notifyDataSetChanged makes the pager pick them
        // up; with an empty list the pager has no pages.
        adapter.notifyDataSetChanged(views);
        return contentView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return createVerticalAnimation(-1f, 0f);
    }
    @Override
    protected Animation onCreateDismissAnimation() {
        return createVerticalAnimation(0f, -1f);
    }
    /**
     * Offsets are fractions of the popup's own height, where -1 is one full height above its place
     * and 0 is its place; each slide takes 200 ms and decelerates.
     */
    private Animation createVerticalAnimation(Float start, Float toY) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setDuration(200l);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        return translateAnimation;
    }

    public interface PopupWindowItemClickListener {
        void onPopupWindowItemClick(MsgModel msgModel);
    }
}
