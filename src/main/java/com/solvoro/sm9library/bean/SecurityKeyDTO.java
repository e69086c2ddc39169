/*
 * Carries one key's settings as seven String properties: include and exclude filter patterns,
 * apply type, identification, type, and the public and private key text. Getters and setters pass
 * values straight through with no checks, encoding or parsing.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;

/**
 * @description: 秘钥dto
 */
public class SecurityKeyDTO implements Serializable {


    /**
     * Each pattern field is one string; this class does not split it into separate patterns or
     * match anything against it.
     */
    private String filterExcludePatterns;

    private String filterIncludePatterns;

    private String keyApplyType;

    private String keyIdentification;

    /**
     * keyPrivate and keyPublic are stored and returned as given; nothing here checks that they
     * belong together or are well formed.
     */
    private String keyPrivate;

    private String keyPublic;

    private String keyType;

    public String getFilterExcludePatterns() {
        return filterExcludePatterns;
    }

    public String getFilterIncludePatterns() {
        return filterIncludePatterns;
    }

    public String getKeyApplyType() {
        return keyApplyType;
    }

    public String getKeyIdentification() {
        return keyIdentification;
    }

    public String getKeyPrivate() {
        return keyPrivate;
    }

    public String getKeyPublic() {
        return keyPublic;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setFilterExcludePatterns(String filterExcludePatterns) {
        this.filterExcludePatterns = filterExcludePatterns;
    }

    public void setFilterIncludePatterns(String filterIncludePatterns) {
        this.filterIncludePatterns = filterIncludePatterns;
    }

    public void setKeyApplyType(String keyApplyType) {
        this.keyApplyType = keyApplyType;
    }

    public void setKeyIdentification(String keyIdentification) {
        this.keyIdentification = keyIdentification;
    }

    public void setKeyPrivate(String keyPrivate) {
        this.keyPrivate = keyPrivate;
    }

    public void setKeyPublic(String keyPublic) {
        this.keyPublic = keyPublic;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }
}
