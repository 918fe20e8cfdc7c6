/*
 * A shop's product list c. ShopDetailsActivity.showNewProducts writes each product as n, three
 * spaces, ¥ and pr, e.g. "Tea   ¥12".
 */
package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A shop's new products.
 */
public class NewProductApiEntity {

    private List<ProductEntity> c;

    public List<ProductEntity> getC() {
        return c;
    }

    public static class ProductEntity {

        private String n;
        private String pr;

        public String getN() {
            return n;
        }

        public String getPr() {
            return pr;
        }
    }
}
