/*
 * Pairs a success flag with a single PorTalPicsModel payload in a mutable bean whose getters
 * return exactly what the setters stored.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;

public class PorTalResultPicModel implements Serializable {
    private PorTalPicsModel data;
    private boolean success;

    public PorTalPicsModel getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(PorTalPicsModel data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
