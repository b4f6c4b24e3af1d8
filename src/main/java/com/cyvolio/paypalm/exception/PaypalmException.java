package com.cyvolio.paypalm.exception;

import com.cyvolio.paypalm.constant.PaypalmResCode;

/**
 * 慧支付异常，消息中带返回码
 */
public class PaypalmException extends Exception {

    private static final long serialVersionUID = 1L;

    public PaypalmException(PaypalmResCode resCode) {
        super(resCode.toString());
    }

}
