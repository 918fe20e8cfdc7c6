/*
 * View contract for a search screen: it receives search-history entities to show, and a clear
 * call.
 */
package com.garravio.brinotra.search.view;

import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.garravio.brinotra.shop.v3.views.View;

import java.util.List;

public interface SearchView extends View{

    void  showHistory(List<SearchHistoryEntity> historyList);
    void  clear();


}
