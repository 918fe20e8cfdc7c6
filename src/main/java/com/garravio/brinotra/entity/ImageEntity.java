/*
 * Write-only description of one comment photo. MovicePostCommentDataSource serialises arrays of it
 * with Gson, so path, width and height become the JSON keys.
 */
package com.garravio.brinotra.entity;

/**
 * A photo of a comment: its file and size.
 */
public class ImageEntity {

    private String path;
    private int width;
    private int height;

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
