/*
 * Shows a dropdown grid of categories under a TabLayout, writes the picked category's value into
 * the title view and reports it to a listener. The list is fetched once at construction. show()
 * opens the popup at once when data is held; otherwise it clears isInit and fetches again, so the
 * response handler opens the popup when the data arrives. The grid, adapter and popup come from
 * onViewCreated, and selectedItem carries the last pick into the adapter each time the popup
 * opens. Requests are tagged with this instance, so dismissing or destroying cancels any fetch
 * still pending.
 */
package com.garravio.brinotra.shop.v3.filter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.entity.CategoryEntity;
import com.garravio.brinotra.entity.CategoryListEntity;
import com.garravio.brinotra.shop.v3.adapter.CategoryAdapter;
import com.garravio.brinotra.shop.v3.model.CategoryDataSource;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;
import com.garravio.brinotra.widget.TabLayout;

import java.util.List;

/**
 * 分类列表PopupWindow
 */
public class CategoryPopWindow extends PopWindowWrapper implements AdapterView.OnItemClickListener {

    private TextView title;

    private PopupWindow mPopupWindow;


    private TabLayout mTabLayout;
    private GridView mGridView;
    private CategoryAdapter adapter;
    private List<CategoryEntity> categoryData;

    /**
     * Stays true until show() is called with no data. While it is true, a successful fetch fills
     * the grid without opening the popup.
     */
    private boolean isInit = true;
    private int selectedItem = 0;

    public CategoryPopWindow(Activity context, TextView title, TabLayout tabLayout) {
        super(context, R.layout.category_grid_v2, title, tabLayout);
        this.title = title;
        this.mTabLayout = tabLayout;
        initData();
    }


    private void initData() {
        // 拉数据
        GsonRequest getCategoryListRequest = new CategoryDataSource().getData(new ResponseHandler<CategoryListEntity>() {
            @Override
            public void onResponse(CategoryListEntity categoryListEntity) {
                // Only a response whose getM() is 1 is used. Any other value leaves categoryData
                // null, so the next show() fetches again.
                if (categoryListEntity.getM() == 1) {
                    categoryData = categoryListEntity.getC();
                    updateView(categoryData);
                    //如果是用户点击出pop,
                    if (!isInit) {
                        showPopWindows();
                    }
                }
            }
        });
        getCategoryListRequest.setTag(this);
        RestUtil.getInstance().excute(getCategoryListRequest);
    }


    @Override
    protected void onViewCreated(View contentView, PopupWindow popupWindow) {
        // Keeps the PopupWindow for showPopWindows and dissMiss, so both need this method to have
        // run first.
        mPopupWindow = popupWindow;

        mGridView = (GridView) contentView.findViewById(R.id.gridview);
        mGridView.setOnItemClickListener(this);// 添加点击事件
        adapter = new CategoryAdapter(context);
        mGridView.setAdapter(adapter);
    }


    private void showPopWindows() {
        // Restores the last clicked position and rebinds the list before showing, so the grid
        // reflects selectedItem.
        adapter.setSelectedItem(selectedItem);
        updateView(categoryData);
        mPopupWindow.showAsDropDown(mTabLayout);
        backgroundAlpha(0.7f);
    }

    @Override
    public void show() {
        if (categoryData != null) {
            showPopWindows();
        } else {
            isInit = false;
            //重新拉取数据
            initData();
        }
    }

    private void updateView(List<CategoryEntity> categoryData) {
        adapter.clear();
        adapter.addAll(categoryData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dissMiss() {
        RestUtil.getInstance().cancelByTag(this);
        mPopupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categoryData directly, which matches the adapter order because
        // updateView adds the whole list in order.
        selectedItem = position;
        title.setText(categoryData.get(position).getVal());
        dissMiss();
        if (mOnPopItemClickListener != null) {
            mOnPopItemClickListener.onItemClick(categoryData.get(position));
        }
    }

    /**
     * Releases held references and cancels a pending fetch. The popup is dismissed only if it is
     * showing, and it is nulled last because dissMiss needs it.
     */
    @Override
    public void destory() {
        RestUtil.getInstance().cancelByTag(this);
        title = null;
        mGridView = null;

        mOnPopItemClickListener = null;
        categoryData = null;
        adapter = null;
        mTabLayout = null;
        if (mPopupWindow.isShowing()) {
            dissMiss();
        }

        mPopupWindow = null;
    }

}
