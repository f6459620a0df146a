/*
 * Unchecked error LinkageTable raises when link keys cannot be resolved against its record.
 */
package ibus.jcon.qb;

public class LinkageException extends RuntimeException {
	public LinkageException() {
		super();
	}
	public LinkageException(String s) {
		super(s);
	}

}
