/*
 * A manual driver for the payment client in which each static method runs one scenario and prints
 * or logs the result. main runs only the order-status query.
 */
package com.test;

import com.cyvolio.paypalm.bean.PaypalmHeader;
import com.cyvolio.paypalm.bean.PaypalmReq;
import com.cyvolio.paypalm.exception.PaypalmException;
import com.cyvolio.paypalm.service.PaypalmClient;
import com.cyvolio.paypalm.util.PaypalmUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayPalmTest {
	private static final Logger LOG = LoggerFactory.getLogger(PayPalmTest.class); 
	
	public static void parseResponse(){
		// The payload is URL-encoded and is decoded as UTF-8 before it goes into the header.
		String transDataTemp="04g9Gdiz%2FbyAkU6NRHIJ3F8NKpgYrzyf9X9uMy7%2BG6emh48V%2Fj5%2FNaCA%2Bxy3NTQ7S03VVXManWY3k%2Bq5JK8MFl%2FpeBdZLH%2BFcgErRbOkD6QWUSbG0RcKn%2BeWIbKYkYqaAeVkmAbpgnqRvZUydnqutwvcv1QRkRQpWR0No%2BgkqHLINPaSUzR4C3M3wGxVvMHjKeLjbgKHYkMNHYFiWY32SyQFzgE7ptnd%3BkCpRhuVI2%2FV4TLWVttJhRQ%3D%3D";
		try {
			String transData = URLDecoder.decode(transDataTemp, "UTF-8");
            System.out.println(transData);
            
            PaypalmHeader  header= new PaypalmHeader();
            header.setTransData(transData);
            header.setMerId("YOUR_MER_ID");
            header.setEncode("UTF-8");
            header.setEncType("1");
            header.setKeyIndex("1");
            header.setSignType("1");
            header.setVersion("v1.0");
            header.setZipType("0");
            
            // The parsed response is discarded, so this only shows whether parsing throws.
            PaypalmClient.getPaypalmRes(header);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (PaypalmException e) {
            e.printStackTrace();
        }
	
	}
	
	public static void getUrl(){
		PaypalmReq paypalmReq = new PaypalmReq();
		paypalmReq.setMerUserId("12315");
        // The current time in milliseconds gives a fresh merchant order number on each run.
        paypalmReq.setMerOrderNo(System.currentTimeMillis() + "");
        paypalmReq.setUserId("13000000000");
        paypalmReq.setPayAmt("1");
        paypalmReq.setOrderDesc("测试");
        try {
			// The pay URL is URL-encoded before it is printed, and any failure from ordering is
			// logged instead.
			System.out.println(URLEncoder.encode(PaypalmClient.doPayByCreditWap(paypalmReq),"UTF-8"));
		} catch (Exception e) {
			 LOG.error("",e);
		}
	}
	
	public static void testQuery(){
		// The map is logged whole, so both its success and failure keys show up.
		Map<String, Object> payResMap = PaypalmClient.queryPaypalmPayResMap("14090397326250600202");
		LOG.info("payResMap:{}",payResMap);
	}
	
	public static void getProperties(){
		try {
			String displayName = PaypalmUtil.getmerCfgProp("displayName");
			System.out.println(displayName);
		} catch (PaypalmException e) {
			e.printStackTrace();
		}
	}
	
	public static void testEncode(String beforeCode){
		// parseLong throws NumberFormatException on non-digit input. Otherwise 2014 is added, so
		// "13000000000" prints 13000002014.
		long userIdTemp = Long.parseLong(beforeCode);
        String userId = (userIdTemp+2014)+"";
        System.out.println(userId);
	}
	
	public static void main(String[] args) {
		// To run another scenario, call it here instead.
		testQuery();
	}

}
