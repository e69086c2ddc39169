package com.solvoro.base.project.library.api;

import java.io.Serializable;

/**
 * desc   : 日程
 */
public class PersonalScheduleEvent implements Serializable {
}
