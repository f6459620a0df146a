/*
 * Checks with JUnit that Formatter groups thousands, keeps signs, flags non-numeric input and
 * parses back, including currency and fraction-level output.
 */
package ibus.jcon.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class FormatterTest {

	@Test
	public void numberCurrencyAndText() {
		Formatter number = new Formatter();
		assertEquals("1,234,567.891", number.format("1234567.891"));
		assertEquals("-123", number.format("-123"));
		assertEquals("+1,000", number.format("+1000"));
		assertEquals("ERROR", number.format("12a"));
		assertEquals("1234.5", number.parse("1,234.5"));

		Formatter currency = new Formatter(Formatter.CURRENCY);
		assertEquals("\\-1,234", currency.format("-1234"));
		assertEquals("-1234.5", currency.parse("\\-1,234.5"));
		currency.setCurrencySymbol('$');
		assertEquals("$1,234", currency.format("1234"));
		// A digit as currency symbol leaves the backslash in place.
		currency.setCurrencySymbol('7');
		assertEquals("\\1", currency.format("1"));

		assertEquals("12a", number.format("12a", Formatter.TEXT));
	}

	@Test
	public void fractionLevelCutsAndPads() {
		Formatter f = new Formatter();
		f.setFractionLevel(2);
		assertEquals("1,234.00", f.format("1234"));
		// Extra digits are cut, not rounded: .5678 becomes .56.
		assertEquals("1,234.56", f.format("1234.5678"));
		assertEquals("12.30", f.format("12.3"));
		f.setFractionLevel(0);
		assertEquals("12", f.format("12"));
	}
}
