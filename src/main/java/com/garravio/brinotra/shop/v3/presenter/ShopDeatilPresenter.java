/*
 * Connects the shop detail view to ShopDeatilDataSource: each public method starts one request and
 * forwards the parsed response to the matching ShopDeatilView call. attachView must run before any
 * request completes, because every callback, and the favourite and like methods themselves, use
 * shopDeatilView directly. onStop cancels the data source's pending requests, and the other
 * lifecycle hooks do nothing.
 */
package com.garravio.brinotra.shop.v3.presenter;

import com.garravio.brinotra.entity.CardAndPromotionApiEntity;
import com.garravio.brinotra.entity.NewProductApiEntity;
import com.garravio.brinotra.entity.ShopDeatilApiEntity;
import com.garravio.brinotra.shop.v3.ShopDetailsActivity;
import com.garravio.brinotra.shop.v3.model.ShopDeatilDataSource;
import com.garravio.brinotra.shop.v3.views.ShopDeatilView;
import com.garravio.brinotra.shop.v3.views.View;
import com.garravio.brinotra.user.action.UserActions;
import com.garravio.brinotra.util.Common;
import com.garravio.brinotra.util.http.ResponseHandler;

import org.json.JSONObject;

public class ShopDeatilPresenter implements Presenter {

    private ShopDeatilDataSource mDataSource;
    private ShopDeatilView shopDeatilView;

    public ShopDeatilPresenter(int shopID) {
        this.mDataSource = new ShopDeatilDataSource(shopID);
    }

    public void getShopBaseInfo() {
        mDataSource.getShopBaseInfo(new ResponseHandler<ShopDeatilApiEntity>() {
            @Override
            public void onResponse(ShopDeatilApiEntity response) {
                shopDeatilView.updateBaseInfo(response);
            }
        });
    }

    public void getNewProducts() {

        mDataSource.getNewProducts(new ResponseHandler<NewProductApiEntity>() {
            @Override
            public void onResponse(NewProductApiEntity response) {
                shopDeatilView.showNewProducts(response);
            }
        });

    }

    public void getCardAndPromotions() {

        mDataSource.getCardAndPromotions(new ResponseHandler<CardAndPromotionApiEntity>() {
            @Override
            public void onResponse(CardAndPromotionApiEntity response) {
                shopDeatilView.showCardAndPromotions(response);
            }
        });

    }

    public void favShop(boolean hasFaved) {

        // The behaviour is logged before the request is sent, whatever its result, under
        // ShopDetailsActivity's simple name.
        Common.uploadBehavior(UserActions.UserActionEnum.ShopFavoriteAdd,
                ShopDetailsActivity.class.getSimpleName());

        // The view changes its favourite state before the server answers, and the response then
        // calls favShop on the view with an empty string.
        shopDeatilView.changeFavShop();
        mDataSource.favShop(hasFaved, new ResponseHandler<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                shopDeatilView.favShop("");
            }
        });
    }

    public void likeShop(boolean hasLiked) {

        Common.uploadBehavior(UserActions.UserActionEnum.ShopLike,
                ShopDetailsActivity.class.getSimpleName());

        // The like animation plays at once, ahead of the request, and likeShop on the view follows
        // only when a response arrives.
        shopDeatilView.showLikeShopAnimation();
        mDataSource.likeShop(hasLiked, new ResponseHandler<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                shopDeatilView.likeShop("");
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
        mDataSource.cancel();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void attachView(View v) {
        // The cast requires the attached view to implement ShopDeatilView; otherwise a
        // ClassCastException is thrown here.
        shopDeatilView = (ShopDeatilView) v;
    }

}
