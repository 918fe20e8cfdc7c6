/*
 * Adapter for category rows that marks one row, chosen by position, as selected.
 */
package com.garravio.brinotra.shop.v3.adapter;

import android.content.Context;

import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.CategoryEntity;
import com.garravio.brinotra.util.adapter.BaseAdapterHelper;
import com.garravio.brinotra.util.adapter.QuickAdapter;

/**
 * The category grid; the selected category is marked.
 */
public class CategoryAdapter extends QuickAdapter<CategoryEntity> {

    /**
     * Position of the marked row; it is 0 until set, so the first category is marked at the start.
     */
    private int selectedItem;

    public CategoryAdapter(Context context) {
        super(context, R.layout.item_pop_list);
    }

    /**
     * Only stores the position; a row shows the change the next time convert runs for it.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, CategoryEntity item) {
        helper.setText(R.id.text, item.getVal());
        // CategoryEntity does not override equals, so indexOf finds this very object, and the row
        // is selected when its position equals selectedItem.
        helper.getView().setSelected(data.indexOf(item) == selectedItem);
    }
}
