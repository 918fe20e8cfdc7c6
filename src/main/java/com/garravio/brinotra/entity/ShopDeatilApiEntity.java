/*
 * Response wrapper whose d carries one shop, which ShopDetailsActivity.updateBaseInfo reads.
 */
package com.garravio.brinotra.entity;

/**
 * A shop's base info (d).
 */
public class ShopDeatilApiEntity {

    private ShopEntity d;

    public ShopEntity getD() {
        return d;
    }

    public static class ShopEntity {

        private String n;
        private String cn;
        private String f;
        private String dn;
        /**
         * lc seeds the like counter, which the activity then moves by one per like toggle.
         */
        private int lc;
        /**
         * isfav and islike count as set only when exactly 1; ShopDetailsActivity treats 0, 2 or
         * any other value as not set.
         */
        private int isfav;
        private int islike;

        public String getN() {
            return n;
        }

        public String getCn() {
            return cn;
        }

        public String getF() {
            return f;
        }

        public String getDn() {
            return dn;
        }

        public int getLc() {
            return lc;
        }

        public int getIsfav() {
            return isfav;
        }

        public int getIslike() {
            return islike;
        }
    }
}
