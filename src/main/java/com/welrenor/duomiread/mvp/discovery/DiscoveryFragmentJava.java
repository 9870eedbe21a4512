/*
 * Drives the discovery screen, which has two panels switched by tab buttons: an activity center
 * and a fixed five-row guide list. The activity center has a banner, an activity list and an
 * activity progress bar, and the guide list has tab markers that follow scrolling. Data arrives
 * asynchronously: the fragment registers itself with DiscoveryRemote while its view exists, and
 * each reload calls DiscoveryRemote.getDiscoveryList. The responses come back through the
 * DiscoveryApiListener callbacks, which fill bannerList and activityList and redraw the views.
 * Adapter callbacks open book details, start a share through the Umeng helpers, or request
 * recommended books that are attached to one activity. Reloads happen on view creation, on resume,
 * on pull-to-refresh and on reconnection.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennorex.appbase.base.BaseAppCompatFragment;
import com.zennorex.appbase.mvp.MvpPresenter;
import com.zennorex.appbase.utils.UmengUtil;
import com.zennorex.appbase.view.dialog.DialogHelper;
import com.bumptech.glide.Glide;
import com.brivebex.library_umeng.UmengListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.bookshelf.sign.SignDialog;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.discovery.model.ActivityListModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityModel;
import com.welrenor.duomiread.mvp.discovery.model.ActivityPrizeModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveActivityCountModel;
import com.welrenor.duomiread.mvp.discovery.model.ReceiveAwardsModel;
import com.welrenor.duomiread.mvp.discovery.model.RecommendBooksModel;
import com.welrenor.duomiread.mvp.discovery.model.ShareModel;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryApiListener;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.user.AccountHelper;
import com.welrenor.duomiread.mvp.user.login.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 发现页面Fragement
 */
public class DiscoveryFragmentJava extends BaseAppCompatFragment implements View.OnClickListener, OnBannerListener, RecyclerViewAdapter.ItemClickListener, DiscoveryApiListener {
    private Button discoverActivityCenterButton=null;
    private Button discoverDmHomeButton=null;
    private ImageView activityCenterImmageView=null;
    private ImageView dmHomeImageView=null;
    private LinearLayout discoverActivityCenterLayout=null;
    private LinearLayout discoverDmHomeLayout=null;
    private Banner banner=null;
    private RecyclerView activityCenterRecyclerView=null;
    private RecyclerViewAdapter activityAdapter=null;
    private View baseView=null;
    /**
     * Last visibility hint received; kept so that onCreateView can apply a hint that arrived
     * before the view was made.
     */
    private boolean visibleView=false;
    private ImageButton discoverSinginImagebutton;
    private ImageButton discoverLotteryImagebutton;

    /**
     * Hides the whole root view while the fragment is not the visible page; before the view
     * exists, only the flag is stored.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleView=isVisibleToUser;
        if(baseView!=null) {
            baseView.setVisibility(isVisibleToUser?View.VISIBLE:View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so DiscoveryApiListener callbacks only
        // arrive while the view and its widgets exist.
        DiscoveryRemote.addDiscoveryListener(this);
        baseView=inflater.inflate(R.layout.discovery_fragment,null);
        initView(baseView);
        baseView.setVisibility(visibleView?View.VISIBLE:View.GONE);
        return baseView;
    }
    /**
     * Tab marker images for the five guide sections, one set in each list; indexes 0 to 4 follow
     * the tab order filled in initView.
     */
    private List<ImageView> dmHomeImages= new ArrayList<>();
    private List<ImageView> dmHomeImagesNormal= new ArrayList<>();
    private ListView discoverDmHomeListView;
    private ProgressBar discoverActivityCenterProgressBar;
    private TextView discoverActivityCenterProgressText;
    /**
     * Looks up the widgets, wires clicks to onClick and starts the first reload. notifyDiscovery
     * runs here before the login layouts are looked up further down, which noticyLogin tolerates
     * by checking for null, and noticyLogin is called again at the end once they are set.
     */
    private void initView(View view){
        stopLoadingAnima();
        discoverActivityCenterButton=view.findViewById(R.id.discover_activity_center_button);
        discoverActivityCenterButton.setOnClickListener(this);
        activityCenterImmageView=view.findViewById(R.id.discover_activity_center_imageview);
        discoverActivityCenterLayout=view.findViewById(R.id.discover_activity_center_layout);
        discoverDmHomeButton=view.findViewById(R.id.discover_dm_home_button);
        discoverDmHomeButton.setOnClickListener(this);
        dmHomeImageView=view.findViewById(R.id.discover_dm_home_imageview);
        discoverDmHomeLayout=view.findViewById(R.id.discover_dm_home_layout);
        discoverSinginImagebutton=view.findViewById(R.id.discover_singin_imagebutton);
        discoverSinginImagebutton.setOnClickListener(this);
        discoverLotteryImagebutton=view.findViewById(R.id.discover_lottery_imagebutton);
        discoverLotteryImagebutton.setOnClickListener(this);
        banner=view.findViewById(R.id.discovery_banner);
        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // A path that parses as an int is used as a drawable resource id; anything else,
                // such as a URL string, is loaded by Glide.
                try {
                    int resId = Integer.parseInt(path + "");
                    imageView.setImageResource(resId);
                } catch (NumberFormatException e) {
                    Glide.with(context).load(path + "").into(imageView);
                }
            }
            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔与自动轮播
        banner.setDelayTime(2000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        activityCenterRecyclerView=view.findViewById(R.id.discover_activity_center_recyclerview);
        //构造适配器
        activityAdapter=new RecyclerViewAdapter(getContext(),this);
        activityCenterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        activityCenterRecyclerView.setAdapter(activityAdapter);
        SmartRefreshLayout refreshLayout=view.findViewById(com.zennorex.appbase.R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no paging, so a load-more pull ends at once in the no-more-data state.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when data arrives; the reload result
                // is applied later in onDiscoveryList.
                refreshLayout.finishRefresh();
                notifyDiscovery();
            }
        });
        discoverActivityCenterProgressText=view.findViewById(R.id.discover_activity_center_progress_text);
        discoverActivityCenterProgressBar=view.findViewById(R.id.discover_activity_center_progress_bar);
        notifyDiscovery();
        discoverDmHomeListView=view.findViewById(R.id.discover_dm_home_listview);
        View discoverDmHomeHeadImage=View.inflate(getContext(),R.layout.discovery_dm_home_head_image,null);
        // Two header views are added before the rows, and both scrollTo and the scroll listener
        // depend on that count of two.
        discoverDmHomeListView.addHeaderView(discoverDmHomeHeadImage);
        View discoverDmHomeHead = View.inflate(getContext(), R.layout.discovery_dm_home_head, null);
        discoverDmHomeListView.addHeaderView(discoverDmHomeHead);
        // Fixed five rows: positions 0 to 4 each pick one of five layouts, which is inflated anew
        // on every call without using the recycled view.
        discoverDmHomeListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 5;
            }
            @Override
            public Object getItem(int i) {
                return i;
            }
            @Override
            public long getItemId(int i) {
                return  i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View convertView=null;
                switch (i){
                    case 0:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dm_home_item_one, null, false);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dm_home_item_two, null, false);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dm_home_item_three, null, false);
                        break;
                    case 3:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dm_home_item_four, null, false);
                        break;
                    case 4:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dm_home_item_five, null, false);
                        break;
                }
                return convertView;
            }
        });
        // The order of both image lists must match the 1 to 5 numbers used in onClick: sign,
        // fulltime, rewards, surprises, problems. They are emptied first, so a view made again
        // holds only its own image views.
        dmHomeImages.clear();
        dmHomeImagesNormal.clear();
        dmHomeImages.add(view.findViewById(R.id.discover_activity_dm_home_sign));
        dmHomeImages.add(view.findViewById(R.id.discover_activity_dm_home_fulltime));
        dmHomeImages.add(view.findViewById(R.id.discover_activity_dm_home_rewards));
        dmHomeImages.add(view.findViewById(R.id.discover_activity_dm_home_surprises));
        dmHomeImages.add(view.findViewById(R.id.discover_activity_dm_home_problems));
        dmHomeImagesNormal.add(view.findViewById(R.id.discover_activity_dm_home_sign_normal));
        dmHomeImagesNormal.add(view.findViewById(R.id.discover_activity_dm_home_fulltime_normal));
        dmHomeImagesNormal.add(view.findViewById(R.id.discover_activity_dm_home_rewards_normal));
        dmHomeImagesNormal.add(view.findViewById(R.id.discover_activity_dm_home_surprises_normal));
        dmHomeImagesNormal.add(view.findViewById(R.id.discover_activity_dm_home_problems_normal));
        discoverDmHomeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sticky tab header inside the root view appears once the first header row has
                // scrolled away, that is when firstVisibleItem is 1 or more.
                baseView.findViewById(R.id.discovery_dm_home_head_include).setVisibility(firstVisibleItem>=1?View.VISIBLE:View.GONE);
                // The first two positions are headers, so positions 0 and 1 both map to tab 0.
                // Past that, two are subtracted: firstVisibleItem 3 lights tab index 1.
                scrollTo(false,firstVisibleItem<=1?0:(firstVisibleItem - 2));
            }
        });
        view.findViewById(R.id.discover_activity_dm_home_layout_sign).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_sign_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_fulltime).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_fulltime_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_rewards).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_rewards_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_surprises).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_surprises_normal).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_problems).setOnClickListener(this);
        view.findViewById(R.id.discover_activity_dm_home_layout_problems_normal).setOnClickListener(this);
        activeProgressLayout=view.findViewById(R.id.active_progress_layout);
        activeLoginLayout=view.findViewById(R.id.active_login_layout);
        //去登录
        view.findViewById(R.id.discover_acitivity_center_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(LoginActivity.class);
            }
        });
        noticyLogin();
    }
    /**
     * 滚动ListView
     * */
    private void scrollTo(boolean onClick, int i) {
        if (onClick) {
            // Selection positions count the two header views added in initView, so the five rows
            // sit at positions 2 to 6: tab i (1 to 5) is at position i + 1.
            discoverDmHomeListView.setSelection(i+1);
            // A jump always lands on a row past the headers, so the sticky header is shown at
            // once.
            baseView.findViewById(R.id.discovery_dm_home_head_include)
                    .setVisibility(View.VISIBLE);
        }
        // Exactly one marker per set stays visible; the others are made INVISIBLE, not GONE, so
        // the tab row keeps its layout.
        for (ImageView imageView : dmHomeImages) {
            imageView.setVisibility(View.INVISIBLE);
        }
        dmHomeImages.get(onClick ? (i - 1 ) : i).setVisibility(View.VISIBLE);
        for (ImageView imageView : dmHomeImagesNormal) {
            imageView.setVisibility(View.INVISIBLE);
        }
        dmHomeImagesNormal.get(onClick ? (i - 1) : i).setVisibility(View.VISIBLE);
    }
    /**
     * Handles either tab button. The tab whose id matches viewId gets color_FF7536, its underline
     * image and its panel; the other tab gets color_2E3138 and has both set to GONE.
     */
    private void change(int viewId){
        discoverActivityCenterButton.setTextColor(getResources().getColor(viewId==R.id.discover_activity_center_button?R.color.color_FF7536:R.color.color_2E3138));
        activityCenterImmageView.setVisibility(viewId==R.id.discover_activity_center_button?View.VISIBLE:View.GONE);
        discoverActivityCenterLayout.setVisibility(viewId==R.id.discover_activity_center_button?View.VISIBLE:View.GONE);
        // The sign-in button follows the activity center panel. The lottery button is first
        // matched to it and then set GONE, so it stays hidden under both tabs.
        discoverSinginImagebutton.setVisibility(discoverActivityCenterLayout.getVisibility());
        discoverLotteryImagebutton.setVisibility(discoverActivityCenterLayout.getVisibility());
        discoverLotteryImagebutton.setVisibility(View.GONE);
        discoverDmHomeButton.setTextColor(getResources().getColor(viewId==R.id.discover_dm_home_button?R.color.color_FF7536:R.color.color_2E3138));
        dmHomeImageView.setVisibility(viewId==R.id.discover_dm_home_button?View.VISIBLE:View.GONE);
        discoverDmHomeLayout.setVisibility(viewId==R.id.discover_dm_home_button?View.VISIBLE:View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onConnect(boolean isConnect) {
        // Only a live connection with a view present triggers autoRefresh, which runs the
        // onRefresh listener set in initView and so reloads the discovery list.
        if(isConnect&&baseView!=null){
            ((SmartRefreshLayout)baseView.findViewById(com.zennorex.appbase.R.id.refreshLayout)).autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also updates the login-dependent layouts; a share
        // progress dialog still open from onItemClickShare is closed here.
        notifyDiscovery();
        if(shareDialog!=null){
            shareDialog.dismissProgressDialog();
        }
    }
    @Nullable
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, which pairs with the registration in
        // onCreateView.
        DiscoveryRemote.removeDiscoveryListener(this);
        super.onDestroyView();
    }

    /**
     * Routes the clicks wired in initView. The two tab buttons go to change, and the ten guide
     * rows map in pairs to tabs 1 to 5. The sign-in and lottery buttons show a toast and send a
     * user who is not logged in to LoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.discover_activity_center_button:
            case R.id.discover_dm_home_button:
                change(view.getId());
                break;
            case R.id.discover_activity_dm_home_layout_sign:
            case R.id.discover_activity_dm_home_layout_sign_normal:
                scrollTo(true, 1);
                break;
            case R.id.discover_activity_dm_home_layout_fulltime:
            case R.id.discover_activity_dm_home_layout_fulltime_normal:
                scrollTo(true, 2);
                break;
            case R.id.discover_activity_dm_home_layout_rewards:
            case R.id.discover_activity_dm_home_layout_rewards_normal:
                scrollTo(true, 3);
                break;
            case R.id.discover_activity_dm_home_layout_surprises:
            case R.id.discover_activity_dm_home_layout_surprises_normal:
                scrollTo(true, 4);
                break;
            case R.id.discover_activity_dm_home_layout_problems:
            case R.id.discover_activity_dm_home_layout_problems_normal:
                scrollTo(true, 5);
                break;
            case R.id.discover_singin_imagebutton:
                if(AccountHelper.isLogin()){
                    SignDialog dialog=new SignDialog(getActivity(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return null;
                        }
                    });
                    dialog.show();
                }else{
                    showToast("登录后即可签到");
                    nextActivity(LoginActivity.class);
                }
                break;
            case R.id.discover_lottery_imagebutton:
                if(AccountHelper.isLogin()){
                    nextActivity(WheelActivity.class);
                }else{
                    showToast("登录后即可抽奖");
                    nextActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * The position indexes bannerList, which lines up with the image list built from it in
     * onDiscoveryList. A novel with a positive id opens book details. Any other item is matched by
     * id against activityList, and the adapter is told to act on that row; with no match nothing
     * happens.
     */
    @Override
    public void OnBannerClick(int position) {
        ActivityModel bannerModel=bannerList.get(position);
        //跳转到小说详情
        if(bannerModel.isNovel()&&bannerModel.getNovelId()>0){
            nextBookDetailActivity(""+bannerModel.getNovelId());
        }else{
            //滚动到活动的
            for(int i=0;i<activityList.size();i++){
                ActivityModel activityModel=activityList.get(i);
                if(activityModel.getId()==bannerModel.getId()){
                    activityAdapter.setItemClick(i);
                    break;
                }
            }
        }
        return;
    }
    private void nextBookDetailActivity(String bookId){
        BookDetailActivity.startActivity(getContext(),bookId);
    }
    @Override
    public void onItemClick(int position) {
        DiscoveryRemote.recommendBook();
        DiscoveryRemote.activityCanReceivePrize();
    }

    @Override
    public void onItemClick(@NotNull String bookId) {
        nextBookDetailActivity(bookId);
    }

    /**
     * Set by onItemClickShare and read by setShareAction when the Umeng share is built.
     */
    private ShareModel shareModel=null;
    /**
     * Kept so that a share outcome or onResume can close its progress dialog; each new share
     * replaces it.
     */
    private DialogHelper shareDialog =null;
    /**
     * Each share outcome closes the progress dialog, if one exists, before its toast.
     */
    private UmengListener.ShareListener umengListener=new UmengListener.ShareListener() {
        @Override
        public void error(@Nullable SHARE_MEDIA media, @Nullable Throwable t) {
            if(shareDialog !=null) {
                shareDialog.dismissProgressDialog();
            }
            showToast("分享失败");
        }

        @Override
        public void cancel(@Nullable SHARE_MEDIA media) {
            if(shareDialog !=null) {
                shareDialog.dismissProgressDialog();
            }
            showToast("取消");
        }

        @Override
        public void result(@Nullable SHARE_MEDIA media) {
            if(shareDialog !=null) {
                shareDialog.dismissProgressDialog();
            }
            showToast("分享成功");
        }

        @Override
        public void setShareAction(@NotNull ShareAction action) {
            // With no shareModel stored, nothing is shared.
            if(shareModel!=null) {
                UMWeb web = new UMWeb(shareModel.getLink());
                web.setTitle(shareModel.getTitle());
                web.setDescription(shareModel.getDes());
                action.withMedia(web).share();
            }
        }
    };
    /**
     * Both lists are rebuilt on every successful list response, and one item can be in both.
     */
    ArrayList<ActivityModel> bannerList=new ArrayList<ActivityModel>();
    ArrayList<ActivityModel> activityList=new ArrayList<ActivityModel>();
    /**
     * Only the first two buttons share, to WeChat chat and to WeChat Moments; the other two show a
     * coming-soon toast.
     */
    @Override
    public void onItemClickShare(@NotNull String title, @NotNull String des, @NotNull String link) {
        shareModel= new ShareModel(link, title, des);
        shareDialog = new DialogHelper(getActivity());
        shareDialog.showShareDialog(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               UmengUtil.umShare(getActivity(), SHARE_MEDIA.WEIXIN,umengListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtil.umShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE,umengListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast(getResources().getString(R.string.comming_soon));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast(getResources().getString(R.string.comming_soon));
            }
        });
    }

    private LinearLayout activeProgressLayout=null;
    private LinearLayout activeLoginLayout=null;
    @Override
    public void onDiscoveryList(@NotNull ActivityListModel model) {
        // Code 0 rebuilds both lists: items flagged as banner or as novel go to bannerList, and
        // every non-novel item goes to activityList, so a non-novel banner lands in both. Any
        // other code keeps the previous lists, but the views below are still redrawn from them and
        // from the model's activity counts.
        if(model.getCode()==0){
            bannerList.clear();
            activityList.clear();
            for (ActivityModel activityModel :model.getActivityList()) {
                if(activityModel.getIsBanner()||activityModel.isNovel()) {
                    bannerList.add(activityModel);
                }
                if(!activityModel.isNovel()){
                    activityList.add(activityModel);
                }
            }
        }
        activityAdapter.notifyDataSetChanged(activityList);
        activityCenterRecyclerView.scrollToPosition(activityList.size());
        ArrayList<String> images= new ArrayList<String>();
        ArrayList<String> imageTitles= new ArrayList<String>();
        // Banner images and titles are taken from bannerList in the same order, so OnBannerClick
        // positions map back to it.
        for (ActivityModel activityModel :bannerList) {
            images.add(activityModel.getBannerUrl());
            imageTitles.add(activityModel.getTitle());
        }
        banner.setBannerTitles(imageTitles);
        banner.setImages(images);
        banner.setOnBannerListener(this).
                start();
        banner.setVisibility(images.size()>0?View.VISIBLE:View.INVISIBLE);
        // With activeTotal of 0 or less, both the text and the bar are hidden. Example: active 30
        // and activeTotal 100 show 活跃度:30/100, with the bar at 30 of a maximum of 100.
        discoverActivityCenterProgressText.setVisibility(model.getActiveTotal()>0?View.VISIBLE:View.INVISIBLE);
        discoverActivityCenterProgressBar.setVisibility(model.getActiveTotal()>0?View.VISIBLE:View.INVISIBLE);
        discoverActivityCenterProgressText.setText("活跃度:"+model.getActive()+"/"+model.getActiveTotal());
        discoverActivityCenterProgressBar.setMax(model.getActiveTotal());
        discoverActivityCenterProgressBar.setProgress(model.getActive());
        // Recommended books are requested only when there is at least one activity to attach them
        // to.
        if(activityList.size()>0){
            DiscoveryRemote.recommendBook();
        }
    }

    @Override
    public void onActivityCanReceivePrize(@NotNull ReceiveActivityCountModel model) {

    }

    @Override
    public void onReceiveAwards(@NotNull ReceiveAwardsModel model) {
        // On success, each prize message is added with a trailing newline, so prizes A and B toast
        // as A, newline, B, newline, and then the list is reloaded. Otherwise, the server message
        // is shown only when it is not empty.
        if(model.getCode()==0){
            String msg="";
            for (ActivityPrizeModel prize :model.getPrizeList()) {
                msg += prize.getPrizeMsg()+"\n";
            }
            showToast(msg);
            notifyDiscovery();
        }else {
            if(model.getMsg()!=null&&model.getMsg().length()>0){
                showToast(model.getMsg());
            }
        }
    }

    @Override
    public void onReceiveActivity(@NotNull ActivityModel model) {
        // Only success reloads the list, but any non-empty message is shown whatever the code.
        if(model.getCode()==0){
            notifyDiscovery();
        }
        if(model.getMsg()!=null&&model.getMsg().length()>0){
            showToast(model.getMsg());
        }
    }
    /**
     * Updates the login-dependent layouts right away and asks for the list; the data comes back in
     * onDiscoveryList.
     */
    private void notifyDiscovery(){
        noticyLogin();
        DiscoveryRemote.getDiscoveryList();
    }
    private void noticyLogin(){
        // The null checks cover the call from initView made before these layouts are looked up. A
        // logged-in user sees the progress layout; otherwise the login prompt is shown.
        if(activeProgressLayout!=null) {
            activeProgressLayout.setVisibility(AccountHelper.isLogin()?View.VISIBLE:View.GONE);
        }
        if(activeLoginLayout!=null) {
            activeLoginLayout.setVisibility(!AccountHelper.isLogin()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onRecommendBook(@Nullable RecommendBooksModel model) {
        // The books go only to the first activity of type 3, and later type 3 items get nothing; a
        // null model changes nothing, not even the adapter.
        if(model!=null){
            for (ActivityModel activityModel:activityList) {
                if(activityModel.getType()==3){
                    activityModel.setmRecommendBooksModel(model);
                    break;
                }
            }
            activityAdapter.notifyDataSetChanged(activityList);
        }
    }
}
