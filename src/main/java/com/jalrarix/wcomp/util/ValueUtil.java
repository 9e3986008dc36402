/*
 * Converts between an object's non-static declared fields and an Object array by position. It also
 * checks map keys and null arrays, trims decimal zeros, and removes null fields from a DBObject
 * recursively. getFields caches each class's fields in the shared map, and setValue and getValue
 * index by that array's order.
 */
package com.jalrarix.wcomp.util;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 这个工具主要是为了方便对象和值数组的互相转换
 */
public final class ValueUtil {

	private ValueUtil() {
	}
	//缓存一个反射字段缓存map
	public static HashMap<Class<?>, Field[]>  map=new HashMap<Class<?>, Field[]>();
	/**
	 * 判断对象必须的键是否存在
	 * 
	 * @param data
	 * @param keys
	 * @return
	 */
	public static boolean checkKeys(Map<String, Object> data, String[] keys) {
		// Stops at the first missing key; an empty keys array returns true.
		boolean flag = true;
		for (String key : keys) {
			if (!data.containsKey(key)) {
				return false;
			}
		}
		return flag;
	}

	/**
	 * 判断一个数组是否为空或者空数组
	 * 
	 * @param os
	 * @return
	 */
	public static boolean isNullArray(Object[] os) {
		// Returns true for null, for length zero, and for arrays whose elements are all null.
		boolean flag = true;
		if (os == null) {
			return true;
		} else {
			if (os.length == 0) {
				return true;
			} else {
				for (Object o : os) {
					if (o != null) {
						return false;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 照顾强迫症病患者，去小数点后面的0
	 * 
	 * @param str
	 * @return
	 */
	public static String cutLastZero(String str) {
		StringBuffer sb = new StringBuffer(str);
		// Strings without a dot come back unchanged, so 100 keeps its zeros. 1.500 becomes 1.5 and
		// 2.00 becomes 2, because removing the dot sets lc to 9 and ends the loop.
		if (sb.length() > 0 && sb.indexOf(".") >= 0) {
			char lc = sb.charAt(sb.length() - 1);
			while (lc == '0' || lc=='.') {
				sb.deleteCharAt(sb.length() - 1);
				if (sb.length() > 0&&lc!='.') {
					lc = sb.charAt(sb.length() - 1);
				} else {
					lc='9';
				}
			}
		}
		return sb.toString();

	}

	/**
	 * 获得类中非静态的属性字段
	 * 
	 * @param c
	 * @return
	 */
	public static Field[] getFields(Class<?> c) {
		// Includes only fields the class itself declares, not inherited ones; they are made
		// accessible once and the array is cached per class.
		Field fs[]=map.get(c);
		if(fs==null){
			ArrayList<Field> list = new ArrayList<Field>();
			fs=c.getDeclaredFields();
			for (Field f : fs) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
			fs = list.toArray(new Field[list.size()]);
			map.put(c, fs);
		}
		return fs;
	}

	/**
	 * 由数据os设置到对象o上，要注意字段的顺序
	 * 
	 * @param os
	 * @param o
	 * @return
	 */
	public static boolean setValue(Object[] os, Object o) {
		Field fs[] = getFields(o.getClass());
		int max = os.length;
		// Copies min(os.length, field count) values by position, so a five-element array on a
		// three-field class sets only three. Null entries leave a field as it was, and on failure
		// earlier fields stay set and false is returned.
		if (max > fs.length) {
			max = fs.length;
		}
		try {
			for (int i = 0; i < max; i++) {
				if (os[i] != null) {
					fs[i].set(o, os[i]);
				}
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得对象上面所有的属性值，按照顺序写出数组
	 * 
	 * @param o
	 * @return
	 */
	public static Object[] getValue(Object o) {
		Field fs[] = getFields(o.getClass());
		int max = fs.length;
		Object rs[] = new Object[max];
		try {
			for (int i = 0; i < max; i++) {
				rs[i] = fs[i].get(o);
			}
			return rs;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 清除自身和子元素中的无效字段，主要是null的字段，null字段是无效的
	 * @param data
	 */
	public static void washMap(DBObject data) {
		Set<String> keys = data.keySet();
		// Keys are copied to an array first, so removing fields does not disturb the live key set.
		String keyList[] = keys.toArray(new String[0]);
		for (int i = 0; i < keyList.length; i++) {
			String key = keyList[i];
			Object obj = data.get(key);
			if(obj==null){
				data.removeField(key);
			}
			if (obj instanceof DBObject) {
				DBObject temp=(DBObject) obj;
				washMap(temp);
				data.put(key,temp);
			}
		}
	}
	
	public static void main(String[] args) {
		// Nulls b at the top and d inside the nested c, so the printed result keeps only a and c,
		// with c holding only its own c key.
		DBObject a=new BasicDBObject("a","aaa").append("b",null);
		DBObject c = new BasicDBObject("c","cccc").append("d", null);
		a.put("c", c);
		washMap(a);
		System.out.println(a);
	}
}
