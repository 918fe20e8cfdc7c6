/*
 * Read-only merchant record with five strings (n, cn, f, dn, p) and five ints (id, vip, lc, hg,
 * hp), exposed through getters only.
 */
package com.garravio.brinotra.entity;

/**
 * A merchant of the shop list, as the server sends it.
 */
public class MerchantEntity {

    private int id;
    private String n;
    /**
     * n, cn, f, dn and lc share their names with ShopDeatilApiEntity.ShopEntity, whose values
     * ShopDetailsActivity shows as the name, the floor line and the like count.
     */
    private String cn;
    private String f;
    private String dn;
    private String p;
    private int vip;
    private int lc;
    private int hg;
    private int hp;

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

    public int getVip() {
        return vip;
    }

    public int getLc() {
        return lc;
    }

    public int getHg() {
        return hg;
    }

    public int getHp() {
        return hp;
    }}
