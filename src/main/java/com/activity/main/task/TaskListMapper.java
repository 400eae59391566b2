/*
 * Rx mapping step that hands each list to owner.refreshSelection, then returns that same list
 * unchanged to the next operator.
 */
package com.activity.main.task;

import io.reactivex.functions.Function;

import java.util.LinkedList;

public final class TaskListMapper implements Function<LinkedList, LinkedList> {
    public final ProgSelectViewModel owner;

    public TaskListMapper(ProgSelectViewModel owner) {
        this.owner = owner;
    }

    @Override 
    public final LinkedList apply(LinkedList list) {
        owner.refreshSelection(list);
        return list;
    }
}
