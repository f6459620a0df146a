/*
 * Checks each field type by the exact bytes it writes, seen through hex, and by reading the value
 * back. It covers text fields in the Cp933 code page with and without shift bytes, big-endian
 * binary integers of several widths, and packed, zoned and unsigned numeric decimals with sign and
 * scale. It also covers the length and value errors for overlong digits, bad characters and bad
 * raw bytes.
 */
package ibus.jcon.struct;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

public class FieldTest {

	static Commarea fields(Commarea.Spec[] specs) {
		return new TestRecord("REC", specs).getCommarea();
	}

	/**
	 * toHexString prints each byte in lowercase hex with no leading zero, separated by spaces, so
	 * 0x0E shows as e and 0x00 as 0.
	 */
	static String hex(Commarea field) {
		return Commarea.toHexString(field.getBytes());
	}

	@Test
	public void textFieldsInCp933() throws Exception {
		Commarea rec = fields(new Commarea.Spec[] {
			new CommareaString.Spec("NAME", 6),
			new CommareaMaskPic.Spec("PIC", 5),
			new CommareaDBCS.Spec("DB", 8),
			new CommareaDBCSNoSosi.Spec("DN", 6),
			new CommareaDBCSEndSosi.Spec("DE", 10) });

		rec.get("NAME").setString("AB");
		// The trailing blank is dropped and 12 is right-aligned in 5 bytes, 40 40 40 f1 f2, which
		// reads back as three blanks and 12.
		rec.get("PIC").setString(" 12 ");
		rec.get("DB").setString("가A");
		rec.get("DN").setString("가A");
		rec.get("DE").setString("가A");

		assertEquals("c1 c2 40 40 40 40", hex(rec.get("NAME")));
		assertEquals("AB", rec.get("NAME").getString());
		assertEquals("40 40 40 f1 f2", hex(rec.get("PIC")));
		assertEquals("   12", rec.get("PIC").getString());
		// DB wraps the text in e and f and pads after them, DN has no e or f at all, and DE pads
		// inside and puts f at the very end.
		assertEquals("e 88 61 42 c1 f 40 40", hex(rec.get("DB")));
		assertEquals("가A", rec.get("DB").getString());
		assertEquals("88 61 42 c1 40 40", hex(rec.get("DN")));
		assertEquals("가A", rec.get("DN").getString());
		assertEquals("e 88 61 42 c1 40 40 40 40 f", hex(rec.get("DE")));
		assertEquals("가A", rec.get("DE").getString());

		rec.get("DB").setDBCSConvertable(false);
		// With conversion off, the text comes back as stored, with the A in full-width form and
		// the padding kept.
		assertEquals("가Ａ  ", rec.get("DB").getString());

		// Recodes the record's bytes from Cp933 to UTF-8 in place, so text must then be read with
		// getString("UTF-8").
		rec.transCodePage("Cp933", "UTF-8");
		assertEquals("41 42 20 20 20 20", hex(rec.get("NAME")));
		assertEquals("AB", rec.get("NAME").getString("UTF-8"));
		assertEquals("가A", rec.get("DN").getString("UTF-8"));
	}

	@Test
	public void binaryFields() throws Exception {
		Commarea rec = fields(new Commarea.Spec[] {
			new CommareaBinary.Spec("INT", 4),
			new CommareaBinary.Spec("SHORT", 2),
			new CommareaBinary.Spec("BYTE", 1),
			new CommareaBinary.Spec("L8", 8),
			new CommareaBinary.Spec("S4", 4) });

		rec.get("INT").setInt(258);
		rec.get("SHORT").setShort((short) -2);
		rec.get("BYTE").setByte((byte) 7);
		assertEquals("0 0 1 2", hex(rec.get("INT")));
		assertEquals(258, rec.get("INT").getInt());
		assertEquals("ff fe", hex(rec.get("SHORT")));
		assertEquals(-2, rec.get("SHORT").getShort());
		assertEquals(7, rec.get("BYTE").getByte());
		rec.get("L8").setInt(-5);
		rec.get("S4").setShort((short) 300);
		// Setters widen into larger fields with sign extension: -5 fills all 8 bytes down to fb,
		// and 300 gives 0 0 1 2c. A narrower field rejects the wider type with
		// JCInvalidLengthException.
		assertEquals("ff ff ff ff ff ff ff fb", hex(rec.get("L8")));
		assertEquals(-5, rec.get("L8").getInt());
		assertEquals("0 0 1 2c", hex(rec.get("S4")));
		assertEquals(300, rec.get("S4").getShort());

		try {
			rec.get("SHORT").setInt(1);
			fail();
		} catch (JCInvalidLengthException e) {
		}
		try {
			rec.get("SHORT").getInt();
			fail();
		} catch (JCInvalidLengthException e) {
		}
		try {
			rec.get("BYTE").setShort((short) 1);
			fail();
		} catch (JCInvalidLengthException e) {
		}
	}

	@Test
	public void decimalFieldsWithSignAndScale() throws Exception {
		Commarea rec = fields(new Commarea.Spec[] {
			new CommareaPackDecimal.Spec("PACK", 7, 2),
			new CommareaZoneDecimal.Spec("ZONE", 5, 1),
			new CommareaNumeric.Spec("NUM", 5),
			new CommareaNumeric.Spec("AMT", 9, 2),
			new CommareaPackDecimal.Spec("P6", 6, 2) });

		rec.get("PACK").setString("-12345.67");
		// The seven digits 1234567 fill the first seven nibbles and d in the last marks the
		// negative sign; 3.5 below is scaled to 0000350 with c for positive.
		assertEquals("12 34 56 7d", hex(rec.get("PACK")));
		assertEquals("-12345.67", rec.get("PACK").getString());
		assertEquals(new BigDecimal("-12345.67"), rec.get("PACK").getBigDecimal());
		rec.get("PACK").setBigDecimal(new BigDecimal("3.5"));
		assertEquals("0 0 35 c", hex(rec.get("PACK")));
		// Six digits still take 4 bytes, with a 0 nibble filling the front, as 1 23 45 6c shows.
		assertEquals(4, rec.get("P6").getLength());
		rec.get("P6").setString("1234.56");
		assertEquals("1 23 45 6c", hex(rec.get("P6")));
		assertEquals("1234.56", rec.get("P6").getString());

		rec.get("ZONE").setString("-12.3");
		assertEquals("f0 f0 f1 f2 d3", hex(rec.get("ZONE")));
		assertEquals("-12.3", rec.get("ZONE").getString());
		rec.get("ZONE").setInt(42);
		// 42 at scale 1 becomes 00420, and the last byte carries the sign: c0 for positive, as d3
		// was for -12.3.
		assertEquals("f0 f0 f4 f2 c0", hex(rec.get("ZONE")));

		rec.get("NUM").setInt(42);
		// NUM carries no sign, so every byte is f-zoned, and -1 below is refused as an invalid
		// value.
		assertEquals("f0 f0 f0 f4 f2", hex(rec.get("NUM")));
		assertEquals(42, rec.get("NUM").getInt());
		rec.get("NUM").setLong(5L);
		assertEquals(5L, rec.get("NUM").getLong());

		rec.get("AMT").setString("1234567.8");
		assertEquals("1,234,567.80", rec.get("AMT").getFormatString());
		rec.get("AMT").setFormatString("1,234.5");
		// getFormatString adds thousands commas and both decimals, and setFormatString takes the
		// commas back out.
		assertEquals("1234.50", rec.get("AMT").getString());
	}

	@Test
	public void decimalFieldErrors() throws Exception {
		Commarea rec = fields(new Commarea.Spec[] {
			new CommareaPackDecimal.Spec("PACK", 5),
			new CommareaZoneDecimal.Spec("ZONE", 3),
			new CommareaNumeric.Spec("NUM", 3) });
		String[] names = { "PACK", "ZONE", "NUM" };

		for (int i = 0; i < names.length; i++) {
			try {
				// 123456 has 6 digits, more than the 5 or 3 each field holds, so every type throws
				// JCInvalidLengthException.
				rec.get(names[i]).setString("123456");
				fail(names[i]);
			} catch (JCInvalidLengthException e) {
			}
		}
		try {
			rec.get("PACK").setString("1x3");
			fail();
		} catch (JCInvalidValueException e) {
			assertFalse(e instanceof JCInvalidLengthException);
		}
		try {
			rec.get("NUM").setString("-1");
			fail();
		} catch (JCInvalidValueException e) {
			assertFalse(e instanceof JCInvalidLengthException);
		}

		// Raw bytes set with setBytes are not checked; the error shows only when getString decodes
		// them.
		rec.get("PACK").setBytes(new byte[] { 0x12, 0x34, 0x5a });
		try {
			rec.get("PACK").getString();
			fail();
		} catch (JCInvalidValueException e) {
		}
		rec.get("ZONE").setBytes(new byte[] { (byte) 0xf1, (byte) 0xf2, (byte) 0xa3 });
		try {
			rec.get("ZONE").getString();
			fail();
		} catch (JCInvalidValueException e) {
		}
	}
}
