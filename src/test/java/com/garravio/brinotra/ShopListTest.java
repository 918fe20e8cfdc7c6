/*
 * Robolectric tests that run ShopListActivityV3 against the local HTTP server StubServer starts,
 * covering paging, pull-to-refresh, recovery after a failed page, filter popups, row recycling,
 * teardown and the header buttons. open() builds the activity and waits for the first ten rows,
 * and every other check builds on that state. rows() reads the loaded items, scrollToEnd() asks
 * for the next page and choose() picks an entry from a filter popup. Every wait goes through
 * StubServer.waitFor, which runs the main looper so that replies posted to it are applied to the
 * views.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.garravio.brinotra.db.MallConfigDB;
import com.garravio.brinotra.entity.MerchantEntity;
import com.garravio.brinotra.map.MapActivity;
import com.garravio.brinotra.search.SearchActivityV2;
import com.garravio.brinotra.shop.v3.BaseListFragment;
import com.garravio.brinotra.shop.v3.ShopDetailsActivity;
import com.garravio.brinotra.shop.v3.ShopListActivityV3;
import com.garravio.brinotra.shop.v3.adapter.MerchantAdapter;
import com.garravio.brinotra.util.http.RestUtil;
import com.garravio.brinotra.widget.pull.PullToRefreshListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop list against the stand-in server: paging, refresh, filters and the header.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    private ShopListActivityV3 activity;
    private PullToRefreshListView pull;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // start() returns at once after its first call in the JVM, so all tests share one server
        // process and any state it keeps.
        StubServer.start();
    }

    private void open() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so its first
        // requests are already under way when this returns.
        activity = Robolectric.buildActivity(ShopListActivityV3.class).setup().get();
        pull = (PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView);
        list = pull.getRefreshableView();
        // Ten rows is the first full page; the later counts in the tests (20, 23) are whole pages
        // added on top of it.
        StubServer.waitFor(() -> rows().size() == 10);
    }

    private List<MerchantEntity> rows() {
        List<MerchantEntity> rows = new ArrayList<>();
        // getCount includes footers, such as the load-more or no-more message, so they are
        // subtracted. The loop starts at 0, which holds only while the list has no header views.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add((MerchantEntity) list.getItemAtPosition(i));
        }
        return rows;
    }

    private void scrollToEnd() throws Exception {
        // Selects the last position, which may be the footer, so the list lays out its end.
        list.setSelection(list.getCount() - 1);
        StubServer.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // setSelection does not report a scroll state, so the idle state is handed to the pull
        // view directly, and only after the wait shows the last position is visible.
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void choose(int tab, int position) {
        activity.findViewById(tab).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // getLatestPopupWindow gives the most recently shown popup, so the tab click must open it
        // synchronously. Its content view must itself be the AdapterView of choices.
        AdapterView<?> items = (AdapterView<?>) shadowOf(app).getLatestPopupWindow().getContentView();
        // A null view and id 0 are enough because only the position is expected to matter.
        items.performItemClick(null, position, 0);
    }

    @Test
    public void pagesUntilShortPageRefreshesAndOpensMerchant() throws Exception {
        open();
        scrollToEnd();
        // 10 + 10 rows after the second page.
        StubServer.waitFor(() -> rows().size() == 20);
        scrollToEnd();
        // A third page of only 3 rows (23 in all) is shorter than ten, and the test expects it to
        // end paging with a no-more-data message in the footer.
        StubServer.waitFor(() -> rows().size() == 23);
        assertEquals(23, rows().get(22).getId());
        // Searching the list finds the footer's text view, because footers are children of the
        // list.
        TextView msg = (TextView) list.findViewById(R.id.textView_msg);
        assertEquals(activity.getString(R.string.my_movie_order_list_activity_not_more_data), msg.getText().toString());

        // A pull from the top of the list refreshes it from the first page.
        list.setSelection(0);
        StubServer.waitFor(() -> list.getFirstVisiblePosition() == 0);
        long now = SystemClock.uptimeMillis();
        // A drag from y=10 to y=600 (590 px) with no ACTION_UP. The test expects this move alone
        // to start a refresh that replaces the 23 rows with the first page of 10.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 600, 0));
        StubServer.waitFor(() -> rows().size() == 10);

        // Position 1 is the second row. After the refresh the rows are back in id order, so its
        // shopId is 2.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Default 0 makes a missing extra fail the assertion.
        assertEquals(2, intent.getIntExtra("shopId", 0));
    }

    @Test
    public void aFailedPageLeavesTheListReadyForTheNextScroll() throws Exception {
        open();
        scrollToEnd();
        // Cancels every queued request, including the page request that scrollToEnd just started,
        // so it never delivers.
        RestUtil.getInstance().getRequestQueue().cancelAll(request -> true);
        // What the presenter does when the page's request fails.
        ((BaseListFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.container)).showError();
        // After the error call the list must still be visible, or the next scroll could not reach
        // its end.
        assertTrue(list.isShown());
        scrollToEnd();
        // The retry must load page 2 (10 + 10 rows) and hide the error view.
        StubServer.waitFor(() -> rows().size() == 20);
        assertFalse(activity.findViewById(R.id.error_view).isShown());
    }

    @Test
    public void recycledRowHidesTheLikeCountOfAShopWithoutLikes() {
        MerchantAdapter adapter = new MerchantAdapter();
        // Gson parses leniently here, which accepts the single-quoted JSON.
        adapter.add(new Gson().fromJson("{'cn':'','lc':5}", MerchantEntity.class));
        adapter.add(new Gson().fromJson("{'cn':'','lc':0}", MerchantEntity.class));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The view built for position 0 (lc 5) is passed back as convertView for position 1 (lc
        // 0), so the count must be hidden on a recycled row, not only on a fresh one.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        // INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.textView_like_count).getVisibility());
    }

    @Test
    public void closingBeforeTheCategoriesArriveDropsTheirFetch() throws Exception {
        RequestQueue queue = RestUtil.getInstance().getRequestQueue();
        // With the queue stopped, the requests made during creation wait unsent until after
        // destroy().
        queue.stop();
        Robolectric.buildActivity(ShopListActivityV3.class).setup().destroy();
        queue.start();
        long end = System.currentTimeMillis() + 1000;
        // This condition is false until one second has passed, so the looper keeps delivering the
        // late replies to the destroyed activity. The test has no assertion and passes if nothing
        // throws meanwhile.
        StubServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void filterChoicesRefreshTheListKeepingTheOtherTags() throws Exception {
        open();
        // Popup position 3 of the floor tab is expected to be 2F, which matches 5 shops.
        choose(R.id.floor_text, 3);
        assertEquals("2F", ((TextView) activity.findViewById(R.id.floor_text)).getText().toString());
        StubServer.waitFor(() -> rows().size() == 5);
        for (MerchantEntity merchant : rows()) {
            assertEquals("2F", merchant.getF());
        }

        // The category narrows the 2F list to 2 rows, so the floor filter is kept.
        choose(R.id.category_text, 3);
        assertEquals("数码", ((TextView) activity.findViewById(R.id.category_text)).getText().toString());
        StubServer.waitFor(() -> rows().size() == 2);
        assertEquals("小米之家", rows().get(0).getN());

        choose(R.id.sequence_text, 1);
        // The row count stays 2, so the wait is on the first name changing under the new order.
        StubServer.waitFor(() -> rows().get(0).getN().equals("华为体验店"));
        assertEquals(2, rows().size());

        // Position 0 clears the category, and the list returns to the 5 rows of 2F, so the floor
        // choice is still applied.
        choose(R.id.category_text, 0);
        assertEquals("全部分类", ((TextView) activity.findViewById(R.id.category_text)).getText().toString());
        StubServer.waitFor(() -> rows().size() == 5);
    }

    @Test
    public void headerShowsStoredKeywordAndOpensSearchMapAndBack() throws Exception {
        // The row is written before open() so the header can read it while the activity is
        // created.
        new MallConfigDB(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO mall_config VALUES (?, ?)", new Object[] {"优衣库", "搜搜优衣库"});
        open();
        TextView searchText = (TextView) activity.findViewById(R.id.new_text);
        assertEquals("搜搜优衣库", searchText.getText().toString());

        searchText.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivityV2.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("type", 0));

        activity.findViewById(R.id.search_right).performClick();
        // The map is opened for a result, so it shows up in getNextStartedActivityForResult and
        // not in getNextStartedActivity.
        assertEquals(MapActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // commit() writes synchronously, so the flag is in place before the click. The back button
        // is expected to remove it and finish the activity.
        activity.getSharedPreferences("wslf", 0).edit().putString("flag", "1").commit();
        activity.findViewById(R.id.new_back).performClick();
        assertNull(activity.getSharedPreferences("wslf", 0).getString("flag", null));
        assertTrue(activity.isFinishing());
    }
}
