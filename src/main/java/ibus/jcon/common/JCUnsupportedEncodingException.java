/*
 * Unchecked exception, with a Messages text, thrown when reply bytes cannot be decoded.
 */
package ibus.jcon.common;

import ibus.jcon.util.Messages;

public class JCUnsupportedEncodingException extends RuntimeException {

	
	public JCUnsupportedEncodingException() {
		super(Messages.getMessage(10));
	}

	
}
