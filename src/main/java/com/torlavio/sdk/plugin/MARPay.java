/*
 * Lazily created singleton that routes payments. pay runs the optional pay rule first, and doPay
 * hands the order to the optional channel plugin. Both are set beforehand through the setters. A
 * refused order is logged with its price, and a missing plugin is logged, with no callback to the
 * game in either case.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.sdk.IPay;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.log.Log;
import com.torlavio.sdk.rule.IPayRule;
import com.torlavio.sdk.rule.IPayRuleResult;

public class MARPay {

    private static MARPay instance;
    private IPay payPlugin;
    private IPayRule payRule;

    public static MARPay getInstance() {
        if (instance == null) {
            instance = new MARPay();
        }
        return instance;
    }

    public void setPayPlugin(IPay payPlugin) {
        this.payPlugin = payPlugin;
    }

    public void setPayRule(IPayRule payRule) {
        this.payRule = payRule;
    }

    /**
     * 有支付规则时先校验，校验通过后交给渠道支付
     */
    public void pay(PayParams data) {
        if (payRule == null) {
            doPay(data);
            return;
        }
        payRule.check(data, new IPayRuleResult() {
            @Override
            public void onResult(boolean checkOK, PayParams data) {
                if (checkOK) {
                    // doPay receives the PayParams the rule hands back, which may differ from the
                    // original, and reads payPlugin only when the rule answers.
                    doPay(data);
                } else {
                    Log.w("MARSDK", "pay refused by pay rule. price:" + data.getPrice());
                }
            }
        });
    }

    private void doPay(PayParams data) {
        if (payPlugin == null) {
            Log.e("MARSDK", "no pay plugin.");
            return;
        }
        payPlugin.pay(data);
    }

}
