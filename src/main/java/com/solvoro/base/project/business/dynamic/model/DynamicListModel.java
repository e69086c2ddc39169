/*
 * Data holder for a news-list reply envelope: a message, a success flag, and a data object that
 * wraps a list of news entries. Each entry carries ids, titles, summaries, cover images, links,
 * counters, title styling and several flags. All members are plain getters and setters with no
 * checks. Every class here is Serializable, so a whole envelope can go through standard Java
 * serialization as long as any values held in its Object-typed fields are serializable too.
 */
package com.solvoro.base.project.business.dynamic.model;

import java.io.Serializable;
import java.util.List;

public class DynamicListModel implements Serializable {


    /**
     * A message string kept next to the success flag, with no format check.
     */
    private String msg;
    /**
     * A single object here, unlike the search model, whose data is a list directly.
     */
    private DataDTO data;
    /**
     * Stays false unless it is set, so an envelope built without it reads as failed.
     */
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Only wraps the entry list. getList returns null until setList has been called.
     */
    public static class DataDTO implements Serializable {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * One news entry. Its fields mix String, int, List and untyped Object values.
         */
        public static class ListDTO  implements Serializable {

            /**
             * The identifier is kept as a String, so it is compared as text, not as a number.
             */
            private String id;
            private String siteProgramId;
            /**
             * Typed as Object, so callers must check the runtime type before casting.
             */
            private Object programType;
            private String newsTitle;
            private String newsSummary;
            /**
             * Up to four cover sources exist: this single URL, photoCoverUrl and two URL lists.
             * None is chosen over another in this class.
             */
            private String coverUrl;
            private String photoCoverUrl;
            private List<String> photoCoverUrlList;
            /**
             * The link text is kept apart from the isOutlink flag below. Nothing here ties the two
             * together.
             */
            private String outlink;
            /**
             * Another untyped value. Any object may be stored.
             */
            private Object thirdPartyLink;
            private String articleSourceName;
            /**
             * The author and both content fields are Object-typed, so text content is not
             * guaranteed.
             */
            private Object newsAuthor;
            private Object newsContentText;
            private String siteNewsProgramId;
            private Object newsContent;
            /**
             * Both timestamps are raw strings and are never parsed here, so ordering or formatting
             * them is left to callers.
             */
            private String createdAt;
            private Object createdBy;
            private String newsTime;
            private String newsTitleColor;
            private String newsTitleStyle;
            /**
             * All six up and down title fields, including their styles and colors, are untyped
             * Objects.
             */
            private Object upTitle;
            private Object downTitle;
            private Object upTitleStyle;
            private Object downTitleStyle;
            private Object upTitleColor;
            private Object downTitleColor;
            /**
             * Counts are held as Strings, so adding or comparing them means parsing first, and a
             * non-numeric value would fail that parse.
             */
            private String clickNum;
            private String likeCount;
            /**
             * An int that defaults to 0 when unset, so an unset state cannot be told apart from a
             * real 0.
             */
            private int newsState;
            /**
             * isTop, isRecommend, isRefer and isNew are ints, while isOutlink, isLike and
             * isCollect are Strings. Callers must test each flag by its own type.
             */
            private int isTop;
            private String isOutlink;
            private String isLike;
            private int isRecommend;
            private int isRefer;
            private String isCollect;
            private int isNew;
            /**
             * A second cover URL list, separate from photoCoverUrlList.
             */
            private List<String> coverUrlList;
            /**
             * Kept as a String despite its flag-like name.
             */
            private String newRelease;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSiteProgramId() {
                return siteProgramId;
            }

            public void setSiteProgramId(String siteProgramId) {
                this.siteProgramId = siteProgramId;
            }

            public Object getProgramType() {
                return programType;
            }

            public void setProgramType(Object programType) {
                this.programType = programType;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public void setNewsTitle(String newsTitle) {
                this.newsTitle = newsTitle;
            }

            public String getNewsSummary() {
                return newsSummary;
            }

            public void setNewsSummary(String newsSummary) {
                this.newsSummary = newsSummary;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getPhotoCoverUrl() {
                return photoCoverUrl;
            }

            public void setPhotoCoverUrl(String photoCoverUrl) {
                this.photoCoverUrl = photoCoverUrl;
            }

            /**
             * Returns the stored list itself, so changes made through it appear in this entry.
             */
            public List<String> getPhotoCoverUrlList() {
                return photoCoverUrlList;
            }

            public void setPhotoCoverUrlList(List<String> photoCoverUrlList) {
                this.photoCoverUrlList = photoCoverUrlList;
            }

            public String getOutlink() {
                return outlink;
            }

            public void setOutlink(String outlink) {
                this.outlink = outlink;
            }

            public Object getThirdPartyLink() {
                return thirdPartyLink;
            }

            public void setThirdPartyLink(Object thirdPartyLink) {
                this.thirdPartyLink = thirdPartyLink;
            }

            public String getArticleSourceName() {
                return articleSourceName;
            }

            public void setArticleSourceName(String articleSourceName) {
                this.articleSourceName = articleSourceName;
            }

            public Object getNewsAuthor() {
                return newsAuthor;
            }

            public void setNewsAuthor(Object newsAuthor) {
                this.newsAuthor = newsAuthor;
            }

            public Object getNewsContentText() {
                return newsContentText;
            }

            public void setNewsContentText(Object newsContentText) {
                this.newsContentText = newsContentText;
            }

            public String getSiteNewsProgramId() {
                return siteNewsProgramId;
            }

            public void setSiteNewsProgramId(String siteNewsProgramId) {
                this.siteNewsProgramId = siteNewsProgramId;
            }

            public Object getNewsContent() {
                return newsContent;
            }

            public void setNewsContent(Object newsContent) {
                this.newsContent = newsContent;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public Object getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(Object createdBy) {
                this.createdBy = createdBy;
            }

            public String getNewsTime() {
                return newsTime;
            }

            public void setNewsTime(String newsTime) {
                this.newsTime = newsTime;
            }

            public String getNewsTitleColor() {
                return newsTitleColor;
            }

            public void setNewsTitleColor(String newsTitleColor) {
                this.newsTitleColor = newsTitleColor;
            }

            public String getNewsTitleStyle() {
                return newsTitleStyle;
            }

            public void setNewsTitleStyle(String newsTitleStyle) {
                this.newsTitleStyle = newsTitleStyle;
            }

            public Object getUpTitle() {
                return upTitle;
            }

            public void setUpTitle(Object upTitle) {
                this.upTitle = upTitle;
            }

            public Object getDownTitle() {
                return downTitle;
            }

            public void setDownTitle(Object downTitle) {
                this.downTitle = downTitle;
            }

            public Object getUpTitleStyle() {
                return upTitleStyle;
            }

            public void setUpTitleStyle(Object upTitleStyle) {
                this.upTitleStyle = upTitleStyle;
            }

            public Object getDownTitleStyle() {
                return downTitleStyle;
            }

            public void setDownTitleStyle(Object downTitleStyle) {
                this.downTitleStyle = downTitleStyle;
            }

            public Object getUpTitleColor() {
                return upTitleColor;
            }

            public void setUpTitleColor(Object upTitleColor) {
                this.upTitleColor = upTitleColor;
            }

            public Object getDownTitleColor() {
                return downTitleColor;
            }

            public void setDownTitleColor(Object downTitleColor) {
                this.downTitleColor = downTitleColor;
            }

            public String getClickNum() {
                return clickNum;
            }

            public void setClickNum(String clickNum) {
                this.clickNum = clickNum;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public int getNewsState() {
                return newsState;
            }

            public void setNewsState(int newsState) {
                this.newsState = newsState;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public String getIsOutlink() {
                return isOutlink;
            }

            public void setIsOutlink(String isOutlink) {
                this.isOutlink = isOutlink;
            }

            public String getIsLike() {
                return isLike;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public int getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(int isRecommend) {
                this.isRecommend = isRecommend;
            }

            public int getIsRefer() {
                return isRefer;
            }

            public void setIsRefer(int isRefer) {
                this.isRefer = isRefer;
            }

            public String getIsCollect() {
                return isCollect;
            }

            public void setIsCollect(String isCollect) {
                this.isCollect = isCollect;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            /**
             * Like photoCoverUrlList, the list is handed out by reference, and it is null if it
             * was never set.
             */
            public List<String> getCoverUrlList() {
                return coverUrlList;
            }

            public void setCoverUrlList(List<String> coverUrlList) {
                this.coverUrlList = coverUrlList;
            }

            public String getNewRelease() {
                return newRelease;
            }

            public void setNewRelease(String newRelease) {
                this.newRelease = newRelease;
            }
        }
    }
}
