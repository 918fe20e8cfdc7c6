/*
 * Issues requests for one shop id: base info, new products, cards and promotions, and the like and
 * favourite toggles. Each method puts the id under "sid", builds a GsonRequest with system params
 * and an endpoint from Constant, attaches the caller's handler and passes the request to excute.
 * excute tags each request with this instance before queuing it, which lets cancel drop every
 * request from this source that is still pending in one call.
 */
package com.garravio.brinotra.shop.v3.model;

import android.support.v4.util.ArrayMap;

import com.garravio.brinotra.entity.CardAndPromotionApiEntity;
import com.garravio.brinotra.entity.NewProductApiEntity;
import com.garravio.brinotra.entity.ShopDeatilApiEntity;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;
import com.android.volley.Request;

import java.util.Map;

import org.json.JSONObject;

public class ShopDeatilDataSource implements TasksDataSource {

    /**
     * Sent as its decimal string, so 42 becomes "42".
     */
    private int shopId;

    public ShopDeatilDataSource(int shopId) {
        this.shopId = shopId;
    }

    public void getShopBaseInfo(ResponseHandler<ShopDeatilApiEntity> responseHandler) {
        // A new map is built for each call, so separate requests never share parameters.
        Map<String, String> params = new ArrayMap<>();
        params.put("sid", shopId + "");

        GsonRequest getShopBaseInfoRequest = new GsonRequest.Builder()
                .needSystemParams().params(params)
                .url(Constant.GET_SHOPBASEINFO_V2).build();

        getShopBaseInfoRequest.setResponseHandler(responseHandler);
        excute(getShopBaseInfoRequest);
    }

    public void getNewProducts(ResponseHandler<NewProductApiEntity> responseHandler) {
        Map<String, String> params = new ArrayMap<>();
        params.put("sid", shopId + "");

        GsonRequest getNewProductsRequest = new GsonRequest.Builder().needSystemParams().params(params)
                .url(Constant.GET_SHOPNEWPRODUCTS_V2).build();
        getNewProductsRequest.setResponseHandler(responseHandler);
        excute(getNewProductsRequest);
    }

    public void getCardAndPromotions(ResponseHandler<CardAndPromotionApiEntity> responseHandler) {
        Map<String, String> params = new ArrayMap<>();
        params.put("sid", shopId + "");

        GsonRequest getCardAndPromotionsRequest = new GsonRequest.Builder().needSystemParams().params(params)
                .url(Constant.GET_SHOPCARDANDPROMOTIONS_V2).build();
        getCardAndPromotionsRequest.setResponseHandler(responseHandler);
        excute(getCardAndPromotionsRequest);
    }

    public void likeShop(boolean hasLiked, ResponseHandler<JSONObject> responseHandler) {
        Map<String, String> params = new ArrayMap<>();

        params.put("sid", shopId + "");
        // The t flag reverses the current state: a shop already liked sends "-1" to undo the like,
        // and one not yet liked sends "1".
        params.put("t", hasLiked ? "-1" : "1");

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.SHOPLIKE)
                .build();

        request.setResponseHandler(responseHandler);
        excute(request);
    }

    public void favShop(boolean hasFaved, ResponseHandler<JSONObject> responseHandler) {
        Map<String, String> params = new ArrayMap<>();

        params.put("sid", shopId + "");
        // Same toggle as likeShop: hasFaved true sends "-1", and false sends "1".
        params.put("t", hasFaved ? "-1" : "1");

        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.FAV_SHOP)
                .build();

        request.setResponseHandler(responseHandler);
        excute(request);
    }

    @Override
    public void excute(Request<?> request) {
        // Tagging must happen before queuing so that cancel can match the request by this
        // instance.
        request.setTag(this);
        RestUtil.getInstance().excute(request);
    }

    @Override
    public void cancel() {
        // Cancels every pending request this source queued, since excute tagged all of them with
        // this.
        RestUtil.getInstance().cancelByTag(this);
    }

}
