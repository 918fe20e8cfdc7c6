/*
 * Pairs each inflated row with a helper stored in the row's tag. A recycled row therefore returns
 * the same helper along with its cache of child views. The setters look up a child once, reuse it
 * after that, and return this so calls can chain.
 */
package com.garravio.brinotra.util.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for QuickAdapter, found once per row.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<>();

    private final View convertView;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutResId) {
        convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // get relies on this tag to find the helper again when the row is recycled.
        convertView.setTag(this);
    }

    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutResId);
        }
        // A reused convertView must have been made by this class. layoutResId is not checked on
        // reuse, so one adapter must use one layout.
        return (BaseAdapterHelper) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V retrieveView(int viewId) {
        View view = views.get(viewId);
        // The first lookup for an id walks the view tree; later lookups come from the SparseArray.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's expected type is trusted. An id whose view is of
        // another type throws ClassCastException at the call site.
        return (V) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = retrieveView(viewId);
        view.setText(value);
        return this;
    }

    /** Shows the view, or hides it keeping its room. */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Shows the view, or hides it and its room. */
    public BaseAdapterHelper setVisible2(int viewId, boolean visible) {
        retrieveView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = retrieveView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public View getView() {
        return convertView;
    }
}
