package com.garravio.brinotra.shop.v3.views;

/**
 * Marks a screen that a Presenter drives.
 */
public interface View {
}
