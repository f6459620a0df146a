package ibus.jcon.struct;

import ibus.jcon.util.Messages;

/**
 * <p>
 * 
 * 이름이 적합하지 않을 때 발생하는 예외 클래스.
 * 
 */
public class JCNoSuchNameException extends RuntimeException {

  public JCNoSuchNameException() {
    // Passes an empty argument so message 3's placeholder is still filled.
    super( Messages.getMessage( 3, "" ) );
  }

  public JCNoSuchNameException( String name ) {
    super( Messages.getMessage( 3, name ) );
  }

}
