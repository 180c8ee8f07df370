/*
 * Empty package-private class with no members or behaviour.
 */
package com.bellenix.mallshow.payment.wechat;

class WechatPayStub {
}
