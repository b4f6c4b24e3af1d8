package com.cyvolio.paypalm.util;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectUtil {

	/**
	 * 按字段名取出对象中非空的字段值
	 * @param bean
	 * @return 字段名-字段值
	 * @throws IllegalAccessException
	 */
	public static Map<String,Object> getMapFromObject(Object bean) throws IllegalAccessException{
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		for (Field field : bean.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(bean);
			if(value != null){
				map.put(field.getName(), value);
			}
		}
		return map;
	}
	
	/**
	 * 创建type类型的对象，并将map中与字段同名的值填入
	 * @param map
	 * @param type
	 * @return
	 * @throws ReflectiveOperationException
	 */
	public static Object getObjectFromMap(Map<String,Object> map, Class<?> type) throws ReflectiveOperationException{
		Object bean = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getDeclaredFields()) {
			if(map.containsKey(field.getName())){
				field.setAccessible(true);
				field.set(bean, map.get(field.getName()));
			}
		}
		return bean;
	}
	
	/**
	 * 列出对象中非空的字段，供日志输出
	 * @param bean
	 * @return
	 */
	public static String toString(Object bean){
		try {
			return bean.getClass().getSimpleName() + getMapFromObject(bean);
		} catch (IllegalAccessException e) {
			return bean.getClass().getSimpleName();
		}
	}
}
