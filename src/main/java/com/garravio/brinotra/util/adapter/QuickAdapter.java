/*
 * Keeps the rows in an ArrayList and lets BaseAdapterHelper recycle row views, so a subclass only
 * writes convert. getView fetches or makes the helper, calls convert with the item, and returns
 * the row.
 */
package com.garravio.brinotra.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses fill each row in convert.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data = new ArrayList<>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when rows are inserted before it
        // or the list is cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        convert(helper, getItem(position));
        return helper.getView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    /**
     * These methods change data without telling the list, so call notifyDataSetChanged afterwards
     * to redraw.
     */
    public void add(T item) {
        data.add(item);
    }

    public void addAll(Collection<T> items) {
        data.addAll(items);
    }

    public void clear() {
        data.clear();
    }
}
