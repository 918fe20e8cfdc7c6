/*
 * List adapter over SearchHistoryEntity items, using the same item_pop_list row as the floor and
 * category lists.
 */
package com.garravio.brinotra.search.adapter;

import android.content.Context;

import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.garravio.brinotra.util.adapter.BaseAdapterHelper;
import com.garravio.brinotra.util.adapter.QuickAdapter;

/**
 * The search history rows.
 */
public class SearchHistoryAdapter extends QuickAdapter<SearchHistoryEntity> {

    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.item_pop_list);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, SearchHistoryEntity item) {
        // Only history is shown; location plays no part in the row.
        helper.setText(R.id.text, item.getHistory());
    }
}
