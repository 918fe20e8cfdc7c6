/*
 * Requests a shop's comment summary. getData puts the shop id into sid, builds the request with
 * system params and sends it through excute, which tags it with this instance. cancel then drops
 * every request of this instance through RestUtil and leaves requests from other sources alone.
 */
package com.garravio.brinotra.shop.v3.model;

import android.support.v4.util.ArrayMap;

import com.garravio.brinotra.entity.CommentInfoApiEntity;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;
import com.android.volley.Request;

import java.util.Map;

/**
 * A shop's newest comment and the count of the others.
 */
public class CommentDataSource implements TasksDataSource {

    public void getData(int sid, ResponseHandler<CommentInfoApiEntity> responseHandler) {
        Map<String, String> params = new ArrayMap<>();
        // The id goes out as decimal text, e.g. shop 7 is sent as "7".
        params.put("sid", sid + "");

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.GET_SHOP_COMMENT_INFO)
                .build();

        request.setResponseHandler(responseHandler);
        excute(request);
    }

    @Override
    public void excute(Request<?> request) {
        // The tag is this data source, so cancel matches exactly the requests sent through it.
        request.setTag(this);
        RestUtil.getInstance().excute(request);
    }

    @Override
    public void cancel() {
        RestUtil.getInstance().cancelByTag(this);
    }
}
