package ibus.jcon.common;

/**
 * Checked base exception. IMSException and JCUnableToConnectException extend it.
 */
public class JCException extends Exception {

    /**
     *  Constructor for the JCException
     */
    public JCException() {
        super();
    }


    /**
     *  Constructor for the JCException
     *
     *@param  s  The detail message
     */
    public JCException(String s) {
        super(s);
    }

}
