/*
 * Returns a Communication built by reflection from a fixed class name for the given type code, or
 * null for any other code.
 */
package ibus.jcon.common;

public class CommunicationManager {

	public static final int CICS = 0;
	public static final int IMS = 1;

	public static Communication getCommunication(int type) {

		Communication result = null;

		try {
			if (type == CICS) {
				result = (Communication) Class.forName("ibus.jcon.cics.CICSCommunication").newInstance();
			} else if (type == IMS) {
				result = (Communication) Class.forName("ibus.jcon.ims.IMSCommunication").newInstance();
			}
		} catch (Exception ex) {
			// Load or creation failures are printed, not thrown, so callers must check for null.
			ex.printStackTrace(System.out);
		}

		return result;
	}
}
