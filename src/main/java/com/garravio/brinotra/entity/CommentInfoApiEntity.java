/*
 * Response type of CommentDataSource.getData, holding an int c and one nested entry d with three
 * strings n, t and c.
 */
package com.garravio.brinotra.entity;

/**
 * A shop's newest comment (d) and the count of its further comments (c).
 */
public class CommentInfoApiEntity {

    private int c;
    private CommentBaseInfoEntity d;

    public int getC() {
        return c;
    }

    public CommentBaseInfoEntity getD() {
        return d;
    }

    /**
     * The nested c is a String, unlike the outer int c; they are separate fields of separate
     * classes.
     */
    public static class CommentBaseInfoEntity {

        private String n;
        private String t;
        private String c;

        public String getN() {
            return n;
        }

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }
    }
}
