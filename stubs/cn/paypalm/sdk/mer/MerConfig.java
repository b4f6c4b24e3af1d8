/*
 * 替身：代替慧支付(Paypalm)商户SDK jar 中的 MerConfig，该jar无处可得。
 * 只有本项目调用的成员，外加替身服务器签发通知用的 signData；AES与MD5只写在这里，两侧共用。
 */
package cn.paypalm.sdk.mer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 商户配置（类路径上的 paypalm-server-merCfg.properties）与 transData 的签名验签
 */
public class MerConfig {

    public static String encode = "UTF-8";

    private static final Properties PROPS = new Properties();

    static {
        try (InputStream in = MerConfig.class.getResourceAsStream("/paypalm-server-merCfg.properties")) {
            PROPS.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return 配置值，文件中没有该名称时为null
     */
    public static String getValueAt(String name) {
        return PROPS.getProperty(name);
    }

    /**
     * 验证 transData = Base64(数据);Base64(MD5(xml字节+merKey字节))，数据在encType为1时是AES加密的xml，为0时是xml本身
     * @return 解出的xml
     */
    public static String verifySignData(String merId, String transData, String encType, String signType,
            String zipType, String encode) throws Exception {
        if (!getValueAt("merId").equals(merId) || !"1".equals(signType) || !"0".equals(zipType)
                || !("0".equals(encType) || "1".equals(encType))) {
            throw new IllegalArgumentException("unsupported merId or type: " + merId + "," + encType + "," + signType + "," + zipType);
        }
        String[] parts = transData.split(";");
        byte[] xml = Base64.getDecoder().decode(parts[0]);
        if ("1".equals(encType)) {
            xml = aes(Cipher.DECRYPT_MODE, xml);
        }
        if (parts.length != 2 || !parts[1].equals(Base64.getEncoder().encodeToString(md5(xml)))) {
            throw new SecurityException("transData signature does not match");
        }
        return new String(xml, encode);
    }

    /**
     * 以AES加密xml并签名，得 encType 1、signType 1 的 transData
     */
    public static String signData(String xml) throws Exception {
        byte[] bytes = xml.getBytes(encode);
        Base64.Encoder base64 = Base64.getEncoder();
        return base64.encodeToString(aes(Cipher.ENCRYPT_MODE, bytes)) + ";" + base64.encodeToString(md5(bytes));
    }

    private static byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(getValueAt("merKey").getBytes(encode), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] md5(byte[] xml) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(xml);
        return md5.digest(getValueAt("merKey").getBytes(encode));
    }
}
