/*
 * A deprecated holder for one user's attributes, with every value kept as a String, including the
 * Is* flags, the level and the device type. Each property has a plain getter and setter, and
 * toString builds its text by reflection over the fields declared here.
 */
package com.cyvolio.paypalm.bean;

import java.lang.reflect.Field;

/**
 * 慧支付用户信息
 */
@Deprecated
public class PaypalmUserInfo {

    /**
     * The field names begin with an upper-case letter, so the getters and setters are the only
     * camel-case view of them.
     */
    private String IsAuthedUser;
    private String IsPhonedUser;
    private String IsBad;
    private String IsRecord;
    private String IsDataCompleted;
    private String IsBlack;
    private String IdNo;
    private String UserLevel;
    private String DeviceType;
    private String CardNo;
    private String UserName;

    public String getIsAuthedUser() {
        return IsAuthedUser;
    }

    public void setIsAuthedUser(String isAuthedUser) {
        IsAuthedUser = isAuthedUser;
    }

    public String getIsPhonedUser() {
        return IsPhonedUser;
    }

    public void setIsPhonedUser(String isPhonedUser) {
        IsPhonedUser = isPhonedUser;
    }

    public String getIsBad() {
        return IsBad;
    }

    public void setIsBad(String isBad) {
        IsBad = isBad;
    }

    public String getIsRecord() {
        return IsRecord;
    }

    public void setIsRecord(String isRecord) {
        IsRecord = isRecord;
    }

    public String getIsDataCompleted() {
        return IsDataCompleted;
    }

    public void setIsDataCompleted(String isDataCompleted) {
        IsDataCompleted = isDataCompleted;
    }

    public String getIsBlack() {
        return IsBlack;
    }

    public void setIsBlack(String isBlack) {
        IsBlack = isBlack;
    }

    public String getIdNo() {
        return IdNo;
    }

    public void setIdNo(String idNo) {
        IdNo = idNo;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public String toString() {
        // getDeclaredFields returns only the fields declared in this class, and the Java spec does
        // not fix their order, so the order of the printed pairs is not guaranteed.
        Field[] fields = this.getClass().getDeclaredFields();
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        sb.append("[");
        try {
            // first keeps a comma off the front of the list, so the separator goes before every
            // pair except the first one printed.
            boolean first = true;
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // The fields are private, so reflective reads need access switched on.
                field.setAccessible(true);
                Object value = field.get(this);
                // Null and empty values are left out, and all other values, IdNo and CardNo
                // included, are printed as stored. For example, UserName "a", IdNo "" and the rest
                // null give "PaypalmUserInfo[UserName=a]".
                if (value != null && !"".equals(value)) {
                    if (first) {
                        first = false;
                        sb.append(field.getName()).append("=").append(value);
                    } else {
                        sb.append(",").append(field.getName()).append("=").append(value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // unreadable fields end the listing early
        } finally {
            // Appending here also closes the bracket when an IllegalAccessException stops the loop
            // partway.
            sb.append("]");
        }
        return sb.toString();
    }

}
