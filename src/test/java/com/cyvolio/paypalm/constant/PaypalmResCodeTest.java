package com.cyvolio.paypalm.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaypalmResCodeTest {

    @Test
    public void knownCodeGivesItsMessage() {
        assertEquals("请求参数不全或者非法", PaypalmResCode.getErrMsg("1001"));
        assertEquals(PaypalmResCode.RTN1005, PaypalmResCode.getResCode("1005"));
    }

    @Test
    public void unknownCodeGivesUndefined() {
        assertEquals("未定义错误", PaypalmResCode.getErrMsg("7777"));
        assertEquals(PaypalmResCode.RTN99, PaypalmResCode.getResCode("7777"));
    }
}
