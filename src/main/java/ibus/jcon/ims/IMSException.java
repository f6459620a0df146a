package ibus.jcon.ims;

import ibus.jcon.common.JCException;

public class IMSException extends JCException {

	int mRC = 0;
	int mRS = 0;
	
	
    /**
     *  Constructor for the IMSException
     */
    public IMSException() {
        super();
    }


	/**
	 * Carries the return and reason codes from a *REQSTS* status message. The other constructors
	 * leave both at 0.
	 */
	public IMSException(int rc, int rs) {
		super("IMSException: RC=" + rc + "  " +
			"RS=" + rs);
			
		mRC = rc;
		mRS = rs;
	}
	
    /**
     *  Constructor for the IMSException
     *
     *@param  s  The detail message
     */
    public IMSException(String s) {
        super(s);
    }
	
	public int getRC() {return mRC;}
	public int getRS() {return mRS;}
}
