package ibus.jcon.struct;

import ibus.jcon.util.Messages;

/**
 * <p>
 * 
 * 호환되지 않는 메소드 호출시 발생한다.
 * 
 */
public class JCNoSuchMethodException extends RuntimeException {

  /**
   * Unchecked exception with fixed message 1 and no detail argument.
   */
  public JCNoSuchMethodException() {
    super( Messages.getMessage(1) );
  }

}
