/*
 * Binds the paged base list to merchant entities. Setup creates a MerchantPresenter attached to
 * this view, picks up a search keyword from the hosting activity's intent, sets a MerchantAdapter
 * and requests the first page at once. Refresh and load-more pass the same nine filter arguments
 * to the presenter, and load-more adds the current page in front. changeFilter replaces three of
 * them and refreshes. Tapping a row opens that merchant's detail screen.
 */
package com.garravio.brinotra.shop.v3;

import android.view.View;
import android.widget.AdapterView;

import com.garravio.brinotra.entity.MerchantEntity;
import com.garravio.brinotra.shop.v3.adapter.MerchantAdapter;
import com.garravio.brinotra.shop.v3.presenter.MerchantPresenter;

public class MerchantListFragment extends BaseListFragment<MerchantEntity> implements AdapterView.OnItemClickListener {

    /**
     * Same object as the base class adapter, kept with the MerchantAdapter type for looking up
     * items on click.
     */
    private MerchantAdapter adapter;

    private MerchantPresenter presenter;

    /**
     * The indoor fields go unchanged into every presenter call; this class only reads them.
     */
    public int isIndoor = 0;

    public double indoorX = 0;
    public double indoorY = 0;
    public String indoorcf = "";
    private int blockId = 0;
    private String searchTag = "";//搜索关键字

    private String floorTag = "";//楼层关键字
    private String categoryTag = "";//分类关键字
    private String sequenceTag = "";//排序关键字

    private void initializePresenter() {
        presenter = new MerchantPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onFragmentCreate() {
        initializePresenter();
        // A search result screen hands its keyword on in the "keywords" extra.
        if (getActivity().getIntent().hasExtra("keywords")) {
            searchTag = getActivity().getIntent().getStringExtra("keywords");
        }
        adapter = new MerchantAdapter();
        setAdapter(adapter);
        // Called directly, so the first load skips the base class state guard and leaves
        // currentTime at 0; the result is then applied without the DEF_DELAY wait.
        onRefreshs();
        getListView().setOnItemClickListener(this);
    }

    @Override
    protected void onRefreshs() {
        presenter.refreshData(
            blockId,
            isIndoor,
            indoorX,
            indoorY,
            indoorcf,
            sequenceTag,
            floorTag,
            categoryTag,
            searchTag
        );
    }

    @Override
    protected void onLoadMore() {
        // getCurrentPage starts at the base class firstPager and is advanced by the base
        // callbacks, so the presenter receives the number of the page to fetch.
        presenter.loadMore(
            getCurrentPage(),
            blockId,
            isIndoor,
            indoorX,
            indoorY,
            indoorcf,
            sequenceTag,
            floorTag,
            categoryTag,
            searchTag
        );
    }

    /**
     * 更换筛选
     *
     * @param floorTag    楼层
     * @param categoryTag 分类
     * @param sequenceTag 排序
     */
    public void changeFilter(String floorTag, String categoryTag, String sequenceTag) {
        this.floorTag = floorTag;
        this.categoryTag = categoryTag;
        this.sequenceTag = sequenceTag;
        // Refreshes at once even if a request is already running, because it goes around the base
        // class currentState check.
        onRefreshs();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index.
        MerchantEntity entity = adapter.getItem(position);
        ShopDetailsActivity.luachShopActivity(getActivity(), entity.getId());
    }
}
