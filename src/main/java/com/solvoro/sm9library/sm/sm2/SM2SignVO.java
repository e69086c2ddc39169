/*
 * Signing fills r and s through the two-argument constructor; verification uses the empty one and
 * sets only isVerify.
 */
package com.solvoro.sm9library.sm.sm2;

/**
 * SM2 签名值（r、s 各为 64 位十六进制）及验签结果
 */
public class SM2SignVO {

    public boolean isVerify;

    private String sign_r;
    private String sign_s;

    public SM2SignVO() {
    }

    public SM2SignVO(String sign_r, String sign_s) {
        this.sign_r = sign_r;
        this.sign_s = sign_s;
    }

    public String getSign_r() {
        return sign_r;
    }

    public String getSign_s() {
        return sign_s;
    }
}
