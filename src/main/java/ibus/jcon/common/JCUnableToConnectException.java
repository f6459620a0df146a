/*
 * Checked JCException that connect throws when the primary and every backup port fail.
 */
package ibus.jcon.common;

import ibus.jcon.util.Messages;

public class JCUnableToConnectException extends JCException {
	
	public JCUnableToConnectException() {
		super(Messages.getMessage(7));
	}

}
