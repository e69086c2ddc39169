/*
 * Plain holder of three public string flags, with no accessors, defaults or serialization.
 */
package com.solvoro.base.project.library.api;

public class SwitchModel {

    public String messageFlag;
    public String voiceFlag;
    public String scheduleFlag;

}
