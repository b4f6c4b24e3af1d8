package com.cyvolio.paypalm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvolio.paypalm.exception.PaypalmException;

import org.junit.Test;

public class PaypalmUtilTest {

    @Test
    public void getmerCfgPropReadsTheSettingsFile() throws PaypalmException {
        assertEquals("http://localhost:18090/paypalm", PaypalmUtil.getmerCfgProp("serverUrl"));
    }

    @Test
    public void getmerCfgPropRefusesANameTheFileLacks() {
        try {
            PaypalmUtil.getmerCfgProp("noSuchName");
            fail();
        } catch (PaypalmException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("code:1002"));
        }
    }

    @Test
    public void payInfoByStatus() {
        assertEquals("等待支付!", PaypalmUtil.getPayInfoBystatus("0"));
        assertEquals("订单不存在!", PaypalmUtil.getPayInfoBystatus("4"));
        assertEquals("订单状态未定义!", PaypalmUtil.getPayInfoBystatus("9"));
        assertEquals("订单状态异常!", PaypalmUtil.getPayInfoBystatus(""));
        assertEquals("订单状态异常!", PaypalmUtil.getPayInfoBystatus("x"));
    }
}
