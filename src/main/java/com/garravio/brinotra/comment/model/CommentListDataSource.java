/*
 * Fetches one page of comments for either a shop or a film, chosen by the id fixed at construction
 * and the type given per call. getCommentList builds the query map, creates a Gson request
 * carrying system params, queues it at once on the shared RestUtil under this instance's tag, and
 * returns it. cancel later removes requests by that same tag.
 */
package com.garravio.brinotra.comment.model;

import android.support.v4.util.ArrayMap;

import com.garravio.brinotra.entity.CommentApiEntity;
import com.garravio.brinotra.shop.v3.model.TasksDataSource;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;
import com.android.volley.Request;

import java.util.Map;

/**
 * 获取评论列表
 */
public class CommentListDataSource implements TasksDataSource{

    /**
     * Holds a shop id or a film id; which one it means depends on the type passed to each
     * getCommentList call.
     */
    private int id;

    public CommentListDataSource(int id){
        this.id = id;
    }

    /**
     *
     * @param page 页数
     * @param pageSize 每页大小
     * @param type  类型 1:商铺，其他:影片
     * @param responseHandler 请求结果回调
     */
    public GsonRequest getCommentList(int page, int pageSize, int type,
                                      ResponseHandler<CommentApiEntity> responseHandler){

        Map<String, String> params = new ArrayMap<>();

        // Type 1 sends the id as sid and any other type sends it as mvid. For example, id 42 with
        // type 2 gives mvid=42 and t=2.
        if(type == 1){
            params.put("sid", id+"");
        }else{
            params.put("mvid", id+"");
        }
        params.put("hp", "0");
        params.put("t", type+"");
        params.put("pi", page+"");
        params.put("ps", pageSize+"");

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.GET_MALL_COMMENTLIST)
                .build();

        request.setResponseHandler(responseHandler);

        // The request is already queued when it is returned, so the return value is only for the
        // caller's reference.
        excute(request);

        return request;

    }

    @Override
    public void excute(Request<?> request) {
        // Tagging with this instance lets cancel() match this source's requests through
        // cancelByTag.
        request.setTag(this);
        RestUtil.getInstance().excute(request);
    }

    @Override
    public void cancel() {
        RestUtil.getInstance().cancelByTag(this);
    }
}
