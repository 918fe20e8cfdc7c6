/*
 * Posts a shop comment with its text and attached images, sending the image array serialized to
 * JSON as a single form field. postComment queues the request at once on the shared RestUtil under
 * this instance's tag and returns it. cancel removes requests by that same tag.
 */
package com.garravio.brinotra.comment.model;

import com.garravio.brinotra.entity.ImageEntity;
import com.garravio.brinotra.shop.v3.model.TasksDataSource;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发表评论
 */
public class PostCommentDataSource implements TasksDataSource {

    public GsonRequest postComment(int shopId, String content, ImageEntity[] imageList,
                                   ResponseHandler<JSONObject> responseHandler){

        HashMap<String, String> params = new HashMap<>();
        // Ids go out as decimal text, so shop 15 becomes sid=15.
        params.put("sid", shopId + "");
        params.put("c", content);
        // Gson turns the ImageEntity array into one JSON array string in field p. A null array is
        // sent as the text null.
        params.put("p", new Gson().toJson(imageList));

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.POST_COMMENT_V2)
                .build();

        request.setResponseHandler(responseHandler);

        excute(request);

        return request;
    }

    @Override
    public void excute(Request<?> request) {
        // The tag is what cancel() later uses to find this source's requests.
        request.setTag(this);
        RestUtil.getInstance().excute(request);
    }

    @Override
    public void cancel() {
        RestUtil.getInstance().cancelByTag(this);
    }
}
