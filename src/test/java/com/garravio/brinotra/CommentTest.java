/*
 * Robolectric tests of the comment list, comment posting and image upload; StubServer is started
 * before each test. openList opens the list for a tag and id and waits for it to load, openPosting
 * opens the posting screen, and choosePhoto walks the photo chooser and feeds back a result.
 * Posting tests send through the app, then read the server's comment list back for the text and
 * the saved image path. The adapter test checks that an avatar loaded for a recycled row does not
 * land on the row's new comment.
 */
package com.garravio.brinotra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinotra.map.util.Utils;
import com.garravio.brinotra.comment.CommenListActivity;
import com.garravio.brinotra.comment.PostCommentActivity;
import com.garravio.brinotra.comment.adapter.CommentListAdapter;
import com.garravio.brinotra.comment.presenter.PostCommentPresenter;
import com.garravio.brinotra.entity.CommentApiEntity;
import com.garravio.brinotra.util.DownImage;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.widget.pull.PullToRefreshListView;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The comment list, posting a comment with photos and the image upload, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Tag 1 opens a shop's comments and tag 2 a film's, as the tests below use them. getCount
     * includes the footer row, so a count above one means comments have arrived.
     */
    private static ListView openList(int tag, int id) throws Exception {
        CommenListActivity activity = Robolectric.buildActivity(CommenListActivity.class,
                intent(CommenListActivity.class).putExtra("tag", tag).putExtra("id", id)).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        StubServer.waitFor(() -> list.getCount() > 1);
        return list;
    }

    private static String content(ListView list, int position) {
        // getItemAtPosition returns the adapter's item; getC is the comment text.
        return ((CommentApiEntity.CommentEntity) list.getItemAtPosition(position)).getC();
    }

    @Test
    public void shopCommentsLoadOnOpenPageFromZeroAndWriteOpensPosting() throws Exception {
        final ListView list = openList(1, 1);
        assertEquals(11, list.getCount());
        // The comment labelled 12 heads the first page, so the list is ordered newest first.
        assertEquals("第 12 条：还会再来", content(list, 0));

        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // Selecting row 10 brings the last row into view, so onScroll sets the last-item flag.
        // Calling the idle state directly then fires the last-item listener, which loads the next
        // page.
        list.setSelection(10);
        StubServer.waitFor(() -> list.getLastVisiblePosition() == 10);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds two rows, taking the count from 11 to 13.
        StubServer.waitFor(() -> list.getCount() == 13);
        assertEquals("咖啡不错", content(list, 11));

        Activity activity = (Activity) list.getContext();
        // The write button opens the posting screen and passes the list's id on as shopId.
        activity.findViewById(R.id.button_comment).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostCommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getIntExtra("shopId", 0));
    }

    @Test
    public void filmCommentsAreAskedByMvid() throws Exception {
        ListView list = openList(2, 1);
        assertEquals(4, list.getCount());
        assertEquals("剧情有点乱", content(list, 0));
    }

    private static PostCommentActivity openPosting(int id, boolean isCommon) {
        return Robolectric.buildActivity(PostCommentActivity.class, intent(PostCommentActivity.class)
                .putExtra("shopId", id).putExtra("isCommon", isCommon)).setup().get();
    }

    private static void choosePhoto(PostCommentActivity activity, int slot, int choice, Intent result) {
        activity.findViewById(slot).performClick();
        // Picks a chooser entry by position. Entry 0 is answered below with a file URI, and entry
        // 1 with a bitmap in the data extra.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, choice, 0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is fed back for the exact request that was started, so its request code
        // matches.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void postedCommentWithPhotosAppearsInTheList() throws Exception {
        // Mounted external storage is needed because the chosen photo is copied there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Utils.saveImage(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), picture.getPath());
        PostCommentActivity activity = openPosting(2, true);

        choosePhoto(activity, R.id.imageview1, 0, new Intent().setData(Uri.fromFile(picture)));
        // The copy is named after the MD5 of the source path and stored under Brinotra/img on
        // external storage.
        String saved = Environment.getExternalStorageDirectory() + "/Brinotra/img/"
                + Utils.toMd5(picture.getPath()) + ".png";
        assertTrue(new File(saved).exists());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageview1)).getDrawable()).getBitmap());

        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        choosePhoto(activity, R.id.imageview2, 1, photo);
        // The second photo lands in the same folder, which then holds two files.
        assertEquals(2, new File(saved).getParentFile().list().length);

        ((EditText) activity.findViewById(R.id.editText_content)).setText("酸菜鱼很好吃");
        activity.findViewById(R.id.button_send).performClick();
        // Sending is asynchronous, so the server's list for sid 2 with t=1 is polled until the new
        // text shows. The same reply must also carry the saved image path.
        StubServer.waitFor(() -> StubServer.get("comment/list?sid=2&t=1").contains("酸菜鱼很好吃"));
        assertTrue(StubServer.get("comment/list?sid=2&t=1").contains(saved));
        // The posted comment then appears first in the list opened with tag 1 and id 2.
        assertEquals("酸菜鱼很好吃", content(openList(1, 2), 0));
    }

    @Test
    public void recycledRowDropsTheAvatarOfItsFormerComment() throws Exception {
        CommentListAdapter adapter = new CommentListAdapter(RuntimeEnvironment.getApplication());
        String avatar = System.getProperty("brinotra.server") + "uploads/avatar/recycled.png";
        adapter.add(new Gson().fromJson("{'avatar':'" + avatar + "'}", CommentApiEntity.CommentEntity.class));
        adapter.add(new Gson().fromJson("{'avatar':'missing.jpg'}", CommentApiEntity.CommentEntity.class));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Row 0 is built for a comment with a reachable avatar, then the same row view is reused
        // for a comment whose avatar cannot load.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        // Waits until the first avatar is cached at 75 by 75, then runs the main looper for 500 ms
        // so any pending delivery reaches the row. The row must not show that bitmap.
        StubServer.waitFor(() -> DownImage.getInstance().getImageLoader().isCached(avatar, 75, 75));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(((ImageView) row.findViewById(R.id.imageView_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void filmCommentIsPostedForTheFilm() throws Exception {
        // With isCommon false the comment is posted for the film, so it shows up under mvid with
        // t=2 instead of sid with t=1.
        PostCommentActivity activity = openPosting(2, false);
        ((EditText) activity.findViewById(R.id.editText_content)).setText("值得二刷");
        activity.findViewById(R.id.button_send).performClick();
        StubServer.waitFor(() -> StubServer.get("comment/list?mvid=2&t=2").contains("值得二刷"));
    }

    @Test
    public void uploadedImageReachesTheServer() throws Exception {
        File file = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 0, 4};
        Files.write(file.toPath(), bytes);
        // A one-slot array lets the anonymous handler store the reply where the polling lambda can
        // read it.
        final String[] reply = new String[1];
        // The presenter is given a real posting activity.
        PostCommentPresenter presenter = new PostCommentPresenter(openPosting(1, true), true);
        presenter.uploadImage(file.getPath(), "img", new ResponseHandler<String>() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        });
        StubServer.waitFor(() -> reply[0] != null);
        // The reply is JSON whose url points under the server root's uploads/img. Fetching that
        // url must return the written bytes unchanged.
        String url = new JSONObject(reply[0]).getString("url");
        String root = System.getProperty("brinotra.server");
        assertTrue(url.startsWith(root + "uploads/img/"));
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
