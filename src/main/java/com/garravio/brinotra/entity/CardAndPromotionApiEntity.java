package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A shop's cards (c) and promotions (p).
 */
public class CardAndPromotionApiEntity {

    private int m;
    private List<ItemEntity> c;
    private List<ItemEntity> p;

    public int getM() {
        return m;
    }

    public List<ItemEntity> getC() {
        return c;
    }

    public List<ItemEntity> getP() {
        return p;
    }

    public static class ItemEntity {

        private int id;
        private String n;

        public int getId() {
            return id;
        }

        public String getN() {
            return n;
        }
    }
}
