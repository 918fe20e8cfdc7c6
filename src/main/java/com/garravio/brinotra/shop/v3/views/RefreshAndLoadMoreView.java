/*
 * Declares what a paged-list presenter calls on its screen: loading, error, and the new rows for a
 * refresh or a load-more.
 */
package com.garravio.brinotra.shop.v3.views;

import java.util.List;

/**
 * A paged list: a refresh replaces its rows, a load-more adds the next page.
 */
public interface RefreshAndLoadMoreView<T> extends View {

    void showError();

    void showLoading();

    void showMoreData(List<T> dataList);

    void showRefreshData(List<T> dataList);
}
