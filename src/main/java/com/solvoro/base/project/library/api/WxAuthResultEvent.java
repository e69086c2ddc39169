/*
 * Serializable event created with an int result code and a string code, both exposed as public
 * fields that stay mutable.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class WxAuthResultEvent implements Serializable {

    public int resultCode;
    public String code;

    public WxAuthResultEvent(int resultCode, String code) {
        this.resultCode = resultCode;
        this.code = code;
    }
}
