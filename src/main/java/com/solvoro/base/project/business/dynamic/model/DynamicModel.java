/*
 * Holds a success flag and a data object listing programs, each with only an id and a name,
 * through plain getters and setters.
 */
package com.solvoro.base.project.business.dynamic.model;

import java.io.Serializable;
import java.util.List;

public class DynamicModel implements Serializable {


    private DataDTO data;
    /**
     * Defaults to false when unset.
     */
    private boolean success;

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

    public static class DataDTO implements Serializable {
        /**
         * Null until set. Callers should check before iterating.
         */
        private List<SiteProgramListDTO> siteProgramList;
        public List<SiteProgramListDTO> getSiteProgramList() {
            return siteProgramList;
        }

        public void setSiteProgramList(List<SiteProgramListDTO> siteProgramList) {
            this.siteProgramList = siteProgramList;
        }
        /**
         * One program entry. Both fields are Strings and may be null.
         */
        public static class SiteProgramListDTO implements Serializable {

            private String id;
            private String programName;
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProgramName() {
                return programName;
            }

            public void setProgramName(String programName) {
                this.programName = programName;
            }
        }
    }
}
