/*
 * Answer of a pay rule: whether the order may proceed, and which params to pay with.
 */
package com.torlavio.sdk.rule;

import com.torlavio.sdk.PayParams;

public interface IPayRuleResult {

    void onResult(boolean checkOK, PayParams data);

}
