/*
 * Spring converter that turns a request string into a Date by passing it to DateUtil.getDate.
 */
package com.jalrarix.wcomp.converter;

import com.jalrarix.wcomp.util.DateUtil;

import java.util.Date;

import org.springframework.core.convert.converter.Converter;

/**
 * 对象转换，从string转换为date类型
 */
public class DateConverter implements Converter<String, Date>  {
	@Override
	public Date convert(String dateStr){
		return DateUtil.getDate(dateStr);
	}
	
	
	
}
