/*
 * Sends a new comment on a film. The film id, the content and the photos as JSON go into one
 * request with the system params. That request is handed to the inherited excute and then
 * returned.
 */
package com.garravio.brinotra.comment.model;

import com.garravio.brinotra.entity.ImageEntity;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发表影片评论: the id is the film's, sent as "mvid" to the film comment URL.
 */
public class MovicePostCommentDataSource extends PostCommentDataSource {

    @Override
    public GsonRequest postComment(int movieId, String content, ImageEntity[] imageList,
                                   ResponseHandler<JSONObject> responseHandler) {

        HashMap<String, String> params = new HashMap<>();
        // The int becomes its decimal text, e.g. 42 is sent as "42".
        params.put("mvid", movieId + "");
        params.put("c", content);
        // Gson writes each ImageEntity by its field names, e.g.
        // [{"path":"a.jpg","width":640,"height":480}], and writes a null array as null.
        params.put("p", new Gson().toJson(imageList));

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.POST_MOVIE_COMMENT)
                .build();

        // The handler is set before excute, so it is in place when the response comes.
        request.setResponseHandler(responseHandler);
        excute(request);

        return request;
    }
}
