package com.solvoro.base.project.library.api;

/**
 * Posted by a web page with the number of open to-dos, for the portal tab's badge.
 */
public class RefreshWaitDealEvent {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
