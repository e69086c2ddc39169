/*
 * Holds the personal to-do card's reply as parsed from JSON: a success flag, a message, and data
 * with the total count and the to-do entries sent.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the personal to-do card (MyBacklogListAppMedium): the total and the to-dos shown.
 */
public class PorTalResultMyBacklogModel implements Serializable {
    private boolean success;
    private String message;
    private DataDTO data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        /**
         * A count separate from list; when the field is absent it stays 0, whatever list holds.
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO implements Serializable {
            private String id;
            private String name;
            /**
             * Kept as the server's text; nothing here parses it as a date.
             */
            private String endTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
