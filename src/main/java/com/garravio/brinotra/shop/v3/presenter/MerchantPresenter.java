/*
 * Fetches merchant list pages from the server and hands them to the attached
 * RefreshAndLoadMoreView. refreshData and loadMore build the same form parameters with getParams
 * and send them through request. The parsed list then goes to showRefreshData or showMoreData, and
 * any failure goes to showError. attachView must run before a reply arrives, because the handlers
 * read merchantView at that moment. Every request is tagged with this presenter, so onStop cancels
 * all of its outstanding requests at once.
 */
package com.garravio.brinotra.shop.v3.presenter;

import android.support.v4.util.ArrayMap;

import com.android.volley.VolleyError;
import com.garravio.brinotra.entity.MerchantEntity;
import com.garravio.brinotra.shop.v3.views.RefreshAndLoadMoreView;
import com.garravio.brinotra.shop.v3.views.View;
import com.garravio.brinotra.util.Constant;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;

import java.util.List;
import java.util.Map;

/**
 * Loads the merchant list pages for a RefreshAndLoadMoreView, with its location and filters.
 */
public class MerchantPresenter implements Presenter {

    /**
     * Sent as "ps" with every request, so each page holds at most ten merchants.
     */
    private static final int PAGE_SIZE = 10;

    private RefreshAndLoadMoreView<MerchantEntity> merchantView;

    /**
     * Unlike loadMore, this sends no "pi" parameter.
     */
    public void refreshData(int blockId, int isIndoor, double indoorX, double indoorY, String indoorcf,
                            String sequenceTag, String floorTag, String categoryTag, String searchTag) {
        Map<String, String> params = getParams(blockId, isIndoor, indoorX, indoorY, indoorcf,
                sequenceTag, floorTag, categoryTag, searchTag);
        request(params, new MerchantHandler() {
            @Override
            public void onResponse(List<MerchantEntity> response) {
                merchantView.showRefreshData(response);
            }
        });
    }

    public void loadMore(int page, int blockId, int isIndoor, double indoorX, double indoorY, String indoorcf,
                         String sequenceTag, String floorTag, String categoryTag, String searchTag) {
        Map<String, String> params = getParams(blockId, isIndoor, indoorX, indoorY, indoorcf,
                sequenceTag, floorTag, categoryTag, searchTag);
        // page becomes "pi", so loadMore(2, ...) sends pi=2 together with ps=10.
        params.put("pi", page + "");
        request(params, new MerchantHandler() {
            @Override
            public void onResponse(List<MerchantEntity> response) {
                merchantView.showMoreData(response);
            }
        });
    }

    /**
     * Both handlers extend this class, so a failure of either call shows the same error state.
     * ResponseHandler.getType climbs from each anonymous subclass to this class and reads
     * List<MerchantEntity> from it.
     */
    private abstract class MerchantHandler extends ResponseHandler<List<MerchantEntity>> {
        @Override
        public void onError(VolleyError error) {
            merchantView.showError();
        }
    }

    private Map<String, String> getParams(int blockId, int isIndoor, double indoorX, double indoorY,
                                          String indoorcf, String sequenceTag, String floorTag,
                                          String categoryTag, String searchTag) {
        // Numbers go in through string concatenation, so indoorX 12.5 becomes "12.5" and isIndoor
        // 1 becomes "1". The String tags are put in as given, null included.
        Map<String, String> params = new ArrayMap<>();
        params.put("bid", blockId + "");
        params.put("io", isIndoor + "");
        params.put("x", indoorX + "");
        params.put("y", indoorY + "");
        params.put("cf", indoorcf);
        params.put("st", sequenceTag);
        params.put("fl", floorTag);
        params.put("ct", categoryTag);
        params.put("kw", searchTag);
        params.put("ps", PAGE_SIZE + "");
        return params;
    }

    private void request(Map<String, String> params, ResponseHandler<List<MerchantEntity>> responseHandler) {
        // tag(this) is what lets onStop cancel exactly this presenter's requests and no others.
        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .tag(this)
                .url(Constant.GET_MERCHANT_LIST)
                .build();
        request.setResponseHandler(responseHandler);
        RestUtil.getInstance().excute(request);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Volley does not deliver the replies of cancelled requests, so no view method runs after
        // the screen stops.
        RestUtil.getInstance().cancelByTag(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(View v) {
        // Because of erasure, this cast checks only the interface and not the element type. A view
        // of another kind throws ClassCastException here.
        merchantView = (RefreshAndLoadMoreView<MerchantEntity>) v;
    }
}
