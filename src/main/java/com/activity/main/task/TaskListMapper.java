package com.activity.main.task;

import b.a.a0.o;

import java.util.LinkedList;

/**
 * Passes the list through unchanged after owner refreshes its selection from it.
 */
public final class TaskListMapper implements o {
    public final ProgSelectViewModel owner;

    public TaskListMapper(ProgSelectViewModel taskSelectViewModel) {
        this.owner = taskSelectViewModel;
    }

    @Override 
    public final Object apply(Object t) {
        LinkedList list = (LinkedList) t;
        owner.refreshSelection(list);
        return list;
    }
}
