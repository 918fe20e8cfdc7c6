package com.garravio.brinotra.entity;

/**
 * A shop's base info (d).
 */
public class ShopDeatilApiEntity {

    private int m;
    private ShopEntity d;

    public int getM() {
        return m;
    }

    public ShopEntity getD() {
        return d;
    }

    public static class ShopEntity {

        private int id;
        private String n;
        private String cn;
        private String f;
        private String dn;
        private String p;
        private int lc;
        private int fc;
        private int isfav;
        private int islike;
        private String desc;

        public int getId() {
            return id;
        }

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

        public String getP() {
            return p;
        }

        public int getLc() {
            return lc;
        }

        public int getFc() {
            return fc;
        }

        public int getIsfav() {
            return isfav;
        }

        public int getIslike() {
            return islike;
        }

        public String getDesc() {
            return desc;
        }
    }
}
