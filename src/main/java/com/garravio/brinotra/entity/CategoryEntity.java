/*
 * One category. CategoryAdapter shows val, and Filter turns id into the category tag.
 */
package com.garravio.brinotra.entity;

/**
 * A shop category.
 */
public class CategoryEntity {

    private int id;
    private String val;

    public int getId() {
        return id;
    }

    public String getVal() {
        return val;
    }}
