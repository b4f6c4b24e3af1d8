/*
 * Loads the merchant configuration bundle once, when the class is first used, into static fields
 * covering the daily and monthly warning limits, SMTP and sender settings, and the recipient list.
 * The display name and subject are held privately and read through getters that re-decode them.
 */
package com.cyvolio.paypalm.constant;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class PaypalmPorp {
	public static String warnTotalLimitDay;
	
	public static String warnTotalLimitMonth;
	
	public static String smtpServer;
	
	public static String from;
	
	private static String displayName;
	
	public static String username;
	
	public static String password;
	
	public static List<String> toList;
	
	private static String subject;
	
	static{
		// A missing bundle or key makes ResourceBundle throw, which fails class initialization.
		// Calling init() again reloads every field.
		init();
	}
	
	public static void init(){
		ResourceBundle resource = ResourceBundle.getBundle("paypalm-server-merCfg");
		warnTotalLimitDay = resource.getString("warnTotalLimitDay");
		warnTotalLimitMonth = resource.getString("warnTotalLimitMonth");
		smtpServer = resource.getString("smtpServer");
		from = resource.getString("from");
		displayName = resource.getString("displayName");
		username = resource.getString("username");
		password = resource.getString("password");
		String to = resource.getString("to");
		toList = getListFromStr(to);
		subject = resource.getString("subject");
	}
	
	public static List<String> getListFromStr(String str){
		// Recipients are separated by semicolons, so "a@x;b@y" gives [a@x, b@y]. Arrays.asList
		// returns a fixed-size list, so add and remove on it throw.
		String[] strArray = str.split(";");
		if(strArray != null && strArray.length > 0){
			return Arrays.asList(strArray);
		}
		
		return null;
	}

	public static String getDisplayName() {
		try {
			// The stored characters are turned back into ISO-8859-1 bytes and read again as UTF-8.
			// This recovers text whose UTF-8 bytes were read in as one character per byte.
			return new String(displayName.getBytes("ISO8859-1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String getSubject() {
		try {
			return new String(subject.getBytes("ISO8859-1"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
