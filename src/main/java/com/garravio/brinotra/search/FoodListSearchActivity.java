package com.garravio.brinotra.search;

/**
 * 美食搜索结果: the merchant list for the "keywords" extra, as the shop search shows it.
 */
public class FoodListSearchActivity extends ShopListSearchActivity {
}
