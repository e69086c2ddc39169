package com.solvoro.base.project.library.api;

/**
 * Posted with the total of unread messages, for the message tab's badge.
 */
public class RefreshMessageCountEvent {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
