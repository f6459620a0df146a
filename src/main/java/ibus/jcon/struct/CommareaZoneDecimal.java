package ibus.jcon.struct;

/**
 *	EBCDIC ZONE-DECIMAL 에 해당하는 Commarea Object.
 *
 *	<p> Character 기반의 데이타 유형에 맞춰 Character 값을 Decimal 형태로 관리하도록 한다.
 */
 
public class CommareaZoneDecimal extends CommareaDecimal {
	
	// Specification Sub-class
	public static class Spec extends CommareaDecimal.Spec {
  
		public Spec( String name, int length ) {
			super( name, length );
		}
	
		public Spec( String name, int length, int scale ) {
			super( name, length, scale );
		}
	
		/** Create CommareaZoneDecimal */
		protected Commarea create( Commarea parent, int offset ) {
	    	// Builds the field with this spec's name, length and scale at the given offset under
	    	// parent.
	    	return new CommareaZoneDecimal ( getName(), parent, offset, getLength(), getScale() );
	  	}
  
	}
  
  
  	// Constructor
  	protected CommareaZoneDecimal( String name, Commarea parent, int offset, int length, int scale ) {
  		super( name, parent, offset, length, scale );
  		setType( Commarea.ZONE_DECIMAL );
  	}
  
	/**
	 * 상위 클래스의 메소드를 오버라이드.
	 *
	 * 각 바이트의 하위 4비트를 숫자로 읽어 문자열로 만들고, 마지막 바이트의 상위 4비트로 부호를 설정한다.
	 *
	 * @param codePage The code page (zone decimal 변환에는 사용되지 않는다)
	 * @return The decimal sring
	 * @exception JCInvalidValueException 데이터가 없거나 부호가 올바르지 않은 경우
	 *
	 */
  	protected String getValue( String codePage ) throws JCInvalidValueException {
		StringBuffer buffer = new StringBuffer();
		byte[] rawData = getBytes();

		if ( rawData == null )
			throw new JCInvalidValueException();

		for ( int i = 0; i < rawData.length; i++ ) {
      		byte rawByte = rawData[i];
      		// The low nibble of each byte is the digit. The zone nibble of every byte except the
      		// last is not checked.
      		int digit = rawByte & 0xf;
      		buffer.append( digit );
    	}

    	// sign 을 뽑아낸다...
		byte signByte = rawData[rawData.length - 1];
	    // The sign is the high nibble of the last byte: 13 means negative, 12 or 15 means
	    // positive, and anything else is rejected. For example, bytes F1 F2 D3 read as "123" with
	    // sign -1.
	    int sign = (signByte >>> 4) & 0xf;

	    buffer = new StringBuffer( trimPrecedingZero( buffer.toString() ) );
	    if( sign == 13 )	// Negative
			setSigned( MINUS );

	    else if( sign == 12 || sign == 15 )	// Positive
			setSigned( PLUS );

		else
			throw new JCInvalidValueException();

		return buffer.toString();

	}

	/**
	 * 상위 클래스의 메소드를 오버라이드.
	 *
	 *  Decimal 을 EBCDIC 에 맞는 형태로 변환하여 내부적으로 byte[] 에 저장한다.
	 *
	 * @param value A decimal string
	 * @param codePage The code page (zone decimal 변환에는 사용되지 않는다)
	 * @exception JCInvalidValueException 길이가 초과되거나 숫자가 아닌 문자가 있는 경우
	 *
	 */

	protected void setValue( String value, String codePage ) throws JCInvalidValueException {
		// The length is checked before padding, so over-long input is rejected rather than cut.
		if ( value.length() > getLength() )	// Zone Decimal 의 길이가 자릿수보다 큰 경우. Exception.
			throw new JCInvalidLengthException();

		// 부족한 자릿수를 맞추어 준다.
		value = addPrecedingZero( value );

		byte[] rawData = new byte[getLength()];

		int signed;
		// Anything not marked negative is written with zone 0xC0. The reader accepts both C and F
		// as positive.
		if ( getSigned() == MINUS )
			signed = 0xd0;
		else // POSITIVE
			signed = 0xc0;

		try {
			// Every byte except the last gets zone 0xF0, and the last byte carries the sign. For
			// example, "123" negative with length 3 becomes F1 F2 D3.
			for ( int i = 0; i < rawData.length - 1; i++ ) {
				int digit;
				// A non-digit character, including a sign, throws NumberFormatException, which is
				// reported as JCInvalidValueException.
				digit = Integer.parseInt( new StringBuffer( "" ).append( value.charAt(i) ).toString() );
				rawData[i] = (byte) ( 0xf0 | digit );
			}
			
			int digit;
			digit = Integer.parseInt( new StringBuffer( "" ).append( value.charAt( rawData.length - 1 ) ).toString() );
			rawData[rawData.length - 1] = (byte) ( signed | digit );

		}
		catch( NumberFormatException e ) {
      		throw new JCInvalidValueException();
    	}

    	// This is reached only when every digit converted, so a failed set stores nothing.
    	setBytes( rawData );
	}
	
}
