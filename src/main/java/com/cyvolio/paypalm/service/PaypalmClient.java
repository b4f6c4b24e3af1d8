/*
 * Static, stateless helpers for placing and querying credit-card WAP payments through PaypalmUtil.
 * doPayByCreditWap runs orderSave, which fills fixed request fields, checks the request, sends it
 * and requires a successful result with an order number, and only then asks PaypalmUtil for the
 * pay URL. getPaypalmRes turns a callback header into a response object. The two query methods
 * send a status query for a merchant order number and treat only order status "1" as paid. They
 * catch every exception instead of throwing.
 */
package com.cyvolio.paypalm.service;

import com.cyvolio.paypalm.bean.PaypalmHeader;
import com.cyvolio.paypalm.bean.PaypalmReq;
import com.cyvolio.paypalm.bean.PaypalmRes;
import com.cyvolio.paypalm.constant.PaypalmResCode;
import com.cyvolio.paypalm.exception.PaypalmException;
import com.cyvolio.paypalm.util.PaypalmUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 慧支付支付内部Service
 */
public class PaypalmClient {

    private static final Logger LOG = LoggerFactory.getLogger(PaypalmClient.class);

    /**
     * 信用卡wap支付
     * 
     * @param paypalmReq
     * @return payUrl
     * @throws PaypalmException
     */
    public static String doPayByCreditWap(PaypalmReq paypalmReq) throws PaypalmException {
        // orderSave throws on any failure, so a URL is only built once the platform has returned
        // an order number.
        String orderNo = orderSave(paypalmReq);
        String payUrl = PaypalmUtil.getPayUrl(paypalmReq.getMerOrderNo(), orderNo);
        return payUrl;
    }

    /**
     * 解析PaypalmHeader
     * 
     * @param paypalmHeader
     * @return
     * @throws PaypalmException
     */
    public static PaypalmRes getPaypalmRes(PaypalmHeader paypalmHeader) throws PaypalmException {
        // There are two steps: the header is first turned into an XML string, then that XML is
        // parsed into the response. A PaypalmException from either step reaches the caller.
        String originalStr = PaypalmUtil.getPaypalmResXml(paypalmHeader);
        PaypalmRes paypalmRes = PaypalmUtil.getPaypalmResFromXml(originalStr);
        return paypalmRes;
    }

    /**
     * 慧支付下单，返回支付订单号
     * 
     * @param paypalmReq
     * @return
     * @throws PaypalmException
     */
    public static String orderSave(PaypalmReq paypalmReq) throws PaypalmException {
        // The merchant order number is read up front only to tag the log lines.
        String orderId = paypalmReq.getMerOrderNo();
        String orderNo = "";
        // The caller's request object is changed in place: the op code, product id and both URLs
        // taken from merchant config overwrite any values the caller set.
        paypalmReq.setOpCode("334107");
        paypalmReq.setReturnUrl(PaypalmUtil.getmerCfgProp("returnUrl"));
        paypalmReq.setNotifyUrl(PaypalmUtil.getmerCfgProp("notifyUrl"));
        paypalmReq.setProductId("100006");
        // 驗證參數
        PaypalmUtil.verifyOrderSavePaypalmReq(paypalmReq);
        LOG.info("orderId:{},orderSave request bean:{}", orderId, paypalmReq);
        PaypalmRes paypalmRes = PaypalmUtil.requestPaypalmPay(paypalmReq, "wap_credit");
        String tranResult = paypalmRes.getTranResult();
        String resultInfo = paypalmRes.getResultInfo();
        // Only "000000" counts as success. Any other result, null included, throws RTN1002, and so
        // does a success with an empty orderNo, so callers never get "" back.
        if (tranResult != null && "000000".equals(tranResult)) {
            orderNo = paypalmRes.getOrderNo();
            LOG.info("orderId:{},orderSave return:{}", orderId, orderNo);
            if (StringUtils.isEmpty(orderNo)) {
                LOG.error("orderId:{},orderSave get empty orderNo!", orderId);
                throw new PaypalmException(PaypalmResCode.RTN1002);
            }
        } else {
            LOG.error("orderId:{},orderSave fail!tranResult:{},resultInfo:{}", orderId, tranResult, resultInfo);
            throw new PaypalmException(PaypalmResCode.RTN1002);
        }
        return orderNo;
    }

    /**
     * 查询订单是否支付成功
     * 
     * @param orderId
     * @return
     */
    public static boolean queryPaypalmPayRes(String orderId) {
        // The result stays false both for an unpaid order and for a failed query, so callers
        // cannot tell the two apart.
        boolean payRes = false;// 原生支付结果

        try {
            PaypalmReq paypalmReq = new PaypalmReq();
            paypalmReq.setOpCode("23A007");
            paypalmReq.setMerOrderNo(orderId);

            PaypalmRes paypalmRes = PaypalmUtil.requestPaypalmPay(paypalmReq, "wap_credit");
            String orderStatus = paypalmRes.getOrderStatus();
            if (orderStatus != null && "1".equals(orderStatus)) {
                payRes = true;
            } else {
                // Any status other than "1", null included, is passed on to get a readable reason,
                // which is logged.
                String errMsg = PaypalmUtil.getPayInfoBystatus(orderStatus);
                LOG.info("orderId:{},pay fail,orderStatus:{},errMsg:{}", orderId, orderStatus, errMsg);
            }

        } catch (Exception e) {
            LOG.error("orderId:{},queryPaypalmPayRes throws Exception:", orderId, e);
        }

        return payRes;
    }

    /**
     * 查询订单是否支付成功
     * 
     * @param orderId
     * @return key:payRes,payAmt,orderNo,mobile,exception,payInfo
     */
    public static Map<String, Object> queryPaypalmPayResMap(String orderId) {
        // On success the map holds payRes, payAmt, orderNo, mobile and payInfo. On failure it
        // holds payRes, exception and payInfo.
        Map<String, Object> payRes = new HashMap<String, Object>();// 原生支付结果

        try {
            PaypalmReq paypalmReq = new PaypalmReq();
            paypalmReq.setOpCode("23A007");
            paypalmReq.setMerOrderNo(orderId);

            PaypalmRes paypalmRes = PaypalmUtil.requestPaypalmPay(paypalmReq, "wap_credit");
            String orderStatus = paypalmRes.getOrderStatus();
            if (orderStatus != null && "1".equals(orderStatus)) {
                payRes.put("payRes", true);
                payRes.put("payAmt", paypalmRes.getPayAmt());
                payRes.put("orderNo", paypalmRes.getOrderNo());
                // The mobile entry is filled from the response's userId.
                payRes.put("mobile", paypalmRes.getUserId());
                payRes.put("payInfo", "支付成功!");
            } else {
                String payInfo = PaypalmUtil.getPayInfoBystatus(orderStatus);
                LOG.info("orderId:{},pay fail,orderStatus:{},errMsg:{}", orderId, orderStatus, payInfo);
                payRes.put("payRes", false);
                // Setting exception to false here marks that the query itself worked and the order
                // is simply not paid.
                payRes.put("exception", false);
                payRes.put("payInfo", "订单未支付成功,返回信息:" + payInfo);
            }
        } catch (Exception e) {
            LOG.error("orderId:{},queryPaypalmPayRes throws Exception:", orderId, e);
        }
        // The map is still empty here only when an exception was thrown before any entry was put.
        // That case is reported as exception true.
        if (payRes.size() == 0) {
            LOG.error("orderId:{},queryPaypalmPayResMap get empty payRes!", orderId);
            payRes.put("payRes", false);
            payRes.put("exception", true);
            payRes.put("payInfo", "查询接口异常!");
        }
        return payRes;
    }
}
