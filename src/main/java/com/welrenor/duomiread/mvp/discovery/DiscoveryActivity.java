/*
 * Hosts one DiscoveryFragmentJava page inside a ViewPagerEx. onCreate sets the layout, builds a
 * BaseViewpagerAdapter over the support fragment manager holding that single fragment, and
 * attaches it to the pager. getPresenter returns null and setViewId returns 0, while the layout
 * comes from setContentView directly.
 */
package com.welrenor.duomiread.mvp.discovery;

import android.os.Bundle;

import com.zennorex.appbase.base.BaseActivity;
import com.zennorex.appbase.base.BaseViewpagerAdapter;
import com.zennorex.appbase.mvp.MvpPresenter;
import com.welrenor.duomiread.R;
import com.welrenor.duomiread.widget.ViewPagerEx;

import org.jetbrains.annotations.Nullable;

public class DiscoveryActivity extends BaseActivity {

    private ViewPagerEx viewPagerEx;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_activity);
        viewPagerEx = findViewById(R.id.viewpage);
        // The adapter works on the activity's support fragment manager, so the added fragment is
        // managed together with this activity.
        BaseViewpagerAdapter baseViewpagerAdapter = new BaseViewpagerAdapter(getSupportFragmentManager());
        baseViewpagerAdapter.addFragment(new DiscoveryFragmentJava());
        viewPagerEx.setAdapter(baseViewpagerAdapter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public int setViewId() {
        return 0;
    }
}
