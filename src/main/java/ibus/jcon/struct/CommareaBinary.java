package ibus.jcon.struct;

public class CommareaBinary extends CommareaField {

   /**
	* CommareaBinary 스펙 클래스.
	*/
	public static class Spec extends CommareaField.Spec
	{

	   /**
		* 생성자.
		* @param argName		스펙의 이름
		* @param argLength		length
		*/
		public Spec(String argName, int argLength)
		{
			super(argName, argLength);
		}

	   /**
		* Commarea Object 생성
		* @param argParent			부모 객체에 대한 설정
		* @param argOffset			Offset 설정
		*/
		protected Commarea create(Commarea argParent, int argOffset) {
			return new CommareaBinary(getName(), argParent, argOffset,getLength());
		}
	}

	/**
	 * Constructor
	 */
	protected CommareaBinary(String argName, Commarea argParent, int argOffset, int argLength)
	{
		super(argName, argParent, argOffset, argLength);
	}

	/**
	 * byte 형식의 저장된 값을 리턴한다.
	 * @return data[0]을 리턴한다.
	 */
	public byte getByte() throws JCInvalidValueException
	{
		byte [] data = getBytes();
		return data[0];
	}

	/**
	 * 마지막 4 byte를 big-endian Integer형식으로 리턴한다.
	 * @return int 값을 리턴.
	 * @throws JCInvalidLengthException 길이가 4보다 작은 경우
	 */
	public int getInt() throws JCInvalidValueException {
		// Reads the last four bytes as big-endian, so bytes 00 00 01 02 give 258. In fields longer
		// than four bytes the leading bytes are ignored.
		int value;
		byte [] data = getBytes();
		int len = data.length;

		if(len >= 4) {
			value = ((data[len-4] & 0xFF) << 24) | ((data[len-3] & 0xFF) << 16) | ((data[len-2] & 0xFF) << 8) | (data[len-1] & 0xFF);
		}
		else {
			throw new JCInvalidLengthException();
		}

		return value;
	}

	/**
	 * 마지막 2 byte를 big-endian Short형식으로 리턴한다.
	 * @return short 값을 리턴.
	 * @throws JCInvalidLengthException 길이가 2보다 작은 경우
	 */
	public short getShort() throws JCInvalidValueException {
		short value;
		byte [] data = getBytes();
		int len = data.length;

		if(len >= 2) {
			// The cast to short keeps the sign, so bytes FF FE give -2.
			value = (short)(((data[len-2] & 0xFF) << 8) | (data[len-1] & 0xFF));
		}
		else {
			throw new JCInvalidLengthException();
		}

		return value;
	}

	/**
	 * 하나의 바이트 값을 설정
	 * @param argByte			바이트 값을 설정.
	 */
	public void setByte(byte argByte) throws JCInvalidValueException
	{
		byte [] data = new byte[1];
		data[0] = argByte;
		setBytes(data);
	}

	/**
	 * Setting for byte array
	 * @param argData		데이터
	 * @param argOffset		Offset
	 * @param argLength		length
	 */
	public void setBytes(byte[] argData, int argOffset, int argLength)
	{
		super.setBytes(argData, argOffset, argLength);
	}

	/**
	 * Integer 값을 설정
	 * @param argData 		Integer값을 받아서 data 설정.
	 * @throws JCInvalidLengthException 길이가 4보다 작은 경우
	 */
	public void setInt(int argData) throws JCInvalidValueException
	{
	    // The field must be at least four bytes long, otherwise JCInvalidLengthException is
	    // thrown.
	    if(getLength() >= 4)
			{
		    // Unsigned shifts split the value high byte first into the last four bytes, so 258
		    // becomes 00 00 01 02; leading bytes carry the sign (00, or FF if negative).
		    byte [] data = new byte[getLength()];
			int len = data.length;
			for(int i = 0; i < len-4; i++) data[i] = (byte)(argData < 0 ? 0xFF : 0);
			data[len-4] = (byte)((argData>>>24) & 0xFF);
			data[len-3] = (byte)((argData>>>16) & 0xFF);
			data[len-2] = (byte)((argData>>>8) & 0xFF);
			data[len-1] = (byte)(argData & 0xFF);
			setBytes(data);
		}
		else
		{
			throw new JCInvalidLengthException();
		}
	}

	/**
	 * Short 값을 설정
	 * @param argData 			Short값을 받아서 data 설정.
	 * @throws JCInvalidLengthException 길이가 2보다 작은 경우
	 */
	public void setShort(short argData) throws JCInvalidValueException
	{
	    if(getLength() >= 2)
			{
		    byte [] data = new byte[getLength()];
			int len = data.length;
			for(int i = 0; i < len-2; i++) data[i] = (byte)(argData < 0 ? 0xFF : 0);
			data[len-2] = (byte)((argData>>>8) & 0xFF);
			data[len-1] = (byte)(argData & 0xFF);
			setBytes(data);
		}
		else
		{
			throw new JCInvalidLengthException();
		}
	}
	/**
	 * Left empty, so binary fields are never converted between code pages.
	 */
	public void transCodePage(String sourceCp, String targetCp) throws JCInvalidValueException {
	}
}
