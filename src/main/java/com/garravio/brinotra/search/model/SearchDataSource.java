/*
 * Keeps search history as one Gson-serialized LinkedList, most recent first, under a single key in
 * a private SharedPreferences file. add reads the whole list, removes entries equal to the new
 * one, trims the tail, puts the new entry first and writes the list back. getHistory turns a
 * missing value into an empty list.
 */
package com.garravio.brinotra.search.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public class SearchDataSource {

    private final static String PREFERENCE_NAME = "search_history";
    private final static String PREFERENCE_CONTENT_NAME = "history";

    private SharedPreferences sharedPreferences;
    private Gson mGson = new Gson();

    public SearchDataSource(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    /** * 添加记录 */
    public void add(SearchHistoryEntity searchHistoryEntity){
        LinkedList<SearchHistoryEntity> dataList = getHistory();
        for(int i=0;i<dataList.size();i++){
            // Duplicates are found with SearchHistoryEntity.equals, so what counts as a repeat
            // depends on that class.
            if(dataList.get(i).equals(searchHistoryEntity)){
                dataList.remove(i);
            }
            // The oldest entry goes only once no repeat of the new one is left to remove instead.
            //移除最后一条
            if( dataList.size() > 9 && !dataList.contains(searchHistoryEntity)){
                // Example: with 10 stored and a new distinct entry, the first pass drops the last
                // entry to leave 9, and addFirst brings it back to 10.
                dataList.removeLast();
            }
        }
        dataList.addFirst(searchHistoryEntity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_CONTENT_NAME, mGson.toJson(dataList));
        editor.commit();
    }

    private String getOld(){
        return sharedPreferences.getString(PREFERENCE_CONTENT_NAME, "");
    }

    /** * 获取历史记录 */
    public LinkedList<SearchHistoryEntity> getHistory(){
        LinkedList<SearchHistoryEntity> dataList = mGson.fromJson(getOld(),new TypeToken<LinkedList<SearchHistoryEntity>>(){}.getType());
        // An absent key yields "", which Gson parses to null, so callers always get a list.
        if( dataList == null ){
            dataList = new LinkedList<>();
        }
        return dataList;
    }

    /** * 清除历史记录 */
    public void cleanHistory() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() wipes every key in this preferences file, not only the history key.
        editor.clear();
        editor.commit();
    }

}
