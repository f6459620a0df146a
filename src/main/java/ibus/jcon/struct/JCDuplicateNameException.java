package ibus.jcon.struct;

import ibus.jcon.util.Messages;

/**
 * <p>
 *
 * 이름이 중복됨을 알리는 예외 클래스.
 *
 */
public class JCDuplicateNameException extends RuntimeException {

  public JCDuplicateNameException( String info ) {
    // Unchecked exception. Message 5 receives the duplicated name as its argument.
    super( Messages.getMessage( 5, info ) );
  }

}
