/*
 * Checks ValueUtil's helpers: trailing-zero trimming, the printed output of its main demo, copying
 * arrays into and out of an object by field order, required-key checks and all-null array
 * detection.
 */
package com.jalrarix.wcomp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ValueUtilTest {

	/**
	 * setValue and getValue map array positions onto these fields in declaration order: name, qty,
	 * memo.
	 */
	static class Row {
		String name;
		Integer qty;
		String memo;
	}

	@Test
	public void cutLastZero() {
		// Trailing zeros after the point are removed, and so is the point itself when nothing
		// remains after it; an integer string is left as is.
		assertEquals("12.5", ValueUtil.cutLastZero("12.50"));
		assertEquals("3", ValueUtil.cutLastZero("3.00"));
		assertEquals("100", ValueUtil.cutLastZero("100"));
	}

	@Test
	public void washMapDemo() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer to capture what main prints, and restored in finally
		// even if main throws.
		System.setOut(new PrintStream(buf));
		try {
			ValueUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("{\"a\": \"aaa\", \"c\": {\"c\": \"cccc\"}}", buf.toString().trim());
	}

	@Test
	public void setAndGetValueInFieldOrder() {
		Row row = new Row();
		row.memo = "keep";
		// A null element leaves memo unchanged, and the extra fourth element is ignored; the call
		// still reports success.
		assertTrue(ValueUtil.setValue(new Object[] {"pen", 3, null, "extra"}, row));
		assertArrayEquals(new Object[] {"pen", 3, "keep"}, ValueUtil.getValue(row));
		// A number where a String field is expected makes setValue return false instead of
		// throwing.
		assertFalse(ValueUtil.setValue(new Object[] {5}, row));
	}

	@Test
	public void checkKeysAndNullArray() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("a", 1);
		data.put("b", null);
		// checkKeys only tests that each key is present, so a key mapped to null passes.
		assertTrue(ValueUtil.checkKeys(data, new String[] {"a", "b"}));
		assertFalse(ValueUtil.checkKeys(data, new String[] {"a", "c"}));

		// isNullArray is true for a null array, an empty array, or an array whose elements are all
		// null.
		assertTrue(ValueUtil.isNullArray(null));
		assertTrue(ValueUtil.isNullArray(new Object[0]));
		assertTrue(ValueUtil.isNullArray(new Object[] {null, null}));
		assertFalse(ValueUtil.isNullArray(new Object[] {null, 1}));
	}
}
