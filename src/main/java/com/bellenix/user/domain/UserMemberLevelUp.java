/*
 * Adds no fields or methods; whatever it carries comes from BasicDomain.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 会员升级
 */
public class UserMemberLevelUp extends BasicDomain {
    private static final long serialVersionUID = 1L;
}
