/*
 * Serializable carrier of one item's click count, id, like flag and like count, all held as
 * strings with plain accessors.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class DynamicChangeEvent implements Serializable {
    /**
     * The counts and the like flag are text, so readers must parse them. A null or non-numeric
     * value is not checked here.
     */
    private String clickNum;
    private String id;
    private String isLike;
    private String likeCount;

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
