package com.cyvolio.paypalm.bean;

/**
 * 慧支付回调通知报文头
 */
public class PaypalmHeader {

    private String transData;
    private String merId;
    private String encode;
    private String encType;
    private String keyIndex;
    private String signType;
    private String version;
    private String zipType;

    public String getTransData() {
        return transData;
    }

    public void setTransData(String transData) {
        this.transData = transData;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getEncType() {
        return encType;
    }

    public void setEncType(String encType) {
        this.encType = encType;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZipType() {
        return zipType;
    }

    public void setZipType(String zipType) {
        this.zipType = zipType;
    }

}
