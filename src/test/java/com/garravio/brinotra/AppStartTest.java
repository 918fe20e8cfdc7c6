/*
 * Builds the launcher activity through its full lifecycle and checks the header and floor label.
 * It then waits for the merchant list to fill from StubServer, scrolls the list to the top, and
 * prints the visible text of the whole view tree as an indented outline.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garravio.brinotra.shop.v3.ShopListActivityV3;
import com.garravio.brinotra.widget.pull.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher activity against the stand-in server and prints what the screen
 * shows once the first page of merchants has arrived (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsHeaderTabsAndMerchants() throws Exception {
        StubServer.start();
        ShopListActivityV3 activity = Robolectric.buildActivity(ShopListActivityV3.class).setup().get();
        assertNotNull(activity.findViewById(R.id.header));
        assertEquals("全部楼层", ((TextView) activity.findViewById(R.id.floor_text)).getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        // waitFor polls until the condition holds. The asynchronous reply has to reach the adapter
        // before the tree is read.
        StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Robolectric's window is not in touch mode, so the list keeps a selected row: show the top.
        list.setSelection(0);
        // setSelection takes effect on a later layout pass, so the first visible position is
        // polled before printing.
        StubServer.waitFor(() -> list.getFirstVisiblePosition() == 0);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning on a hidden view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text print nothing. Each level of nesting adds one space of
        // indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
