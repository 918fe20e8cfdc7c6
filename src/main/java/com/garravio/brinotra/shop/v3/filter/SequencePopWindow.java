/*
 * Reuses the floor list with the sequences array and reports the tapped row's position as an
 * Integer, which Filter stores as the sort tag.
 */
package com.garravio.brinotra.shop.v3.filter;

import android.app.Activity;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.widget.TabLayout;

/**
 * 排序列表PopupWindow: the sort orders of the string array; the tag is the order's position.
 */
public class SequencePopWindow extends FloorPopWindow {

    public SequencePopWindow(Activity context, TextView title, TabLayout tabLayout) {
        super(context, title, tabLayout, R.array.sequences);
    }

    @Override
    protected Object getTag(int position) {
        // Row 0 gives 0 here rather than the empty tag, and row 2 arrives in Filter as "2".
        return position;
    }
}
