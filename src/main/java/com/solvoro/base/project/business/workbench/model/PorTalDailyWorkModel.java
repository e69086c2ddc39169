/*
 * Carries a serializable list of attendees, each with a name and an integer role, through getters
 * and setters only.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

public class PorTalDailyWorkModel implements Serializable {


    /**
     * Null until set; the getter returns this same list reference.
     */
    private List<AttendeeListDTO> attendeeList;

    public List<AttendeeListDTO> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<AttendeeListDTO> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public static class AttendeeListDTO implements Serializable {
        private String personName;
        /**
         * A primitive int, so an unset role reads 0; a missing role cannot be told apart from an
         * explicit 0.
         */
        private int personRole;

        public String getPersonName() {
            return personName;
        }

        public int getPersonRole() {
            return personRole;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public void setPersonRole(int personRole) {
            this.personRole = personRole;
        }
    }
}
