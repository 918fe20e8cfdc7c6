/*
 * Screen that shows the merchant list under a search header and a three-tab filter bar. onCreate
 * builds the header and tab views, creates the list fragment and the floor, category and sequence
 * pop windows tied to the tabs, wires the windows to one shared filter, and then places the
 * fragment in the container. Selecting a tab opens its pop window. The header's search area opens
 * the search screen, and its right button opens the map with the floor fields. The pop windows are
 * destroyed together with the activity.
 */
package com.garravio.brinotra.shop.v3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseFragmentActivity;
import com.garravio.brinotra.config.MallConfig;
import com.garravio.brinotra.data.WslfData;
import com.garravio.brinotra.db.MallConfigDB;
import com.garravio.brinotra.map.MapActivity;
import com.garravio.brinotra.search.SearchActivityV2;
import com.garravio.brinotra.shop.v3.filter.CategoryPopWindow;
import com.garravio.brinotra.shop.v3.filter.Filter;
import com.garravio.brinotra.shop.v3.filter.FloorPopWindow;
import com.garravio.brinotra.shop.v3.filter.PopWindowWrapper;
import com.garravio.brinotra.shop.v3.filter.SequencePopWindow;
import com.garravio.brinotra.util.Common;
import com.garravio.brinotra.widget.TabLayout;
import com.garravio.brinotra.widget.header.SearchHeaderV2;

/**
 * Description: 商铺列表 v3版
 */
public class ShopListActivityV3 extends BaseFragmentActivity implements View.OnClickListener,
    TabLayout.OnTabSelectListener {

    public SearchHeaderV2 mHeader;

    private TabLayout mTabLayout;

    private PopWindowWrapper mFloorPopWindow;

    private PopWindowWrapper mCategoryPopWindow;

    private PopWindowWrapper mSequencePopWindow;

    private MerchantListFragment mMerchantListFragment;

    private TextView floorText;
    private TextView categoryText;
    private TextView sequenceText;

    private Filter filter;

    MallConfig mallConfig;

    /**
     * =======================================================================
     * + Filed(楼层)
     * =======================================================================
     */
    private String floorId = "";

    private String floorName = "";

    // 搜索类型
    private int searchType = 2;

    // 默认搜索关键字
    String defaultKeywordDesc = "";

    /**
     * When false, initViews hides the header's left control.
     */
    private boolean isShowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_list_activity);
        // initViews must run first, because the header, tab layout and tab texts it looks up are
        // used by the listener setup and the pop windows below.
        initViews();
        setOnClickListener();
        filter = new ShopFilter();
        // Created before the pop windows, so ShopFilter always has a fragment to pass changes to.
        mMerchantListFragment = new MerchantListFragment();
        mTabLayout.setOnTabSelectListener(this);
        mFloorPopWindow = new FloorPopWindow(this, floorText, mTabLayout);
        mCategoryPopWindow = new CategoryPopWindow(this, categoryText, mTabLayout);
        mSequencePopWindow = new SequencePopWindow(this, sequenceText, mTabLayout);

        // All three pop windows share one Filter. ShopFilter's onFilterChange hands the three tags
        // on to the merchant list, which refreshes with them.
        mFloorPopWindow.setOnPopItemClickListener(filter);
        mCategoryPopWindow.setOnPopItemClickListener(filter);
        mSequencePopWindow.setOnPopItemClickListener(filter);

        // 最终调用setAdapter的进行数据填充
        bindShopListFragment();
    }

    /**
     * 初始化所有View组件
     */
    private void initViews() {

        mHeader = (SearchHeaderV2) findViewById(R.id.header);

        // The mall config is read from the local database each time the activity is created.
        mallConfig = new MallConfigDB(this).getMallConfig();
        defaultKeywordDesc = mallConfig.getDefaultKeywordDesc();
        // The stored description may be the literal text null, so that string is treated like an
        // empty one and the default hint resource is shown instead.
        if (defaultKeywordDesc != null && !TextUtils.isEmpty(defaultKeywordDesc)
                && !defaultKeywordDesc.equals("null")) {
            mHeader.setSearchText(defaultKeywordDesc);
        } else {
            mHeader.setSearchText(R.string.shop_list_fragment_search_text);
        }

        mHeader.setRightText(getResString(R.string.shop_list_fragment_map));
        mHeader.setLineGone();

        if (!isShowBack) {
            mHeader.setLeftVisibility(View.GONE);
        }

        mHeader.setSearchClickListener(new SearchHeaderV2.SearchClickLinstener() {

            @Override
            public void callback() {

                // The header text is reset before leaving, so on return from search it shows the
                // default keyword or hint again.
                Intent intent = new Intent(ShopListActivityV3.this, SearchActivityV2.class);
                intent.putExtra("type", searchType);
                if (defaultKeywordDesc != null && !TextUtils.isEmpty(defaultKeywordDesc)
                        && !defaultKeywordDesc.equals("null")) {
                    mHeader.setSearchText(defaultKeywordDesc);
                } else {
                    mHeader.setSearchText(R.string.shop_list_fragment_search_text);
                }
                startActivity(intent);
            }
        });

        // Looked up here so they exist before onCreate passes them to the pop windows.
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        floorText = (TextView) findViewById(R.id.floor_text);
        categoryText = (TextView) findViewById(R.id.category_text);
        sequenceText = (TextView) findViewById(R.id.sequence_text);
    }

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 设置监听器
     */
    private void setOnClickListener() {
        mHeader.setLeftClickListener(this);
        mHeader.setRightClickListener(this);
    }

    /**
     * 将ShopListFragment进行绑定
     */
    public void bindShopListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container; the commit runs later on the main
        // thread, so the fragment's views and its first request come after onCreate.
        ft.replace(R.id.container, mMerchantListFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to views inside the header, whose left and right clicks are routed here.
        if (v.getId() == R.id.new_back) {
            // 处理返回键操作
            WslfData.setFlag(this, null);
            finish();
        } else if (v.getId() == R.id.search_right) {
            // 地图点击事件
            Intent intent = new Intent(this, MapActivity.class);
            // CLEAR_TOP brings back an existing map activity in the task instead of stacking a new
            // one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("floor", floorId);
            intent.putExtra("floorname", floorName);
            Common.println("floor == " + floorId);
            Common.println("floorname == " + floorName);
            startActivityForResult(intent, 10002);
        }
    }

    /**
     * Takes no arguments, so it does not override Activity.onKeyDown; it clears the WslfData flag
     * as the back control does and returns false.
     */
    public boolean onKeyDown() {
        WslfData.setFlag(this, null);
        return false;
    }

    @Override
    public void onSeleted(int position) {
        // 0：楼层，1：分类，2：排序
        switch (position) {
            case 0:
                mFloorPopWindow.show();
                break;
            case 1:
                mCategoryPopWindow.show();
                break;
            case 2:
                mSequencePopWindow.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pop windows are released together with the activity.
        mFloorPopWindow.destory();
        mCategoryPopWindow.destory();
        mSequencePopWindow.destory();
    }

    /**
     * Inner class so it can reach mMerchantListFragment; each filter change triggers a list
     * refresh with all three tags.
     */
    private class ShopFilter extends Filter {

        @Override
        protected void onFilterChange(String floorTag, String categoryTag, String sequenceTag) {
            mMerchantListFragment.changeFilter(floorTag, categoryTag, sequenceTag);
        }
    }
}
