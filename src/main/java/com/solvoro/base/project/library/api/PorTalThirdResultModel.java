package com.solvoro.base.project.library.api;

import java.util.List;

/**
 * Reply of workbench/jump-flag/message: the third-party page addresses resolved for the resources
 * sent, in the same order.
 */
public class PorTalThirdResultModel {
    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
