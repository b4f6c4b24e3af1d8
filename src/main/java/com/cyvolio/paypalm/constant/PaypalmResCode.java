/*
 * Return codes of the remote service, each with a message. Lookup from a raw code string works by
 * adding the "RTN" prefix and resolving the constant by name, with RTN99 as the fallback.
 */
package com.cyvolio.paypalm.constant;

import org.apache.log4j.Logger;

/**
 * 远程服务返回码
 */
public enum PaypalmResCode {
    /**
     * The constant names must stay "RTN" plus the code, because lookup rebuilds the name that way,
     * for example "success" gives RTNsuccess.
     */
    RTN0000("0000", "成功"), RTN1001("1001", "请求参数不全或者非法"), RTN1002("1002", "接口调用失败!"), RTN1003("1003", "总表订单不存在!"), RTN1004("1004",
            "业务表订单不存在!"), RTN1005("1005", "解析回调通知异常!"), RTNsuccess("success", "处理成功"), RTNfail("fail", "处理失败"), RTN99("99",
            "未定义错误");

    private String code;
    private String msg;

    private static final Logger LOG = Logger.getLogger(PaypalmResCode.class);

    PaypalmResCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * For example, "1003" resolves to RTN1003 and its message. An unknown, differently cased or
     * null code ("RTNnull") throws inside valueOf, gets logged, and yields RTN99's message.
     */
    public static String getErrMsg(String code) {
        try {
            String key = "RTN" + code;
            return PaypalmResCode.valueOf(key).getMsg();
        } catch (IllegalArgumentException e) {
            LOG.error("返回的结果码[" + code + "]不在定义的范围内!");
            return PaypalmResCode.RTN99.getMsg();
        }
    }

    /**
     * Works the same way as getErrMsg, but returns the constant itself.
     */
    public static PaypalmResCode getResCode(String code) {
        try {
            String key = "RTN" + code;
            return PaypalmResCode.valueOf(key);
        } catch (IllegalArgumentException e) {
            LOG.error("返回的结果码[" + code + "]不在定义的范围内!");
            return PaypalmResCode.RTN99;
        }
    }

    @Override
    public String toString() {
        return "PaypalmResCode:[code:" + code + "msg:" + msg + "]";
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so a setter here changes the value for every
     * user of that constant.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
