package com.cyvolio.paypalm.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvolio.paypalm.bean.PaypalmHeader;
import com.cyvolio.paypalm.bean.PaypalmReq;
import com.cyvolio.paypalm.exception.PaypalmException;

import org.junit.Test;

public class PaypalmClientTest {

    /** 慧支付真实服务签发的通知（PayPalmTest.parseResponse 的样例），用别的密钥签名 */
    private static final String FOREIGN_TRANS_DATA = "04g9Gdiz/byAkU6NRHIJ3F8NKpgYrzyf9X9uMy7+G6emh48V/j5/NaCA+xy3NTQ7S03VVXManWY3k+q5JK8MFl/peBdZLH+FcgErRbOkD6QWUSbG0RcKn+eWIbKYkYqaAeVkmAbpgnqRvZUydnqutwvcv1QRkRQpWR0No+gkqHLINPaSUzR4C3M3wGxVvMHjKeLjbgKHYkMNHYFiWY32SyQFzgE7ptnd;kCpRhuVI2/V4TLWVttJhRQ==";

    private static void assertCode(String code, PaypalmException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("code:" + code));
    }

    @Test
    public void payRefusesEmptyOrderDescBeforeSending() {
        PaypalmReq req = new PaypalmReq();
        req.setMerOrderNo("T" + System.nanoTime());
        req.setMerUserId("12315");
        req.setPayAmt("1");
        try {
            PaypalmClient.doPayByCreditWap(req);
            fail();
        } catch (PaypalmException e) {
            assertCode("1001", e);
        }
    }

    @Test
    public void notificationSignedWithAnotherKeyIsRefused() {
        PaypalmHeader header = new PaypalmHeader();
        header.setTransData(FOREIGN_TRANS_DATA);
        header.setMerId("YOUR_MER_ID");
        header.setEncType("1");
        header.setSignType("1");
        header.setZipType("0");
        try {
            PaypalmClient.getPaypalmRes(header);
            fail();
        } catch (PaypalmException e) {
            assertCode("1005", e);
        }
    }
}
