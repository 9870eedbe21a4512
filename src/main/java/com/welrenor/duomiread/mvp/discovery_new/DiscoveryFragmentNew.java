/*
 * Shows the new discovery screen, a looping, snapping carousel of activity cards loaded from
 * DiscoveryRemote. Building the view registers the fragment as an ActiveApiListener and requests
 * content. Pull-to-refresh and the retry button repeat that request. Results arrive in
 * onActiveContent, where the first model's code decides whether to build a new adapter and show
 * the data layout, or to show the network error layout. Taps on the current card open a screen
 * chosen by the card's type, while taps on other cards scroll them into place. The listener is
 * removed again when the view is destroyed.
 */
package com.welrenor.duomiread.mvp.discovery_new;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorex.appbase.base.BaseAppCompatFragment;
import com.zennorex.appbase.mvp.MvpPresenter;
import com.zennorex.appbase.snap.CenterSnapHelper;
import com.zennorex.appbase.snap.ScaleLayoutManager;
import com.zennorex.appbase.snap.ScrollHelper;
import com.zennorex.appbase.utils.FastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.mvp.bookstore.bookdet.BookDetailActivity;
import com.welrenor.duomiread.mvp.bookstore.booklist.BookListActivity;
import com.welrenor.duomiread.mvp.bookstore.recommend.RecommendBookListActivity;
import com.welrenor.duomiread.mvp.discovery.DiscoveryActivity;
import com.welrenor.duomiread.mvp.discovery.remote.DiscoveryRemote;
import com.welrenor.duomiread.mvp.discovery_new.adapter.DiscoverDataAdapter;
import com.welrenor.duomiread.mvp.discovery_new.event.Invite2BookActivity;
import com.welrenor.duomiread.mvp.discovery_new.model.ActiveModel;
import com.welrenor.duomiread.mvp.discovery_new.remote.ActiveApiListener;
import com.welrenor.duomiread.mvp.mine.welfare.WelfareCenterActivity;
import com.welrenor.duomiread.utils.ModuleUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 新版 发现界面
 */
public class DiscoveryFragmentNew extends BaseAppCompatFragment implements ActiveApiListener{
    private RecyclerView recycler;
    private LinearLayout networkErrorLayout, dataLayout;
    private ImageView rodImageView;
    /**
     * Kept as a field so item clicks can compare the tapped position with the card the manager
     * reports as current.
     */
    private ScaleLayoutManager manager;

    /**
     * Returns 0 because the view is inflated directly in the overridden onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * No presenter is used; data comes from the static DiscoveryRemote calls and arrives through
     * the listener callback.
     */
    @Nullable
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView( @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.discovery_fragment_new, null);
        // initView also registers the listener and starts the first request, so both happen every
        // time the view is created.
        initView(rootview);
        return rootview;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here keeps responses that arrive later from being delivered to this
        // fragment.
        DiscoveryRemote.removeActiveApiListener(this);
        super.onDestroyView();
    }

    private void initView(View rootView) {

        rodImageView = rootView.findViewById(R.id.image_rod);
        recycler = rootView.findViewById(R.id.recyclerView);
        // Caps fling velocity at 4000, which limits how far a single fling carries the carousel.
        FastUtils.INSTANCE.setMaxFlingVelocity(recycler,4000);
        // The second argument is the sx_dp1 dimension in pixels; the int cast drops any fraction.
        manager = new ScaleLayoutManager(getActivity(), (int) getResources().getDimension(R.dimen.sx_dp1));
        //无限循环
        manager.setInfinite(true);
        //设置缩放系数
        manager.setMinScale(0.85f);
        manager.setMaxVisibleItemCount(3);
        recycler.setLayoutManager(manager);
        CenterSnapHelper snapHelper = new CenterSnapHelper();
        snapHelper.attachToRecyclerView(recycler);

        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging is not supported: every load-more ends at once and marks the list as
                // having no more data.
                refreshlayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes right away instead of waiting for the response;
                // onActiveContent later swaps in a new adapter if the data is valid.
                refreshlayout.finishRefresh();
                DiscoveryRemote.getActiveContent();
            }
        });

        networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
        dataLayout = rootView.findViewById(R.id.data_layout);
        // The retry button only repeats the request; the layouts switch in onActiveContent once a
        // result arrives.
        rootView.findViewById(R.id.empty_type_button).setOnClickListener(new View.OnClickListener() {//重连按钮

            public void onClick(View v) {
                DiscoveryRemote.getActiveContent();
            }
        });

        // Registers before requesting so the response from getActiveContent has a listener to
        // reach.
        DiscoveryRemote.addActiveApiListener(this);
        DiscoveryRemote.getActiveContent();
    }

    @Override
    public void onActiveContent(List<ActiveModel> models) {
        // The loading animation stops for every result, including an empty list.
        stopLoadingAnima();
        // An empty list leaves the current adapter and both layouts as they were.
        if (models.size() == 0){
            return;
        }
        // The first model's code acts as the status for the whole list: 0 builds a fresh adapter
        // from all models, and any other value keeps whatever adapter is already set.
        if (models.get(0).getCode() == 0) {
            DiscoverDataAdapter adapter = new DiscoverDataAdapter(models,getActivity());
            adapter.setOnItemClickListener(new DiscoverDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only the current card opens something. For example, with card 4 current, a
                    // tap on card 5 scrolls it into place, and a second tap on it opens its
                    // target.
                    if (manager.getCurrentPosition() == position) {
                        ActiveModel item = models.get(position);
                        // The click is reported with the item id as a string before the type is
                        // checked, so types other than 1 to 6 are reported but open nothing.
                        ModuleUtils.INSTANCE.discoveryClick(item.getId() + "");
                        // Types 1, 3, 4 and 5 pass sourceId as a string, and type 3 also passes
                        // remark and false; types 2 and 6 open their screen without extras.
                        switch (item.getType()) {
                            case 1://跳转到书籍详情
                                BookDetailActivity.startActivity(getContext(), item.getSourceId() + "");
                                break;
                            case 2://跳转到发现二级界面
                                nextActivity(DiscoveryActivity.class);
                                break;
                            case 3:
                                BookListActivity.startActivity(getContext(), item.getRemark(), item.getSourceId() + "",false);
                                break;
                            case 4://跳转到推荐书籍二级界面
                                RecommendBookListActivity.startActivity(getContext(), item.getSourceId() + "");
                                break;
                            case 5:
                                Invite2BookActivity.startActivity(getContext(), item.getSourceId() + "");
                                break;
                            case 6:
                                nextActivity(WelfareCenterActivity.class);
                                break;
                        }
                    } else {
                        ScrollHelper.smoothScrollToTargetView(recycler, view);
                    }
                }
            });
            recycler.setAdapter(adapter);
        }
        // Shows exactly one of the two layouts: the data layout for code 0, and the network error
        // layout for any other value.
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(models.get(0).getCode() == 0 ? View.GONE : View.VISIBLE);
            dataLayout.setVisibility(models.get(0).getCode() != 0 ? View.GONE : View.VISIBLE);
        }
    }
}
