package com.cyvolio.paypalm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.paypalm.server.PaypalmServer;

import com.cyvolio.paypalm.bean.PaypalmHeader;
import com.cyvolio.paypalm.bean.PaypalmReq;
import com.cyvolio.paypalm.bean.PaypalmRes;
import com.cyvolio.paypalm.exception.PaypalmException;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PaypalmClientTest {

    /** 慧支付真实服务签发的通知（PayPalmTest.parseResponse 的样例），用别的密钥签名 */
    private static final String FOREIGN_TRANS_DATA = "04g9Gdiz/byAkU6NRHIJ3F8NKpgYrzyf9X9uMy7+G6emh48V/j5/NaCA+xy3NTQ7S03VVXManWY3k+q5JK8MFl/peBdZLH+FcgErRbOkD6QWUSbG0RcKn+eWIbKYkYqaAeVkmAbpgnqRvZUydnqutwvcv1QRkRQpWR0No+gkqHLINPaSUzR4C3M3wGxVvMHjKeLjbgKHYkMNHYFiWY32SyQFzgE7ptnd;kCpRhuVI2/V4TLWVttJhRQ==";

    private static void assertCode(String code, PaypalmException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("code:" + code));
    }

    private static PaypalmReq newReq(String orderId) {
        PaypalmReq req = new PaypalmReq();
        req.setMerOrderNo(orderId);
        req.setMerUserId("12315");
        req.setUserId("13000000000");
        req.setPayAmt("1");
        req.setOrderDesc("测试");
        return req;
    }

    @Test
    public void payQueryAndReadTheNotification() throws Exception {
        HttpServer server = PaypalmServer.start();
        try {
            String orderId = "T" + System.nanoTime();
            String payUrl = PaypalmClient.doPayByCreditWap(newReq(orderId));
            try {
                PaypalmClient.doPayByCreditWap(newReq(orderId));
                fail();
            } catch (PaypalmException e) {
                assertCode("1002", e);
            }
            assertFalse(PaypalmClient.queryPaypalmPayRes(orderId));
            Map<String, Object> unpaid = PaypalmClient.queryPaypalmPayResMap(orderId);
            assertEquals(false, unpaid.get("exception"));
            assertEquals("订单未支付成功,返回信息:等待支付!", unpaid.get("payInfo"));
            assertEquals("订单未支付成功,返回信息:订单不存在!", PaypalmClient.queryPaypalmPayResMap("T0").get("payInfo"));

            HttpURLConnection payPage = (HttpURLConnection) new URL(payUrl).openConnection();
            payPage.setInstanceFollowRedirects(false);
            assertEquals(302, payPage.getResponseCode());
            Map<String, String> notice = new HashMap<String, String>();
            for (String pair : new URL(payPage.getHeaderField("Location")).getQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                notice.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            PaypalmHeader header = new PaypalmHeader();
            header.setTransData(notice.get("transData"));
            header.setMerId(notice.get("merId"));
            header.setEncType(notice.get("encType"));
            header.setSignType(notice.get("signType"));
            header.setZipType(notice.get("zipType"));
            PaypalmRes res = PaypalmClient.getPaypalmRes(header);
            assertEquals("000000", res.getTranResult());
            assertEquals("1", res.getOrderStatus());
            assertEquals("1", res.getPayAmt());
            assertEquals("13000000000", res.getUserId());

            assertTrue(PaypalmClient.queryPaypalmPayRes(orderId));
            Map<String, Object> paid = PaypalmClient.queryPaypalmPayResMap(orderId);
            assertEquals("支付成功!", paid.get("payInfo"));
            assertEquals(res.getOrderNo(), paid.get("orderNo"));
            assertEquals("1", paid.get("payAmt"));
            assertEquals("13000000000", paid.get("mobile"));

            String transData = notice.get("transData");
            header.setTransData((transData.charAt(0) == 'A' ? "B" : "A") + transData.substring(1));
            try {
                PaypalmClient.getPaypalmRes(header);
                fail();
            } catch (PaypalmException e) {
                assertCode("1005", e);
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void queryWithoutServerReportsException() {
        Map<String, Object> payRes = PaypalmClient.queryPaypalmPayResMap("T1");
        assertEquals(false, payRes.get("payRes"));
        assertEquals(true, payRes.get("exception"));
        assertEquals("查询接口异常!", payRes.get("payInfo"));
    }

    @Test
    public void payRefusesEmptyOrderDescBeforeSending() {
        PaypalmReq req = newReq("T" + System.nanoTime());
        req.setOrderDesc("");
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
