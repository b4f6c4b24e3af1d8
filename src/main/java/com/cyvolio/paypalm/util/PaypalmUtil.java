/*
 * Wraps the PayPalm merchant SDK to build requests and read responses, with every method static
 * and no shared state beyond the logger. A request travels from PaypalmReq through ObjectUtil into
 * a flat map, then into XML under a root "paypalm", and is sent to the SDK with merId read from
 * the merchant config. A response's XML has the direct children of its root flattened into a
 * name-to-text map, which ObjectUtil turns into a PaypalmRes. Failures are logged and rethrown as
 * PaypalmException: RTN1001 for missing request fields, RTN1002 for config or call failures,
 * RTN1005 for signature check or response parsing.
 */
package com.cyvolio.paypalm.util;

import cn.paypalm.sdk.mer.MerConfig;
import cn.paypalm.sdk.mer.api.PayPalmAPISDK;
import cn.paypalm.sdk.mer.common.XMLDocument;

import com.cyvolio.paypalm.bean.PaypalmHeader;
import com.cyvolio.paypalm.bean.PaypalmReq;
import com.cyvolio.paypalm.bean.PaypalmRes;
import com.cyvolio.paypalm.constant.PaypalmResCode;
import com.cyvolio.paypalm.exception.PaypalmException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaypalmUtil {

	private static final Logger LOG = LoggerFactory.getLogger(PaypalmUtil.class);
	
	/**
	 * 获取merCfg.properties中配置的属性，判空
	 * @param propertieName
	 * @return
	 * @throws PaypalmException
	 */	
	public static String getmerCfgProp(String propertieName) throws PaypalmException{
		String propValue = MerConfig.getValueAt(propertieName);
		// StringUtils.isEmpty is true for both null and "", so a key that is absent or set to
		// nothing in the config fails the same way with RTN1002.
		if(StringUtils.isEmpty(propValue)){
			LOG.error("can not get propertie[{}] from paypalm-server-merCfg.properties",propertieName);
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		return propValue;
	}
	
	/**
	 * 验证创建订单、保存交易信息请求
	 * @param paypalmReq
	 * @throws PaypalmException
	 */	
	public static void verifyOrderSavePaypalmReq(PaypalmReq paypalmReq) throws PaypalmException{
		// Checks six fields in a fixed order and throws on the first empty one, so only that field
		// is logged. A whitespace-only value such as " " passes, because isEmpty does not trim.
		String orderId = paypalmReq.getMerOrderNo();
		if(StringUtils.isEmpty(orderId)){
			LOG.error("merOrderNo is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
		String payAmt = paypalmReq.getPayAmt();
		if(StringUtils.isEmpty(payAmt)){
			LOG.error("payAmt is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
		String orderDesc = paypalmReq.getOrderDesc();
		if(StringUtils.isEmpty(orderDesc)){
			LOG.error("orderDesc is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
		String merUserId = paypalmReq.getMerUserId();
		if(StringUtils.isEmpty(merUserId)){
			LOG.error("merUserId is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
		String notifyUrl = paypalmReq.getNotifyUrl();
		if(StringUtils.isEmpty(notifyUrl)){
			LOG.error("notifyUrl is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
		String returnUrl = paypalmReq.getReturnUrl();
		if(StringUtils.isEmpty(returnUrl)){
			LOG.error("returnUrl is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1001);
		}
	}
	
	/**
	 * 调用paypalm，获取paypalm 支付页面url地址payUrl
	 * @param orderId
	 * @param orderNo
	 * @return
	 * @throws PaypalmException
	 */
	public static String getPayUrl(String orderId, String orderNo) throws PaypalmException{
		String payUrl = null;

		// Only opCode and orderNo are set on this request, so the generated XML carries just those
		// properties that ObjectUtil maps. orderId is used here only for logging.
		PaypalmReq paypalmReq = new PaypalmReq();
		paypalmReq.setOpCode("344007");
		paypalmReq.setOrderNo(orderNo);
		String requestXml = createRequestXml(paypalmReq);

		String opCode = "344007";
		String channelId = "wap_credit";
		String merId = getmerCfgProp("merId");
		
		try {
			LOG.info("orderId:{},PayPalmAPISDK.getRequestUrl opCode:{},channelId:{},merId:{},requestXml:{}",
					orderId,opCode,channelId,merId,requestXml);
			// The SDK returns the payment page URL rather than sending a request. Any exception it
			// raises is mapped to RTN1002, and an empty result is rejected with the same code
			// below.
			payUrl = PayPalmAPISDK.getRequestUrl(opCode, channelId, merId,
					requestXml);	
		} catch (Exception e) {
			LOG.error("orderId:{},getPayUrl throws Exception:",orderId,e);	
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}

		if(StringUtils.isEmpty(payUrl)){
			LOG.error("orderId:{},getPayUrl get Empty payUrl!",orderId);	
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		LOG.info("orderId:{},getPayUrl return:{}",orderId,payUrl);	
		
		return payUrl;
	}
	
	/**
	 * 根据PaypalmReq生成requestXml
	 * @param paypalmReq
	 * @return
	 * @throws PaypalmException
	 */
	public static String createRequestXml(PaypalmReq paypalmReq) throws PaypalmException{
		String orderId = paypalmReq.getMerOrderNo();
		Map<String,Object> paramsMap = null;
		try {
			// Whether null properties end up in the map is decided by ObjectUtil.getMapFromObject.
			// An empty or null map is rejected before building the XML, so the request is never a
			// bare root.
			paramsMap = ObjectUtil.getMapFromObject(paypalmReq);
		} catch (Exception e) {
			LOG.error("orderId:{},getMapFromObject throws Exception:",orderId,e);
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		if(paramsMap == null || paramsMap.size() <= 0){
			LOG.error("orderId:{},getMapFromObject return empty!",orderId);
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		String requestXml = createRequestXml(paramsMap,orderId);
		
		return requestXml;
	}
	
	/**
	 * 根据参数MAP，生成Requestxml 
	 * @param paramsMap
	 * @param orderId
	 * @return requestXml
	 * @throws PaypalmException
	 */
	public static String createRequestXml(Map<String,Object> paramsMap, String orderId) throws PaypalmException{
		
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");

		// Each map entry becomes one child element of the root, named by its key and holding
		// value.toString(), in the map's iteration order. For example, {payAmt=100} gives a UTF-8
		// declaration followed by <paypalm><payAmt>100</payAmt></paypalm>.
		Element root = doc.addElement("paypalm");
		Element param;

		for (Iterator<String> it = paramsMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = paramsMap.get(key);
			param = root.addElement(key);
			param.setText(value.toString());
		}

		String requestXml = doc.asXML();
	
		if(StringUtils.isEmpty(requestXml)){
			LOG.error("orderId:{},createRequestXmlByMap get requestXml is empty!",orderId);
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		LOG.info("orderId:{},createRequestXmlByMap reutrn:{}",orderId,requestXml);
		
		return requestXml;
	}
	
	/** 返回处理
	 * @param paypalmHeader
	 * @return
	 */
	public static String getPaypalmResXml(PaypalmHeader paypalmHeader) throws PaypalmException{
		String originalStr = "";
		try {
			// The header supplies the merchant id, the signed transData and the encryption,
			// signature and compression types. MerConfig.verifySignData checks these with the
			// configured encoding and returns the plain text. An exception or an empty result both
			// become RTN1005.
			originalStr = MerConfig.verifySignData(paypalmHeader.getMerId(), paypalmHeader.getTransData(), paypalmHeader.getEncType(), paypalmHeader.getSignType(), paypalmHeader.getZipType(), MerConfig.encode);
		} catch (Exception e) {
			LOG.error("get originalStr fail!throw exception:",e);
			throw new PaypalmException(PaypalmResCode.RTN1005);
		}
		
		if(StringUtils.isEmpty(originalStr)){
			LOG.error("get originalStr fail!originalStr is empty!");
			throw new PaypalmException(PaypalmResCode.RTN1005);	
		}
		
		LOG.info("getPaypalmResXml return:{}",originalStr);
		
		return originalStr;
	}
	
	/**
	 * paypalm返回XML参数处理
	 * @param xmlStr
	 * @return
	 */
	public static PaypalmRes getPaypalmResFromXml(String xmlStr) throws PaypalmException{
		
		SAXReader saxReader = new SAXReader();
		Map<String, Object> params = new HashMap<String, Object>();
		PaypalmRes paypalmRes = null;
		try {
			// 禁止DOCTYPE声明，防止XML外部实体注入
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// xmlStr.getBytes() and the reader both use the platform default charset, so the bytes
			// are decoded with the same charset that encoded them.
			Document document = saxReader.read(new InputStreamReader(new ByteArrayInputStream(xmlStr.getBytes()),Charset.defaultCharset()));
			Element rootElement = document.getRootElement();
			Element childEle;
			// Only direct children of the root are read, each as trimmed text. If a name repeats,
			// the later element overwrites the earlier one in the HashMap.
			List<Element> list = rootElement.elements();
			for (int i = 0; i < list.size(); i++) {
				childEle = list.get(i);
				params.put(childEle.getName(), childEle.getTextTrim());
			}
			// ObjectUtil.getObjectFromMap fills PaypalmRes from the map keyed by element name. Any
			// parse or mapping exception becomes RTN1005.
			paypalmRes = (PaypalmRes)ObjectUtil.getObjectFromMap(params, PaypalmRes.class);
		} catch (Exception e) {
			LOG.error("getPaypalmResFromXml throws Exception:",e);
			throw new PaypalmException(PaypalmResCode.RTN1005);
		}
		LOG.info("getPaypalmResFromXml return:{}",paypalmRes);
		return paypalmRes;
	}

	public static PaypalmRes requestPaypalmPay(PaypalmReq paypalmReq, String channelId)throws PaypalmException {

		PaypalmRes paypalmRes = null;
		String orderId = paypalmReq.getMerOrderNo();
		try {
			// The whole build, config, send and parse sequence shares one catch. A
			// PaypalmException thrown inside, including RTN1005 from getPaypalmResFromXml, is
			// rethrown as RTN1002, so callers see a single code.
			String requestXml = createRequestXml(paypalmReq);
			String merId = getmerCfgProp("merId");
			boolean isPrekey = true;
			LOG.info("orderId:{},queryPaypalmPayRes request opcode:{},channelId:{},merId:{},isPrekey:{},requestXml:{}",orderId,paypalmReq.getOpCode(),channelId,merId,isPrekey,requestXml);
			// The opcode comes from the request itself and channelId from the caller. isPrekey is
			// always true here.
			XMLDocument resXmlPlainData = PayPalmAPISDK.request(paypalmReq.getOpCode(), channelId, merId, isPrekey, requestXml);
			LOG.info("orderId:{},queryPaypalmPayRes get resXmlPlainData:{}",orderId,resXmlPlainData);
			// The SDK's XMLDocument is turned back into a string with toString and parsed by
			// getPaypalmResFromXml.
			paypalmRes = getPaypalmResFromXml(resXmlPlainData.toString());
		} catch (Exception e) {
			LOG.error("orderId:{},queryPaypalmPayRes throws Exception:",orderId,e);	
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		if(paypalmRes == null){
			LOG.error("orderId:{},queryPaypalmPayRes get empty paypalmRes!",orderId);	
			throw new PaypalmException(PaypalmResCode.RTN1002);
		}
		
		return paypalmRes;
	}
	
	/** 根据订单状态获取对应的付款状态文字信息
	 * @param orderStatus
	 * @return
	 */
	public static String getPayInfoBystatus(String orderStatus){
		//orderStatus 订单状态，1：支付成功,0：等待支付，2：支付失败
		String payInfo = "";
		try {			
			// Null or "" never reaches parseInt and gets the same message as an unparsable value.
			if(StringUtils.isEmpty(orderStatus)){
				LOG.error("orderStatus is empty!");
				payInfo = "订单状态异常!";
			}else{
				// parseInt does not trim, so " 1" or "abc" throws NumberFormatException and yields
				// "订单状态异常!". For example, "3" maps to "正在处理!" and "7" falls to the default
				// "订单状态未定义!". Codes 3 and 4 are handled here in addition to the three listed
				// above.
				int status = Integer.parseInt(orderStatus);
				switch (status) {
				case 0:
					payInfo = "等待支付!";
					break;
				case 1:
					payInfo = "支付成功!";
					break;
				case 2:
					payInfo = "支付失败!";
					break;
				case 3:
					payInfo = "正在处理!";
					break;
				case 4:
					payInfo = "订单不存在!";	
					break;					
				default:
					payInfo = "订单状态未定义!";
					break;
				}				
			}

		} catch (NumberFormatException e) {
			LOG.error("can not parse orderStatus:{}",orderStatus);
			payInfo = "订单状态异常!";
		}
		return payInfo;
	}
}
