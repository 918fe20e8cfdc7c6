/*
 * Response type of CategoryDataSource's request, holding the CategoryEntity list c and an int m.
 */
package com.garravio.brinotra.entity;

import java.util.List;

/**
 * The server's category list; m is 1 on success.
 */
public class CategoryListEntity {

    private int m;
    private List<CategoryEntity> c;

    public int getM() {
        return m;
    }

    public List<CategoryEntity> getC() {
        return c;
    }}
