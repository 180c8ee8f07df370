/*
 * Brand label record built on BasicDomain that adds only a name, read and written through plain
 * accessors.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 品牌的标签
 */
public class Label extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
