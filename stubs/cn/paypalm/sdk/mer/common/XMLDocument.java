/*
 * 替身：代替慧支付(Paypalm)商户SDK jar 中的 XMLDocument，该jar无处可得。
 */
package cn.paypalm.sdk.mer.common;

/**
 * 慧支付返回的xml
 */
public class XMLDocument {

    private final String xml;

    public XMLDocument(String xml) {
        this.xml = xml;
    }

    @Override
    public String toString() {
        return xml;
    }
}
