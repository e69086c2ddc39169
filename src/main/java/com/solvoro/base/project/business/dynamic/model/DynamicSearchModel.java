/*
 * Holds the search reply read by DynamicSearchActivity: a message, a success flag, and a flat list
 * of hits, each carrying only an id and a news title.
 */
package com.solvoro.base.project.business.dynamic.model;

import java.io.Serializable;
import java.util.List;

public class DynamicSearchModel implements Serializable {


    private String msg;
    private boolean success;
    /**
     * A list directly, with no wrapper object. The activity treats null and zero-length lists
     * alike as no match.
     */
    private List<DataDTO> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO implements Serializable {
        /**
         * The activity passes this value to openNewsDetail when a row is tapped.
         */
        private String id;
        private String newsTitle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }
    }
}
