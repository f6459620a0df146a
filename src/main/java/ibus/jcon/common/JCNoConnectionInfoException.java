/*
 * Unchecked exception that IMSCommunication.connect throws when no connection info is set.
 */
package ibus.jcon.common;

import ibus.jcon.util.Messages;

public class JCNoConnectionInfoException extends RuntimeException {
	
		
	public JCNoConnectionInfoException() {
		super(Messages.getMessage(6));
	}

}
