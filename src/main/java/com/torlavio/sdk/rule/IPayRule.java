/*
 * Pre-payment check that answers through the callback, possibly later and possibly with altered
 * params.
 */
package com.torlavio.sdk.rule;

import com.torlavio.sdk.PayParams;

public interface IPayRule {

    void check(PayParams data, IPayRuleResult resultCallback);

}
