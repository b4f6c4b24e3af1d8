package com.cyvolio.paypalm.constant;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PaypalmPorpTest {

    @Test
    public void readsSettingsAndGivesChineseText() {
        assertEquals("50000", PaypalmPorp.warnTotalLimitDay);
        assertEquals(Arrays.asList("finance@example.com", "ops@example.com"), PaypalmPorp.toList);
        assertEquals("慧支付", PaypalmPorp.getDisplayName());
        assertEquals("慧支付交易额告警", PaypalmPorp.getSubject());
    }
}
