/*
 * Contract for a screen component bound to one Commarea field: updateComponent shows the field's
 * value, and updateCommarea writes the component's value back. LinkageTable calls both with the
 * field it resolved, and only when the component and the field are both set.
 */
package ibus.jcon.qb;

import ibus.jcon.common.JCException;
import ibus.jcon.struct.Commarea;

public interface LinkageComponent {
	/**
	 * Type codes returned by getLkCompType; from 10 on they skip odd numbers, so the range is not
	 * contiguous.
	 */
	public static final int PANEL						=  0;
	public static final int	TEXT_FIELD 					=  1;
	public static final int	CURRENCY_FIELD 				=  2;
	public static final int	DATE_FIELD 					=  3;
	public static final int	NUMERIC_FIELD 				=  4;
	public static final int TIME_FIELD					=  5;
	public static final int PASSWORD_FIELD				=  6;
	public static final int MASK_FIELD					=  7;
	public static final int TEXT_AREA					=  8;
	public static final int CHECK_BOX					=  9;
	public static final int	TEXT_COMBO_BOX				= 10;
	public static final int	CURRENCY_COMBO_BOX			= 12;
	public static final int	DATE_COMBO_BOX				= 14;
	public static final int	NUMERIC_COMBO_BOX			= 16;
	public static final int NUMERIC_SPINNER				= 20;
	public static final int DIGIT_FIELD					= 22;
	public static final int GRID_BEAN					= 40;

	public void updateComponent(Commarea record) throws JCException;
	public void updateCommarea(Commarea record) throws JCException;
	public String getLinkID();
	public void setLinkID(String argLkID);
	public LinkageTable getLinkageTable();
	public void setLinkageTable(LinkageTable argLkTable);
	public void removeLinkage(LinkageTable argLkTable);
	public int getLkCompType();
}
