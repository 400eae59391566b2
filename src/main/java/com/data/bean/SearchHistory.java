/*
 * Holds one saved search: its keyword, a type string, an insert time and an id, with plain getters
 * and setters.
 */
package com.data.bean;

public class SearchHistory {
    private String keyword;
    private String type;
    /**
     * Boxed so it can be null; the no-argument constructor leaves it null and leaves insertTime at
     * 0.
     */
    private Long dbId;
    private long insertTime;

    public SearchHistory() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public long getInsertTime() {
        return this.insertTime;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getType() {
        return this.type;
    }

    public void setDbId(Long db_id) {
        this.dbId = db_id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SearchHistory(Long db_id, String keyword, String type, long insertTime) {
        this.dbId = db_id;
        this.keyword = keyword;
        this.type = type;
        this.insertTime = insertTime;
    }
}
