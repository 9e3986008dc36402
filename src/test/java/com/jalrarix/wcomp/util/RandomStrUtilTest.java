/*
 * Checks that every RandomStrUtil generator returns the expected length and character set,
 * sampling each one 50 times because the output is random.
 */
package com.jalrarix.wcomp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomStrUtilTest {

	private static void assertMatches(String regex, String value) {
		assertTrue(value + " !~ " + regex, value.matches(regex));
	}

	@Test
	public void lengthAndAlphabet() {
		// Repeated sampling makes a stray character or wrong length likely to show up at least
		// once.
		for (int i = 0; i < 50; i++) {
			// Numeric codes use only the digits 1 to 9, so a zero is an error.
			assertMatches("[1-9]{7}", RandomStrUtil.getRandomNum(7));
			assertMatches("[1-9]{4}", RandomStrUtil.getVerifyCode());
			String code = RandomStrUtil.getVerifyCode2B();
			assertMatches("[1-9]{4}", code);
			// getVerifyCode2B repeats its third digit as the fourth.
			assertEquals(code.charAt(2), code.charAt(3));
			assertMatches("[1-9]{6}", RandomStrUtil.getTempPassword());
			// The key is 32 lowercase hex characters.
			assertMatches("[0-9a-f]{32}", RandomStrUtil.getRandomKey());
			assertMatches("[A-Z0-9]{8}", RandomStrUtil.getMessengerCode());
			assertMatches("[A-Z0-9]{12}", RandomStrUtil.getRandomString(12));
			// Unlike getRandomNum, getStringCode may produce 0.
			assertMatches("[0-9]{5}", RandomStrUtil.getStringCode());
			assertMatches("[0-9]{6}", RandomStrUtil.getStringCode(6));
		}
	}
}
