/*
 * Serializable holder of a single showResult string, which stays null until setShowResult is
 * called.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class ScanResultEvent implements Serializable {

    private String showResult;

    public String getShowResult() {
        return showResult;
    }

    public void setShowResult(String showResult) {
        this.showResult = showResult;
    }
}
