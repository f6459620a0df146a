package ibus.jcon.struct;

import ibus.jcon.util.Messages;

/**
 * <p>
 *
 * 설정 값이 타입에 적합하지 않은 길이로 구성되었을 때 발생하는 예외 클래스.
 *
 */
public class JCInvalidLengthException extends JCInvalidValueException {

  /**
   * Subclasses JCInvalidValueException, so its handlers also catch length errors.
   */
  public JCInvalidLengthException() {
    super( Messages.getMessage(2) );
  }

}
