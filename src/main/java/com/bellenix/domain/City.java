/*
 * City record built on BasicDomain that adds a code and a name, both plain strings with unchecked
 * accessors.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 城市
 */
public class City extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * The code and the name are independent; nothing here keeps them in step or unique.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
