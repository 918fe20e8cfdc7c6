package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A shop's new products.
 */
public class NewProductApiEntity {

    private int m;
    private List<ProductEntity> c;

    public int getM() {
        return m;
    }

    public List<ProductEntity> getC() {
        return c;
    }

    public static class ProductEntity {

        private int id;
        private String n;
        private String p;
        private String pr;

        public int getId() {
            return id;
        }

        public String getN() {
            return n;
        }

        public String getP() {
            return p;
        }

        public String getPr() {
            return pr;
        }
    }
}
