/*
 * Binds text components to the fields of a small record through a LinkageTable and checks both
 * directions: updateComponent copies field text into the components, and updateCommarea writes it
 * back. A link ID may be a plain field name or a path led by the record name. Blank and unknown
 * plain names are skipped, while a path naming no field, or a table with no record, raises
 * LinkageException.
 */
package ibus.jcon.qb;

import static org.junit.Assert.*;

import ibus.jcon.common.JCException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaPackDecimal;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.TestRecord;

import org.junit.Test;

public class LinkageTableTest {

	/** 값을 문자열로 보여주는 화면 컴포넌트. */
	static class TextComponent implements LinkageComponent {
		String mLinkID;
		String mText;
		LinkageTable mTable;

		TextComponent(String argLinkID) {
			mLinkID = argLinkID;
		}
		/**
		 * Shows the field in its string form, so AMT's packed -12.5 arrives as the text -12.5.
		 */
		public void updateComponent(Commarea record) throws JCException {
			mText = record.getString();
		}
		public void updateCommarea(Commarea record) throws JCException {
			record.setString(mText);
		}
		public String getLinkID() {
			return mLinkID;
		}
		public void setLinkID(String argLkID) {
			mLinkID = argLkID;
		}
		public LinkageTable getLinkageTable() {
			return mTable;
		}
		public void setLinkageTable(LinkageTable argLkTable) {
			mTable = argLkTable;
		}
		public void removeLinkage(LinkageTable argLkTable) {
			argLkTable.removeLinkage(this);
		}
		public int getLkCompType() {
			return TEXT_FIELD;
		}
	}

	static CommareaObject record() {
		return new TestRecord("REC", new Commarea.Spec[] {
			new CommareaString.Spec("NAME", 5),
			new CommareaPackDecimal.Spec("AMT", 5, 1) });
	}

	/**
	 * Registers every component under its own link ID and type, whether or not the ID names a
	 * field.
	 */
	LinkageTable bind(CommareaObject record, TextComponent[] components) {
		LinkageTable table = new LinkageTable();
		table.setRecord(record);
		for (int i = 0; i < components.length; i++) {
			table.addLinkage(components[i].getLinkID(), components[i].getLkCompType(), components[i]);
		}
		return table;
	}

	@Test
	public void componentsShowAndWriteBackTheirFields() throws Exception {
		CommareaObject record = record();
		record.getCommarea().get("NAME").setString("KIM");
		record.getCommarea().get("AMT").setString("-12.5");

		TextComponent name = new TextComponent("NAME");
		TextComponent amt = new TextComponent("REC/AMT");
		TextComponent blank = new TextComponent(" ");
		TextComponent unknown = new TextComponent("NOPE");
		LinkageTable table = bind(record, new TextComponent[] { name, amt, blank, unknown });

		table.updateComponent();
		assertEquals("KIM", name.mText);
		assertEquals("-12.5", amt.mText);
		assertNull(blank.mText);
		assertNull(unknown.mText);
		// Only NAME and REC/AMT name fields, and the table then holds exactly those 2 entries.
		assertEquals(2, table.getTable().size());

		name.mText = "LEE";
		// 7.3 fits AMT's 5 digits with 1 after the point.
		amt.mText = "7.3";
		table.updateCommarea();
		assertEquals("LEE", record.getCommarea().get("NAME").getString());
		assertEquals("7.3", record.getCommarea().get("AMT").getString());
	}

	@Test(expected = LinkageException.class)
	public void pathThatNamesNoField() throws Exception {
		bind(record(), new TextComponent[] { new TextComponent("REC/NOPE") }).updateComponent();
	}

	@Test(expected = LinkageException.class)
	public void tableWithoutRecord() throws Exception {
		// setRecord(null) leaves the table with no record to write into.
		bind(null, new TextComponent[] { new TextComponent("NAME") }).updateCommarea();
	}
}
