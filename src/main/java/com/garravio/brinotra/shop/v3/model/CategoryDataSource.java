/*
 * Builds a request for the category list, with system params and the handler set, and returns it
 * without sending it.
 */
package com.garravio.brinotra.shop.v3.model;

import com.garravio.brinotra.entity.CategoryListEntity;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;

/**
 * The shop categories. getData builds the request and leaves sending it to the caller.
 */
public class CategoryDataSource {

    public GsonRequest getData(ResponseHandler<CategoryListEntity> responseHandler) {
        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .url(Constant.GET_CATEGORY_LIST)
                .build();
        request.setResponseHandler(responseHandler);
        // The caller must queue this request; until then the handler never runs.
        return request;
    }
}
