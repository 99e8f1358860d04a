/*
 * Channel payment plugin: MARPay.doPay hands it the order after any pay rule passes.
 */
package com.torlavio.sdk;

/**
 * 渠道支付插件
 */
public interface IPay extends IPlugin {

    void pay(PayParams data);

}
