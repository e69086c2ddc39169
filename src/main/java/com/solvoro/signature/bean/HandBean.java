/*
 * Holds one page of strokes; Gson writes it as an object with the single key lists.
 */
package com.solvoro.signature.bean;

import java.util.List;

/**
 * 一页笔迹：每一笔是一组点
 */
public class HandBean {

    private List<List<ControllerPoint>> lists;

    public HandBean(List<List<ControllerPoint>> lists) {
        this.lists = lists;
    }

    public List<List<ControllerPoint>> getLists() {
        return lists;
    }
}
