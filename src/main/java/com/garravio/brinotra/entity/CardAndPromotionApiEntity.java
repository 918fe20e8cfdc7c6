/*
 * Response body for a shop's item lists. ShopDetailsActivity.showCardAndPromotions adds each
 * item's n as one text line, all of c before all of p.
 */
package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A shop's cards (c) and promotions (p).
 */
public class CardAndPromotionApiEntity {

    private List<ItemEntity> c;
    private List<ItemEntity> p;

    public List<ItemEntity> getC() {
        return c;
    }

    public List<ItemEntity> getP() {
        return p;
    }

    public static class ItemEntity {

        private String n;

        public String getN() {
            return n;
        }
    }
}
