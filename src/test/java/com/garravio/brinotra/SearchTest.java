/*
 * Robolectric tests of the search screen. A typed keyword, or a default taken from mall_config,
 * opens the result screen for the screen's type, while an empty keyword only shows a toast.
 * SearchDataSource keeps a history that is listed newest first, capped at ten, free of repeats and
 * cleared through a dialog. The last test opens the shop search result against StubServer and
 * checks that only matching merchants are listed.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garravio.brinotra.db.MallConfigDB;
import com.garravio.brinotra.entity.MerchantEntity;
import com.garravio.brinotra.entity.SearchHistoryEntity;
import com.garravio.brinotra.search.FoodListSearchActivity;
import com.garravio.brinotra.search.MapSearchResultActivity;
import com.garravio.brinotra.search.PromotionListSearchActivity;
import com.garravio.brinotra.search.SearchActivityV2;
import com.garravio.brinotra.search.ShopListSearchActivity;
import com.garravio.brinotra.search.model.SearchDataSource;
import com.garravio.brinotra.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen, its history and the shop search result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivityV2 open(int type) {
        return Robolectric.buildActivity(SearchActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivityV2.class).putExtra("type", type))
                .setup().get();
    }

    /**
     * Types the keyword and presses the search text. It returns the activity that was started, or
     * null if none was.
     */
    private static Intent search(SearchActivityV2 activity, String keyword) {
        ((EditText) activity.findViewById(R.id.new_edit)).setText(keyword);
        activity.findViewById(R.id.search_right_text).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void searchRecordsKeywordAndOpensTheScreenOfItsType() {
        // Indexed by type minus one. Type 4 has no entry and is not exercised.
        Class<?>[] screens = {FoodListSearchActivity.class, ShopListSearchActivity.class,
                MapSearchResultActivity.class, null, PromotionListSearchActivity.class};
        for (int type : new int[] {1, 2, 3, 5}) {
            SearchActivityV2 activity = open(type);
            Intent intent = search(activity, "鞋" + type);
            assertEquals(screens[type - 1].getName(), intent.getComponent().getClassName());
            assertEquals("鞋" + type, intent.getStringExtra("keywords"));
            // The search screen finishes itself after opening the result.
            assertTrue(activity.isFinishing());
        }
        // The last keyword searched, from type 5, is at the head of the history.
        assertEquals("鞋5", new SearchDataSource(RuntimeEnvironment.getApplication()).getHistory().getFirst().getHistory());

        // With a row in mall_config and nothing typed, pressing search sends that row's second
        // column as the keyword.
        new MallConfigDB(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO mall_config VALUES (?, ?)", new Object[] {"优衣库", "优衣库夏季上新"});
        SearchActivityV2 activity = open(2);
        activity.findViewById(R.id.search_right_text).performClick();
        assertEquals("优衣库夏季上新", shadowOf(activity).getNextStartedActivity().getStringExtra("keywords"));
    }

    @Test
    public void emptyKeywordToastsAndStays() {
        SearchActivityV2 activity = open(2);
        // An empty keyword starts no activity, and the screen stays open.
        assertNull(search(activity, ""));
        assertEquals(activity.getString(R.string.search_activity_input), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void historyIsNewestFirstAtMostTenWithoutRepeatsAndClears() {
        SearchDataSource dataSource = new SearchDataSource(RuntimeEnvironment.getApplication());
        // Twelve keywords, k0 to k11, are added. Only the ten newest, k2 to k11, are kept.
        for (int i = 0; i < 12; i++) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setHistory("k" + i);
            dataSource.add(entity);
        }
        assertEquals(10, dataSource.getHistory().size());
        SearchHistoryEntity repeated = new SearchHistoryEntity();
        repeated.setHistory("k5");
        // Adding k5 again moves it to the top without a duplicate, which gives the expected order
        // below.
        dataSource.add(repeated);

        SearchActivityV2 activity = open(1);
        ListView list = (ListView) activity.findViewById(R.id.search_list);
        // Footer rows are not counted as history entries.
        assertTrue(list.getCount() - list.getFooterViewsCount() <= 10);
        String[] expected = {"k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((SearchHistoryEntity) list.getItemAtPosition(i)).getHistory());
        }

        // Position 2 holds k10, which is sent as the keyword.
        list.performItemClick(null, 2, 0);
        assertEquals("k10", shadowOf(activity).getNextStartedActivity().getStringExtra("keywords"));

        activity = open(1);
        activity.findViewById(R.id.button_clearn).performClick();
        // The negative button confirms the clearing. Idling the main looper lets the emptied list
        // and the message be applied before they are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.search_list);
        assertEquals(0, list.getCount() - list.getFooterViewsCount());
        assertEquals("无历史搜索记录", ((TextView) activity.findViewById(R.id.textView_msg)).getText().toString());
        assertTrue(dataSource.getHistory().isEmpty());
    }

    @Test
    public void shopSearchListsOnlyMatchingMerchants() throws Exception {
        StubServer.start();
        ShopListSearchActivity activity = Robolectric.buildActivity(ShopListSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopListSearchActivity.class)
                        .putExtra("keywords", "米")).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        // Waits for the list to fill. A count of exactly 2 shows that merchants without the
        // keyword were left out.
        StubServer.waitFor(() -> list.getCount() > 1);
        assertEquals(2, list.getCount());
        assertEquals("小米之家", ((MerchantEntity) list.getItemAtPosition(0)).getN());
    }
}
