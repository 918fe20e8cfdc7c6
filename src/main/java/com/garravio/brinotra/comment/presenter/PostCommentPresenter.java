/*
 * Drives the comment-posting screen. It picks a data source by comment kind, posts the comment,
 * and uploads single images. It also launches gallery or camera intents whose results return to
 * the hosting activity under PostCommentActivity's request codes. Posts are tagged by the data
 * source and uploads by this presenter, so onStop cancels both groups.
 */
package com.garravio.brinotra.comment.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garravio.brinotra.R;
import com.garravio.brinotra.comment.PostCommentActivity;
import com.garravio.brinotra.comment.model.CommUploadDataSource;
import com.garravio.brinotra.comment.model.MovicePostCommentDataSource;
import com.garravio.brinotra.comment.model.PostCommentDataSource;
import com.garravio.brinotra.entity.ImageEntity;
import com.garravio.brinotra.shop.v3.presenter.Presenter;
import com.garravio.brinotra.shop.v3.views.View;
import com.garravio.brinotra.util.http.MultipartRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;

import org.json.JSONObject;

public class PostCommentPresenter implements Presenter {
    /**
     * The field is declared as the shop type, but the constructor may assign the film subtype, and
     * post() dispatches to whichever one was chosen.
     */
    private PostCommentDataSource dataSource;
    private Activity mActivity;

    // true: 普通评论, false: 影片评论
    public PostCommentPresenter(Activity activity, boolean isCommonComment) {
        mActivity = activity;
        // A true flag selects the shop comment source; false selects the film comment source.
        if (isCommonComment) {
            dataSource = new PostCommentDataSource();
        } else {
            dataSource = new MovicePostCommentDataSource();
        }
    }

    public void post(int shopId, String content, ImageEntity[] imageList) {
        dataSource.postComment(shopId, content, imageList, new ResponseHandler<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }

        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Two cancels are needed because post requests carry the data source as their tag, while
        // uploads carry this presenter.
        dataSource.cancel();
        RestUtil.getInstance().cancelByTag(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(View view) {

    }

    //Utils
    public void uploadImage(String path, String flow, ResponseHandler<String> responseHandler) {
        // CommUploadDataSource only builds the request, so the presenter tags and executes it
        // here. The tag lets onStop cancel uploads still in flight.
        MultipartRequest multRequest = new CommUploadDataSource().upload(path, flow, responseHandler);
        multRequest.setTag(this);
        RestUtil.getInstance().excute(multRequest);
    }

    public void chooseImage( ) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The pick is limited to the external image store and any image MIME type. It is then
        // wrapped in a chooser titled from a string resource.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code tells the activity's result handler a gallery pick from a photo.
        mActivity.startActivityForResult(
                Intent.createChooser(intent,
                        mActivity.getResources().getString(R.string.comment_activity_v2_choose_picture)),
                PostCommentActivity.REQUEST_CODE_CHOOSE_IMAGE);
    }

    public void takePhotos(int currentSletctedPhoto) {
        // The camera intent starts only when external storage reports mounted. Otherwise a short
        // toast appears and no activity is launched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mActivity.startActivityForResult(intent, PostCommentActivity.REQUEST_CODE_TAKE_PHOTOS);
        } else {
            Toast.makeText(mActivity, "sdcard不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
