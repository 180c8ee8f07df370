/*
 * Declares no fields or methods; whatever it carries comes from BasicDomain.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户的微信信息
 */
public class UserWechatInfo extends BasicDomain {
    private static final long serialVersionUID = 1L;
}
