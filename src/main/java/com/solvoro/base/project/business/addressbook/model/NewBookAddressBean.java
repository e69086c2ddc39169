/*
 * Models an organization tree node whose children are ChildrenDTO entries, each of which can nest
 * its own children. loadChildren receives a list of ChildrenDTO directly. Each child's treeType
 * string maps through getItemType to one of the int constants, which a multi-type adapter uses to
 * choose a layout. These ints differ from those of BookAddressSerachBeanV1: staff is 0 here but 1
 * there, and department is 1 here but 3 there. A type number from one bean cannot stand in for the
 * other.
 */
package com.solvoro.base.project.business.addressbook.model;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewBookAddressBean implements Serializable {

    /**
     * Expected values of ChildrenDTO.treeType; getItemType compares against them in its switch.
     */
    public static final String STAFF = "STAFF";
    public static final String DEPT = "DEPT";
    public static final String ORGAN = "ORGAN";
    /**
     * Item types returned by ChildrenDTO.getItemType.
     */
    public static final int STAFF_TYPE = 0;
    public static final int DEPT_TYPE = 1;
    public static final int ORGAN_TYPE = 2;

    private String id;
    public String rootId;
    public String shortName;
    private String treeName;
    private boolean isAttachMentOrg;
    private String mappingId;
    private List<ChildrenDTO> children;

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getMappingId() {
        return mappingId;
    }

    public String getTreeName() {
        return treeName;
    }

    public boolean isIsAttachMentOrg() {
        return isAttachMentOrg;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAttachMentOrg(boolean isAttachMentOrg) {
        this.isAttachMentOrg = isAttachMentOrg;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    /**
     * One node in the tree: a person, department or organization, told apart by treeType.
     */
    public static class ChildrenDTO implements MultiItemEntity, Serializable {

        private String id;
        public String rootId;
        public String shortName;
        private String treeName;
        private String treeType;
        private boolean isAttachMentOrg;
        private String mappingId;
        private String avatarImage;
        private String phone;
        /**
         * Next level of the tree; stays null when not set.
         */
        private List<ChildrenDTO> children;
        /**
         * Profile fields for a person node, of the same type used in search rows.
         */
        public PersonDetailBean.UserInfo extraInfo;

        public String getAvatarImage() {
            return avatarImage;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public String getId() {
            return id;
        }

        @Override
        public int getItemType() {
            int type = NewBookAddressBean.STAFF_TYPE;
            switch (getTreeType()) {
                case NewBookAddressBean.DEPT:
                    type = NewBookAddressBean.DEPT_TYPE;
                    break;
                case NewBookAddressBean.ORGAN:
                    type = NewBookAddressBean.ORGAN_TYPE;
                    break;
                case NewBookAddressBean.STAFF:
                    type = NewBookAddressBean.STAFF_TYPE;
                    break;
            }
            return type;
        }

        public String getMappingId() {
            return mappingId;
        }

        public String getPhone() {
            return phone;
        }

        public String getTreeName() {
            return treeName;
        }

        public String getTreeType() {
            return treeType;
        }

        public boolean isIsAttachMentOrg() {
            return isAttachMentOrg;
        }

        public void setAvatarImage(String avatarImage) {
            this.avatarImage = avatarImage;
        }

        public void setChildren(List<ChildrenDTO> children) {
            this.children = children;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAttachMentOrg(boolean isAttachMentOrg) {
            this.isAttachMentOrg = isAttachMentOrg;
        }

        public void setMappingId(String mappingId) {
            this.mappingId = mappingId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTreeName(String treeName) {
            this.treeName = treeName;
        }

        public void setTreeType(String treeType) {
            this.treeType = treeType;
        }
    }
}
