package com.garravio.brinotra.entity;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentApiEntity {

    private int m;
    private List<CommentEntity> c;

    public int getM() {
        return m;
    }

    public List<CommentEntity> getC() {
        return c;
    }

    public static class CommentEntity {

        private int id;
        private String n;
        private String t;
        private String c;
        private String avatar;

        public int getId() {
            return id;
        }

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
