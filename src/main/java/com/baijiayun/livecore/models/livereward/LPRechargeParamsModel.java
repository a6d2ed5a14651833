package com.baijiayun.livecore.models.livereward;

/**
 * A recharge order (appapi/reward/charge): its number and amount, and what the payment service is
 * handed to pay it.
 */
public class LPRechargeParamsModel {
    public String orderId;
    /**
     * In cents.
     */
    public int amount;
    public String prepayId;
    public String nonceStr;
    public String sign;
}
