/*
 * Plain holder for the default keyword and its description. MallConfigDB.getMallConfig fills it
 * from the table's first row and leaves both values null when the table is empty.
 */
package com.garravio.brinotra.config;

/**
 * The mall's settings as stored in MallConfigDB.
 */
public class MallConfig {

    private String defaultKeyword;

    private String defaultKeywordDesc;

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public void setDefaultKeyword(String defaultKeyword) {
        this.defaultKeyword = defaultKeyword;
    }

    public String getDefaultKeywordDesc() {
        return defaultKeywordDesc;
    }

    public void setDefaultKeywordDesc(String defaultKeywordDesc) {
        this.defaultKeywordDesc = defaultKeywordDesc;
    }
}
