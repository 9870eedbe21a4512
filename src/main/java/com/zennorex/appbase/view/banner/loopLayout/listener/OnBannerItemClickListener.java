package com.zennorex.appbase.view.banner.loopLayout.listener;

import com.zennorex.appbase.view.banner.loopLayout.bean.BannerInfo;

import java.util.ArrayList;

/**
 * 轮播点击
 */
public interface OnBannerItemClickListener {
    /**
     * @param index  点击的是第几个
     * @param banner setLoopData 传入的数据
     */
    void onBannerClick(int index, ArrayList<BannerInfo<Object>> banner);
}
