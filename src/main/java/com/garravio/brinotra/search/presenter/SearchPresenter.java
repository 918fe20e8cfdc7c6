/*
 * Connects SearchActivityV2 to SearchDataSource. It builds records from a keyword and a location,
 * reads and clears storage, and pushes results to the attached SearchView. attachView must be
 * called before getHistory or clearHistory, because they report through searchView. The lifecycle
 * callbacks do nothing.
 */
package com.garravio.brinotra.search.presenter;

import android.content.Context;

import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.garravio.brinotra.search.model.SearchDataSource;
import com.garravio.brinotra.search.view.SearchView;
import com.garravio.brinotra.shop.v3.presenter.Presenter;
import com.garravio.brinotra.shop.v3.views.View;

import java.util.LinkedList;

public class SearchPresenter implements Presenter{

    private SearchDataSource dataSource;
    /**
     * Set only by attachView; it stays null until then.
     */
    private SearchView searchView;

    public SearchPresenter(Context context){
        dataSource = new SearchDataSource(context);
    }


    /**
     * 清除历史记录
     * */
    public void clearHistory(){
        dataSource.cleanHistory();
        searchView.clear();
    }


    /**
     * 获取历史记录
     * */
    public void getHistory(){
        LinkedList<SearchHistoryEntity> dataLists = dataSource.getHistory();
        searchView.showHistory(dataLists);
    }


    /**
     * 添加新搜索记录
     * */
    public void addRecord(String history,String location){
        // Only writes to storage; the view is not refreshed, so the shown list updates on the next
        // getHistory.
        SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
        searchHistoryEntity.setHistory(history);
        searchHistoryEntity.setLocation(location);
        dataSource.add(searchHistoryEntity);
    }



    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(View v) {
        // The cast throws ClassCastException unless the argument also implements SearchView.
        searchView = (SearchView) v;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }
}
