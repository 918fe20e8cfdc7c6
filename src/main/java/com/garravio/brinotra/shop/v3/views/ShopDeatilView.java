/*
 * Declares what a presenter calls on the shop details screen: base info, new products, and cards
 * and promotions. For fav and like, the screen changes at once and later receives the server's
 * message.
 */
package com.garravio.brinotra.shop.v3.views;

import com.garravio.brinotra.entity.CardAndPromotionApiEntity;
import com.garravio.brinotra.entity.NewProductApiEntity;
import com.garravio.brinotra.entity.ShopDeatilApiEntity;

/**
 * The shop details screen.
 */
public interface ShopDeatilView extends View {

    void updateBaseInfo(ShopDeatilApiEntity response);

    void showNewProducts(NewProductApiEntity response);

    void showCardAndPromotions(CardAndPromotionApiEntity response);

    /** Turns the fav state on screen at once. */
    void changeFavShop();

    /** The server has taken the fav change. */
    void favShop(String msg);

    /** Turns the like state on screen at once. */
    void showLikeShopAnimation();

    /** The server has taken the like change. */
    void likeShop(String msg);
}
