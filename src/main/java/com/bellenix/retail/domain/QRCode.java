/*
 * Carries a retail id and a merchant user id, both boxed Long values that stay null when not set;
 * no parsing of a code happens here.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 商户二维码的内容
 */
public class QRCode extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Long retailId;
    private Long merchantUserId;

    public Long getRetailId() {
        return retailId;
    }

    public Long getMerchantUserId() {
        return merchantUserId;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setMerchantUserId(Long merchantUserId) {
        this.merchantUserId = merchantUserId;
    }
}
