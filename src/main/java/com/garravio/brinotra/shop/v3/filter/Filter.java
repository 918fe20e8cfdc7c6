/*
 * Turns any pop window choice into one of three string tags, chosen by the item's type, and
 * reports all three together to the subclass.
 */
package com.garravio.brinotra.shop.v3.filter;

import com.garravio.brinotra.entity.CategoryEntity;

/**
 * Keeps the floor, category and sort tags that the pop windows choose, and hands all three on
 * when one changes.
 */
public abstract class Filter implements PopWindowWrapper.OnPopItemClickListener {

    private String floorTag = "";

    private String categoryTag = "";

    private String sequenceTag = "";

    @Override
    public void onItemClick(Object item) {
        if (item instanceof CategoryEntity) {
            categoryTag = ((CategoryEntity) item).getId() + "";
        } else if (item instanceof Integer) {
            sequenceTag = item + "";
        } else {
            // Anything that is neither a CategoryEntity nor an Integer must be a String, or this
            // cast throws ClassCastException.
            floorTag = (String) item;
        }
        // The tags start empty and keep their last values, e.g. category id 5 and then sort row 2
        // give ("", "5", "2").
        onFilterChange(floorTag, categoryTag, sequenceTag);
    }

    protected abstract void onFilterChange(String floorTag, String categoryTag, String sequenceTag);
}
