package com.cyvolio.paypalm.bean;

import com.cyvolio.paypalm.util.ObjectUtil;

/**
 * 慧支付返回结果，由返回XML的子节点按名称填入
 */
public class PaypalmRes {

    private String tranResult;
    private String resultInfo;
    private String orderNo;
    private String orderStatus;
    private String payAmt;
    private String userId;

    public String getTranResult() {
        return tranResult;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return ObjectUtil.toString(this);
    }

}
