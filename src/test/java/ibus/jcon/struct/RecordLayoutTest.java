/*
 * Builds a record of a 4-byte ID, a 2-byte COUNT, an array of two ITEM structs (a 3-byte CODE and
 * a 5-digit packed QTY) and a zero-length END mark. It then checks offsets and lengths, lookup by
 * get and by path, copying through bytes, dump output, clear and array resizing. Further tests
 * cover path errors, merging objects back to back, and Korean exception messages under a US
 * default locale.
 */
package ibus.jcon.struct;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

public class RecordLayoutTest {

	static TestRecord record() {
		return new TestRecord("REC", new Commarea.Spec[] {
			new CommareaString.Spec("ID", 4),
			new CommareaBinary.Spec("COUNT", 2),
			new CommareaArray.Spec("ITEMS", 2, new CommareaStruct.Spec("ITEM", new Commarea.Spec[] {
				new CommareaString.Spec("CODE", 3),
				new CommareaPackDecimal.Spec("QTY", 5) })),
			new CommareaMark.Spec("END") });
	}

	@Test
	public void layoutFindCopyClearAndDump() throws Exception {
		TestRecord rec = record();
		Commarea root = rec.getCommarea();

		// 4 + 2 + 2 × (3 + 3) = 18, with QTY's 5 digits taking 3 bytes; item 1 starts at 6 + 6 =
		// 12, and END sits at 18 with no length.
		assertEquals(18, rec.getLength());
		assertEquals(12, root.get("ITEMS").getLength());
		assertEquals(2, root.get("ITEMS").getArrayLength());
		assertEquals(12, root.get("ITEMS").get(1).getOffset());
		assertEquals(18, root.get("END").getOffset());
		assertEquals(0, root.get("END").getLength());

		root.get("ID").setString("A1");
		root.get("COUNT").setShort((short) 2);
		// find takes an index in brackets or as a path step, and a leading REC names the root
		// itself.
		root.find("ITEMS[0]/CODE").setString("X01");
		root.find("ITEMS[1]/CODE").setString("Y02");
		root.find("REC/ITEMS/1/QTY").setInt(-42);
		assertSame(root.get("ITEMS").get(1).get("CODE"), root.find("ITEMS[1]/CODE"));
		// QTY of item 1 sits after its 3-byte CODE: 12 + 3 = 15.
		assertEquals(15, root.find("REC/ITEMS/1/QTY").getOffset());
		// getPath names the struct spec ITEM in place of the array index.
		assertEquals("/REC/ITEMS/ITEM/QTY", root.find("ITEMS[1]/QTY").getPath());

		TestRecord copy = record();
		copy.getCommarea().setBytes(root.getBytes());
		Commarea c = copy.getCommarea();
		assertEquals("A1", c.get("ID").getString());
		assertEquals(2, c.get("COUNT").getShort());
		assertEquals("X01", c.find("ITEMS[0]/CODE").getString());
		assertEquals(-42, c.find("ITEMS[1]/QTY").getInt());

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// dump writes to System.out, so the output is captured as UTF-8 and the stream is restored
		// in finally.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			c.dump();
		} finally {
			System.setOut(out);
		}
		String dump = buf.toString("UTF-8");
		assertTrue(dump, dump.contains("[name=CODE,offset=12,length=3,path=/REC/ITEMS/ITEM/CODE"));
		assertTrue(dump, dump.contains("--data=Y02(e8 f0 f2)"));

		c.clear();
		assertEquals("", c.get("ID").getString());
		assertEquals("", c.find("ITEMS[1]/CODE").getString());
		assertEquals(0, c.find("ITEMS[1]/QTY").getInt());

		Commarea items = c.get("ITEMS");
		// Three items of 6 bytes make 18, and item 2 starts at 6 + 2 × 6 = 18.
		items.setArrayLength(3);
		assertEquals(3, items.getArrayLength());
		assertEquals(18, items.getLength());
		assertEquals(18, items.get(2).getOffset());
	}

	@Test
	public void pathErrorsNameTheFullPath() {
		Commarea root = record().getCommarea();
		// An unknown top-level name gives null. An index past the array's 2 items, or an unknown
		// name deeper in a path, throws instead, with the whole path at the end of the message.
		assertNull(root.find("NOPE"));
		try {
			root.find("ITEMS[5]/CODE");
			fail();
		} catch (JCNoSuchNameException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("(ITEMS[5]/CODE)"));
		}
		try {
			root.find("REC/ITEMS/0/NOPE");
			fail();
		} catch (JCNoSuchNameException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("(REC/ITEMS/0/NOPE)"));
		}
	}

	@Test
	public void mergeLaysObjectsBackToBack() throws Exception {
		TestRecord head = new TestRecord("HEAD", new Commarea.Spec[] { new CommareaString.Spec("TYPE", 2) });
		TestRecord body = record();
		head.getCommarea().get("TYPE").setString("OK");
		body.getCommarea().get("ID").setString("B7");

		CommareaObject merged = MergedCommareaObject.merge("ALL", "PGM1", "TR01", new CommareaObject[] { head, body });
		Commarea all = merged.getCommarea();

		assertEquals("PGM1", merged.getProgramID());
		// HEAD's 2 bytes come first and the 18-byte body follows, so the body's ID lies at offset
		// 2 and its fields are reached through REC.
		assertEquals(20, merged.getLength());
		assertEquals(2, all.get("REC/ID").getOffset());
		assertEquals("B7", all.get("REC/ID").getString());
		assertEquals("d6 d2 c2 f7", Commarea.toHexString(all.getBytes()).substring(0, 11));
	}

	@Test
	public void messagesAreKoreanWithTheirArgument() throws Exception {
		Locale saved = Locale.getDefault();
		// Messages asks for Locale.KOREAN on every lookup, so a US default must still give the
		// Korean text, with NOPE or A carried into it.
		Locale.setDefault(Locale.US);
		try {
			try {
				record().getCommarea().get("NOPE");
				fail();
			} catch (JCNoSuchNameException e) {
				assertEquals("존재하지 않는 Commarea 이름입니다.(NOPE)", e.getMessage());
			}
			try {
				// The duplicate is caught when the Spec is built, before any create call.
				new CommareaStruct.Spec("DUP", new Commarea.Spec[] {
					new CommareaString.Spec("A", 1), new CommareaString.Spec("A", 2) });
				fail();
			} catch (JCDuplicateNameException e) {
				assertEquals("이름이 중복되었습니다(A)", e.getMessage());
			}
			try {
				record().getCommarea().get("ID").getInt();
				fail();
			} catch (JCNoSuchMethodException e) {
				assertEquals("지원되지 않는 메소드입니다.", e.getMessage());
			}
		} finally {
			// Restored so later tests see the default they started with.
			Locale.setDefault(saved);
		}
	}
}
