/*
 * Fills the wrapper's PopupWindow with a ListView of rows from a string array and turns a tapped
 * row into a tag. A tap writes the row's text into the title view, dismisses the window and passes
 * getTag's result to the listener. SequencePopWindow changes that result by overriding getTag.
 */
package com.garravio.brinotra.shop.v3.filter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.widget.TabLayout;

/**
 * 楼层列表PopupWindow: the floors of the string array; the first one is all floors (tag "").
 */
public class FloorPopWindow extends PopWindowWrapper implements AdapterView.OnItemClickListener {

    private TextView title;

    private TabLayout mTabLayout;

    private PopupWindow mPopupWindow;

    /**
     * mPopupWindow and mListView are assigned in onViewCreated, which runs inside the super
     * constructor; an initializer on either field would run after super() returns and reset it to
     * null.
     */
    private ListView mListView;

    public FloorPopWindow(Activity context, TextView title, TabLayout tabLayout) {
        this(context, title, tabLayout, R.array.floors);
    }

    protected FloorPopWindow(Activity context, TextView title, TabLayout tabLayout, int itemsId) {
        super(context, R.layout.list_pop_window, title, tabLayout);
        // title and the tab layout are stored only after super() returns, so onViewCreated cannot
        // use them.
        this.title = title;
        this.mTabLayout = tabLayout;
        mListView.setAdapter(new ArrayAdapter<>(context, R.layout.item_pop_list,
                context.getResources().getStringArray(itemsId)));
    }

    @Override
    protected void onViewCreated(View contentView, PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
        mListView = (ListView) contentView.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    /** The tag that the item at the position stands for. */
    protected Object getTag(int position) {
        // Row 0 maps to the empty tag, and any other row gives its own text.
        return position == 0 ? "" : (String) mListView.getItemAtPosition(position);
    }

    @Override
    public void show() {
        mPopupWindow.showAsDropDown(mTabLayout);
        // Dims the page to 0.7; the wrapper's dismiss listener sets it back to 1.
        backgroundAlpha(0.7f);
    }

    @Override
    public void dissMiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        title.setText((String) mListView.getItemAtPosition(position));
        dissMiss();
        if (mOnPopItemClickListener != null) {
            mOnPopItemClickListener.onItemClick(getTag(position));
        }
    }

    @Override
    public void destory() {
        title = null;
        mTabLayout = null;
        mOnPopItemClickListener = null;
        // context is not cleared here, and the dismiss listener uses it to restore full
        // brightness.
        if (mPopupWindow.isShowing()) {
            dissMiss();
        }
        mPopupWindow = null;
    }
}
