/*
 * Checks that the three custom converters, once added to a Spring DefaultConversionService, turn
 * request strings into Date, ObjectId and ObjectId[] values. The tests also check that blank or
 * invalid input converts to null instead of throwing.
 */
package com.jalrarix.wcomp.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.bson.types.ObjectId;
import org.junit.Test;
import org.springframework.core.convert.support.DefaultConversionService;

public class ConverterTest {

	/**
	 * Each test builds a fresh service with the custom converters added on top of the Spring
	 * defaults.
	 */
	private static DefaultConversionService service() {
		DefaultConversionService service = new DefaultConversionService();
		service.addConverter(new DateConverter());
		service.addConverter(new ObjectIdConverter());
		service.addConverter(new ObjectIdArrayConverter());
		return service;
	}

	@Test
	public void dateFromRequestString() {
		DefaultConversionService service = service();
		Calendar c = Calendar.getInstance();
		// The full date-time form keeps every field down to the second.
		c.setTime(service.convert("2026-12-10 08:30:15", Date.class));
		assertEquals(2026, c.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
		assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(8, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		assertEquals(15, c.get(Calendar.SECOND));

		c.setTime(service.convert("2026-12-10", Date.class));
		assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
		// A date-only string yields midnight in the default time zone.
		assertEquals(0, c.get(Calendar.HOUR_OF_DAY));

		// A whitespace-only string gives null rather than a parse exception.
		assertNull(service.convert("  ", Date.class));
	}

	@Test
	public void objectIdsFromRequestString() {
		DefaultConversionService service = service();
		ObjectId id1 = new ObjectId();
		ObjectId id2 = new ObjectId();
		assertEquals(id1, service.convert(id1.toHexString(), ObjectId.class));
		// "bad" is not valid ObjectId hex, and the converter returns null for it.
		assertNull(service.convert("bad", ObjectId.class));
		assertArrayEquals(new ObjectId[] {id1, id2}, service.convert(id1 + "," + id2, ObjectId[].class));
		// One invalid element makes the whole array conversion null, not a shorter array.
		assertNull(service.convert(id1 + ",bad", ObjectId[].class));
	}
}
