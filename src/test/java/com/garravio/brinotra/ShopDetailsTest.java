/*
 * Robolectric tests of the shop details screen; StubServer is started before each test. They wait
 * for the shop's name, products, promotions and like count to load. They then toggle favourite and
 * like and read the server's stored shop info back to confirm each change. They also check the
 * comment preview, its remaining-count text and its link to the full list. The last test checks
 * that a shop whose comment info returns 404 keeps an empty preview and does not close.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garravio.brinotra.comment.CommenListActivity;
import com.garravio.brinotra.entity.CommentInfoApiEntity;
import com.garravio.brinotra.shop.v3.ShopDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Shop details and its comment preview against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private ShopDetailsActivity open(int shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("shopId", shopId);
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }

    private static String text(ShopDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsShopAndTogglesFavAndLikeOnServer() throws Exception {
        final ShopDetailsActivity activity = open(6);
        final LinearLayout products = (LinearLayout) activity.findViewById(R.id.container_products);
        final LinearLayout promotions = (LinearLayout) activity.findViewById(R.id.container_promotions);
        // Name, products and promotions arrive separately, so all three are polled together,
        // expecting two children in each container.
        StubServer.waitFor(() -> text(activity, R.id.textView_shop_name).equals("优衣库")
                && products.getChildCount() == 2 && promotions.getChildCount() == 2);
        assertEquals("175", text(activity, R.id.textView_like_count));

        Button fav = (Button) activity.findViewById(R.id.button_fav);
        fav.performClick();
        // The button text changes at once on click, before the server answers. The stored isfav is
        // polled afterward.
        assertEquals("已收藏", fav.getText().toString());
        StubServer.waitFor(() -> StubServer.get("shop/baseinfo?sid=6").contains("\"isfav\":1"));
        fav.performClick();
        assertEquals("收藏", fav.getText().toString());
        StubServer.waitFor(() -> StubServer.get("shop/baseinfo?sid=6").contains("\"isfav\":0"));

        activity.findViewById(R.id.button_like).performClick();
        // The like count rises locally from 175 to 176 and is then stored on the server as lc 176.
        assertEquals("176", text(activity, R.id.textView_like_count));
        StubServer.waitFor(() -> StubServer.get("shop/baseinfo?sid=6").contains("\"lc\":176"));

        // Split with limit -1 keeps trailing empty pieces. A length of 3 therefore means
        // ShopFavoriteAdd appears exactly twice, once per favourite click.
        StubServer.waitFor(() -> StubServer.get("behavior/list").split("ShopFavoriteAdd", -1).length == 3
                && StubServer.get("behavior/list").contains("ShopLike"));
    }

    @Test
    public void commentPreviewShowsNewestAndCountAndOpensList() throws Exception {
        ShopDetailsActivity activity = open(3);
        final TextView count = (TextView) activity.findViewById(R.id.textView_more_comment_count);
        // The count text is set when the preview has loaded, so it is the signal to wait for.
        StubServer.waitFor(() -> count.getText().toString().equals("还有2条评论"));
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("毛肚新鲜", ((CommentInfoApiEntity.CommentBaseInfoEntity) list.getItemAtPosition(0)).getC());

        activity.findViewById(R.id.button_more_comment_count).performClick();
        // The click leaves the preview at one comment. It opens the list screen with tag 1 and the
        // shop id.
        assertEquals(1, list.getCount());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommenListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("tag", 0));
        assertEquals(3, intent.getIntExtra("id", 0));
    }

    @Test
    public void shopWithoutCommentsKeepsAnEmptyPreview() throws Exception {
        final ShopDetailsActivity activity = open(14);
        // The 404 for comment/shopinfo is detected in the log, and the screen must keep working
        // after it.
        StubServer.waitFor(() -> text(activity, R.id.textView_shop_name).equals("索尼")
                && ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("404") && log.msg.contains("comment/shopinfo")));
        // Idling runs any work posted after the failed reply before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getCount());
        assertFalse(activity.isFinishing());
    }
}
