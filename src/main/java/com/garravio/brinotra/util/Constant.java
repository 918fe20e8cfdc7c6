/*
 * Builds every endpoint URL once, when the class loads, by appending a path to ROOT_URL. Setting
 * the property after that has no effect on these constants.
 */
package com.garravio.brinotra.util;

/**
 * The mall API's URLs. Their root is the system property "brinotra.server", by default the
 * stand-in server of stubs/ on this machine.
 */
public class Constant {

    /**
     * The value must end with a slash, because the paths below are appended without one.
     */
    public static final String ROOT_URL = System.getProperty("brinotra.server", "http://localhost:8090/");

    /**
     * Same value as ROOT_URL, so uploads go to the same server as every other call.
     */
    public static final String BRINOTRA_UPLOAD_ROOT_URL = ROOT_URL;

    public static final String GET_MERCHANT_LIST = ROOT_URL + "shop/list";

    public static final String GET_CATEGORY_LIST = ROOT_URL + "shop/categories";

    public static final String GET_SHOPBASEINFO_V2 = ROOT_URL + "shop/baseinfo";

    public static final String GET_SHOPNEWPRODUCTS_V2 = ROOT_URL + "shop/newproducts";

    public static final String GET_SHOPCARDANDPROMOTIONS_V2 = ROOT_URL + "shop/cardsandpromotions";

    public static final String SHOPLIKE = ROOT_URL + "shop/like";

    public static final String FAV_SHOP = ROOT_URL + "shop/fav";

    public static final String GET_SHOP_COMMENT_INFO = ROOT_URL + "comment/shopinfo";

    public static final String GET_MALL_COMMENTLIST = ROOT_URL + "comment/list";

    public static final String POST_COMMENT_V2 = ROOT_URL + "comment/post";

    public static final String POST_MOVIE_COMMENT = ROOT_URL + "comment/moviepost";

    public static final String UPLOAD_BEHAVIOR = ROOT_URL + "behavior/upload";
}
