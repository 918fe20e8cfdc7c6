/*
 * Lays out the search result screen, titles its header with the "keywords" extra and puts a new
 * MerchantListFragment into the container. FoodListSearchActivity inherits all of this.
 */
package com.garravio.brinotra.search;

import android.os.Bundle;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseFragmentActivity;
import com.garravio.brinotra.shop.v3.MerchantListFragment;
import com.garravio.brinotra.widget.header.Header;

/**
 * 商铺搜索结果: the merchant list for the "keywords" extra.
 */
public class ShopListSearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Header header = (Header) findViewById(R.id.header);
        header.setHeaderText(getIntent().getStringExtra("keywords"));
        // onCreate runs again after the activity is recreated, so the container gets a fresh
        // fragment each time.
        repalceFragment(R.id.container, new MerchantListFragment());
    }
}
