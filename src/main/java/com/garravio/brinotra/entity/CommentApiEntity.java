/*
 * One page of comments; CommentListPresenter passes the list c straight to the view, for a refresh
 * or for more data.
 */
package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentApiEntity {

    private List<CommentEntity> c;

    public List<CommentEntity> getC() {
        return c;
    }

    /**
     * One comment, with four strings n, t, c and avatar that are readable only through getters.
     */
    public static class CommentEntity {

        private String n;
        private String t;
        private String c;
        private String avatar;

        public String getN() {
            return n;
        }

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
