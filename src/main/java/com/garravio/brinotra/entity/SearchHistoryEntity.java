/*
 * Holds a searched keyword and a location.
 */
package com.garravio.brinotra.entity;

/**
 * A searched keyword; two are equal when their keywords are.
 */
public class SearchHistoryEntity {

    private String history;
    private String location;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * equals and hashCode use only history, so two "coffee" entries with different locations are
     * equal and a HashSet keeps one of them.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SearchHistoryEntity && history.equals(((SearchHistoryEntity) o).history);
    }

    @Override
    public int hashCode() {
        return history.hashCode();
    }
}
