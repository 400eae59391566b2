package com.data.bean;

/**
 * A search or selection list item: a Pinyin sort key plus a selection flag. The flag is a plain
 * public field, so changing it notifies bound views only through notifyChange().
 */
public class SearchResult extends Pinyin {
    public boolean selected;
}
