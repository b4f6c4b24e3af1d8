/*
 * 替身：代替慧支付(Paypalm)商户SDK jar 中的 PayPalmAPISDK，该jar无处可得。
 * 只有本项目调用的成员，按 serverUrl 真正向慧支付服务器（此处为 stubs/ 中的替身服务器）发请求。
 */
package cn.paypalm.sdk.mer.api;

import cn.paypalm.sdk.mer.MerConfig;
import cn.paypalm.sdk.mer.common.XMLDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 慧支付接口调用
 */
public class PayPalmAPISDK {

    /**
     * 以表单 POST opCode、channelId、merId、transData(请求xml) 到 serverUrl
     * @return 返回的xml
     */
    public static XMLDocument request(String opCode, String channelId, String merId, boolean isPrekey,
            String requestXml) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(MerConfig.getValueAt("serverUrl")).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + MerConfig.encode);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form(opCode, channelId, merId, requestXml).getBytes(MerConfig.encode));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Paypalm server answered HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            return new XMLDocument(new String(in.readAllBytes(), MerConfig.encode));
        }
    }

    /**
     * @return 付款人浏览器打开的链接：serverUrl，查询串中带同样四个字段
     */
    public static String getRequestUrl(String opCode, String channelId, String merId, String requestXml) {
        return MerConfig.getValueAt("serverUrl") + "?" + form(opCode, channelId, merId, requestXml);
    }

    private static String form(String opCode, String channelId, String merId, String requestXml) {
        Charset charset = Charset.forName(MerConfig.encode);
        return "opCode=" + URLEncoder.encode(opCode, charset) + "&channelId=" + URLEncoder.encode(channelId, charset)
                + "&merId=" + URLEncoder.encode(merId, charset) + "&transData=" + URLEncoder.encode(requestXml, charset);
    }
}
