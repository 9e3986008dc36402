package com.jalrarix.wcomp.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.springframework.core.convert.support.DefaultConversionService;

public class ConverterTest {

	private static DefaultConversionService service() {
		DefaultConversionService service = new DefaultConversionService();
		service.addConverter(new DateConverter());
		return service;
	}

	@Test
	public void dateFromRequestString() {
		DefaultConversionService service = service();
		Calendar c = Calendar.getInstance();
		c.setTime(service.convert("2026-12-10 08:30:15", Date.class));
		assertEquals(2026, c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
		assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		assertEquals(15, c.get(Calendar.SECOND));

		c.setTime(service.convert("2026-12-10", Date.class));
		assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY));

		assertNull(service.convert("  ", Date.class));
	}
}
