package ibus.jcon.struct;

import ibus.jcon.common.JCException;
import ibus.jcon.util.Messages;

/**
 * <p>
 * 
 * 적합하지 않은 값 설정시 발생하는 예외 클래스.
 * 
 */
public class JCInvalidValueException extends JCException {

  public JCInvalidValueException() {
    super(Messages.getMessage(4));
  }

  /**
   * Lets subclasses such as JCInvalidLengthException supply their own message text.
   */
  public JCInvalidValueException( String message ) {
    super( message );
  }
}
