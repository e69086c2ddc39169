/*
 * Serializable tree of configuration entries. The root has a location and a list of children, and
 * each child holds a name, icon, jump path and its own list of children of the same type, so
 * nesting depth is not limited.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;
import java.util.List;

public class MyConfigModel implements Serializable {

    private List<ChildrenDTO> children;
    private String location;

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public static class ChildrenDTO implements Serializable {
        /**
         * A leaf's children may be null or empty, so code walking the tree needs to handle both.
         */
        private List<ChildrenDTO> children;
        private String name;
        private String icon;
        private String jumpPath;

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenDTO> children) {
            this.children = children;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getJumpPath() {
            return jumpPath;
        }

        public void setJumpPath(String jumpPath) {
            this.jumpPath = jumpPath;
        }
    }
}
