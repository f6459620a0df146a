package ibus.jcon.struct;

import ibus.jcon.common.JCUnsupportedEncodingException;
import ibus.jcon.util.Formatter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * Commarea 객체 추상클래스.
 */

public abstract class Commarea implements Cloneable
{
	//Attribute types
	public static final int BINARY						=  1;
	public static final int DBCS						=  3;
	public static final int DBCS_END_SOSI				=  5;
	public static final int DBCS_NO_SOSI 				=  7;
	public static final int MASK_PIC					=  9;
	public static final int NUMERIC						= 11;
	public static final int PACK_DECIMAL				= 13;
	public static final int ZONE_DECIMAL				= 15;
	public static final int STRING						= 17;
	public static final int MARK						= 95;
	public static final int ARRAY						= 97;
	public static final int STRUCT						= 99;

	/**
	 * Shared by every instance. setDefaultCodePage changes it for every Commarea that relies on
	 * the default.
	 */
	protected static String fDefaultCodePage = new String("Cp933");

	/**
	 * Commarea 객체를 생성하기 위한 명세 추상 클래스.
	 */
	public static abstract class Spec
	{
		private String fName;			//Commarea의 최소의미단위 명

		/**
		 * 생성자.
		 * @param argName		명명
		 */

		public Spec(String argName)
		{
			fName = argName;
		}

		/**
		 * 최소의미단위 명을 가져온다. 이름은 변경되지 않기때문에
		 * 변경을 위한 setName는 제공하지 않는다.
		 * @return Commarea의 최소의미단위 명
		 */

		public String getName()
		{
			return fName;
		}

		/**
		 * 이 명세에 따른 Commarea 객체를 생성한다.
		 * @param argParent		상위 Commarea 객체
		 * @param argOffset		Offset
		 * @return 생성된 Commarea
		 */

		protected abstract Commarea create(Commarea argParent, int argOffset);

		/**
		 * Builds a root Commarea with no parent at offset 0.
		 */
		public Commarea create() { return create(null, 0); }

		/**
		 * To merge some of Commareas into one Commarea.
		 * The base implementation returns null.
		 * @param aElements		Array to merge.
		 * @return Merged Commarea.
		 */
		public Commarea merge(Commarea[] aElements)
		{
			return null;
		}
	}

	private String fName;			//Commarea의 명
	private int fOffset;			//Offset
	private int fLength;			//length
	private int fType;				//변수 자료형
	private Formatter fFormatter = null;
	private Commarea fParent;

	/**
	 * 생성자
	 * @param argName		최소의미단위 명
	 * @param argParent		상위 Commarea
	 * @param argOffset		Offset 설정
	 */

	protected Commarea(String argName, Commarea argParent, int argOffset)
	{
		fName = argName;
	    fParent = argParent;
		fOffset = argOffset;
	}

	/**
	 * default CodePage로 빈 문자열을 설정하여 값을 초기화한다.
	 */

	public void clear()
	{
		clear(fDefaultCodePage);
	}

	/**
	 * 주어진 CodePage로 빈 문자열을 설정하여 값을 초기화한다.
	 * @param  argCodePage 		charset의 설정
	 */

	public void clear(String argCodePage)
	{
	    // Empty input fills the whole field with the code page's space byte. An invalid value
	    // error is printed, not thrown.
	    try {
			setString("", argCodePage);
        } catch(JCInvalidValueException ive) {
			ive.printStackTrace(System.out);
		}
	}

	public void dump()
	{
		dump(0);
	}

	public void dump(int argTab)
	{
		dump( fDefaultCodePage, argTab);
	}

	public void dump(String argCodePage)
	{
		dump(argCodePage, 0);
	}

	/**
	 * Prints this node, then lets dumpChild print the children one tab deeper. Fields also print
	 * their value and their bytes in hex. An unreadable value prints as "invalid value".
	 */
	public void dump(String argCodePage, int argTab)
	{
		String str;

		printTab(argTab);

		if(this instanceof CommareaField) {		//CommareaField에 대해서 처리한다.
			byte [] b = this.getBytes();	// b에 내장되어 있는 값을 byte형식으로 대입한다.
			System.out.println("[name="+fName+",offset="+fOffset+",length="+fLength+",path="+getPath()+",object="+this+"]");
			printTab(argTab+1);
			System.out.print("--data=");
			try {
				str = this.getString(argCodePage);
			}
			catch(JCInvalidValueException e) {
				str = "invalid value";
			}

			System.out.print(str);
			System.out.println("("+toHexString(b)+")");			//값을 출력한다.
		}
		else {
			System.out.println("[name="+fName+",offset="+fOffset+",length="+fLength+",path="+getPath()+",object="+this+"]");
		}
		dumpChild(argCodePage, argTab+1);
	}

	/**
	 * 하위 요소를 출력한다. 기본 구현은 아무것도 하지 않는다.
	 * @param argCodePage	CodePage
	 * @param argTab		들여쓰기 단계
	 */

	protected void dumpChild(String argCodePage, int argTab)
	{
	}

	/**
	 * 이름으로 Commarea를 찾는다. 기본 구현은 null을 리턴한다.
	 * @param argName 		찾을 이름
	 */


	public Commarea find(String argName)
	{
		return null;
	}

	/**
	 *
	 * @param argIndex 		Commarea 객체 배열 index
	 * @throws JCNoSuchMethodException
	 */

	public Commarea get(int argIndex)
	{
		// The base class throws JCNoSuchMethodException from every typed accessor. A subclass
		// supports only the accessors it overrides.
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param argName		명명
	 * @throws JCNoSuchMethodException
	 */

	public Commarea get(String argName)
	{
		throw new JCNoSuchMethodException();
	}

	/* array 용 get,set
	 * 1. array의 길이를 알수 있는 함수
	 * 2. array의 길이지정
	 */

	public int getArrayLength() {
		throw new JCNoSuchMethodException();
	}

	public BigDecimal getBigDecimal() throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	public byte getByte() throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * byte 배열 형식으로 리턴 한다.
	 */

	public abstract byte[] getBytes();

	/**
	 *
	 * @return default CodePage
	 */

	public static String getDefaultCodePage()
	{
		return fDefaultCodePage;
	}

	/**
	 * 요소 개수 가져오기
	 * @throws JCNoSuchMethodException
	 */

	public int getElementCount()
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * Formatter에 설정된 format으로 문자열을 가져온다.
	 * @return format된 문자열
	 * @throws JCInvalidValueException
	 */

	public String getFormatString() throws JCInvalidValueException
	{
		return getFormatString(getFormatter().getFormat());
	}

	/**
	 * 내장된 값을 주어진 format의 String 형식으로 바꾸기 위해 사용.
	 * @param argFormat
	 * @return format된 문자열
	 * @throws JCInvalidValueException
	 */

	public String getFormatString(int argFormat) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * Formatter를 가져온다. 없으면 새로 생성한다.
	 */

	protected Formatter getFormatter()
	{
		// Created lazily on first use, so this never returns null.
		if( fFormatter == null )
			fFormatter = new Formatter();
		return fFormatter;
	}

	/**
	 * @return 내장된 값을 int형으로 리턴한다.
	 * @throws JCInvalidValueException
	 */

	public int getInt() throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * 내장되어 있는 length 리턴하기 위해 사용한다.
	 */

	public int getLength()
	{
		return fLength;
	}

	/**
	 * @return 내장된 값을 long형으로 리턴한다.
	 * @throws JCInvalidValueException
	 */

	public long getLong() throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @return Commarea의 명명
	 */

	public String getName()
	{
		return fName;
	}

	/**
	 *
	 * @return Commarea Offset
	 */

	public int getOffset()
	{
		return fOffset;
	}

	/**
	 *
	 * @return Commarea 객체의 경로
	 */

	public String getPath()
	{
		// Joins names from the root down, e.g. root "A" with child "B" gives "/A/B".
		return (fParent != null) ? fParent.getPath()+"/"+getName() : "/"+getName();
	}

	/**
	 * @return 내장된 값을 short형으로 리턴한다.
	 * @throws JCInvalidValueException
	 */

	public short getShort() throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @return default CodePage로 변환한 문자열
	 */

	public String getString() throws JCInvalidValueException
	{
		return getString(fDefaultCodePage);
	}

    /**
	 * 주어진 CodePage로 byte 배열을 문자열로 변환한다.
     * @param argCodePage		CodePage. null인 경우 플랫폼 기본 charset을 사용한다.
     * @throws JCInvalidValueException 값이 없는 경우
     * @return 변환된 문자열
     */

	public String getString(String argCodePage) throws JCInvalidValueException
	{
		// A null byte array means there is no value and is reported as JCInvalidValueException.
		if( getBytes() == null )
			throw new JCInvalidValueException();

		if( argCodePage == null )
		{
			return new String(getBytes());
		}
		else
		{
			try
			{
				return new String(getBytes(), argCodePage);
			}
			catch(UnsupportedEncodingException e)
			{
				throw new JCUnsupportedEncodingException();
			}
		}
	}

	/**
	 *
	 * @return Commarea의 type
	 */

	public int getType()
	{
		return fType;
	}

	/**
	 * 정해진 Tab에 대해서 출력한다.
	 * @param argTab tab 폭
	 */
	public static void printTab(int argTab)
	{
		// Three spaces per indent level.
		for(int i = 0; i< argTab; i++)
			System.out.print("   ");
	}

	/**
	 * array length 설정
	 * @param argArrayLength 		array length 설정
	 * @throws JCNoSuchMethodException
	 */

	public void setArrayLength(int argArrayLength)
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * BigDecimal setting 메소드
	 * @param argDecimal		BigDecimal 설정
	 */
	public void setBigDecimal(BigDecimal argDecimal) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	public void setByte(byte argByte) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 * byte 배열 전체를 설정한다.
	 * @param argData				Data
	 */

	public void setBytes(byte[] argData)
	{
		// argData must not be null. The whole array is passed, starting at offset 0.
		setBytes(argData, 0, argData.length);
	}

	/**
	 * Byte형식의 배열을 가져와 처리한다.
	 * @param argBytes		Data
	 * @param argOffset 	Offset
	 * @param argLength 	Length
	 */

	protected abstract void setBytes(byte[] argBytes, int argOffset, int argLength);

	public void setDBCSConvertable(boolean argConvertable)
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param argCodePage			CodePage 설정
	 */

	public static void setDefaultCodePage(String argCodePage)
	{
		fDefaultCodePage = argCodePage;
	}

	/**
	 *
	 * @param argFormat				String형식으로 데이터 설정(format)
	 */

	public void setFormatString(String argFormat) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param value				Integer로 설정
	 */

	public void setInt(int value) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param argLength				Length 설정
	 */

	protected void setLength(int argLength)
	{
		fLength = argLength;
	}

	/**
	 *
	 * @param value					Long으로 설정
	 */

	public void setLong(long value) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param argOffset					Offset 설정
	 */

	protected void setOffset(int argOffset)
	{
		fOffset = argOffset;
	}

	/**
	 *
	 * @param value					Short으로 설정
	 */

	public void setShort(short value) throws JCInvalidValueException
	{
		throw new JCNoSuchMethodException();
	}

	/**
	 *
	 * @param argString				String으로 설정
	 */

    public void setString(String argString) throws JCInvalidValueException
	{
        setString(argString, fDefaultCodePage);
    }

	/**
	 * 문자열을 주어진 CodePage로 변환하여 필드 길이에 맞춰 저장한다.
	 * 남는 부분은 공백으로 채운다.
	 * @param argStr		문자열
	 * @param argCodePage	CodePage
	 */

    public void setString(String argStr, String argCodePage)throws JCInvalidValueException
	{
        // A field whose length is 0 or less is left unchanged.
        int len = getLength();
		//필드 길이가 0보다 큰 경우
        if(len > 0)
		{
			byte [] data = new byte[len];
			byte [] temp;
			if(argCodePage == null)
			{
			    temp = argStr.getBytes();
			}
			else
			{
				try
				{
				    temp = argStr.getBytes(argCodePage);
				}
				catch(UnsupportedEncodingException e)
				{
					throw new JCUnsupportedEncodingException();
				}
			}

			// Encoded bytes beyond the field length are dropped. For example, length 5 and "AB" in
			// a single-byte code page gives two data bytes and three space bytes.
			System.arraycopy(temp, 0, data, 0, Math.min(temp.length, data.length));

			// 한글 한 글자(<SO> + 2byte)가 넘어 오는 경우, 필드에 자리가 있으면 뒤에 <SI>를 붙인다.
			int iAdd = 0;
			if( temp.length == 3 && data.length > 3 && temp[0] == (byte)0x0E && argCodePage.toUpperCase().equals("CP933") )
			{
				data[3] = (byte)0x0F;				// <SI>
				iAdd = 1;
			}

            // iAdd moves the start of the padding past the appended SI byte.
            if (temp.length + iAdd < data.length) {
				byte space;
				if(argCodePage == null) {
					space = " ".getBytes()[0];
				}
				else {
					try {
						// The space byte comes from the same code page, so the padding matches the
						// encoding of the data.
						space = " ".getBytes(argCodePage)[0];
					}
					catch(UnsupportedEncodingException e) {
						throw new JCUnsupportedEncodingException();
					}
				}

				for(int i = temp.length + iAdd; i < data.length; i++)
					data[i] = space;
			}
			setBytes(data);
		}
	}

	/**
	 *
	 * @param argType				Type 설정
	 */

	protected void setType(int argType)
	{
		fType = argType;
	}

	/**
	 * byte 배열을 공백으로 구분된 16진수 문자열로 변환한다.
	 * @param argBytes				변환할 byte 배열
	 * @return 16진수 문자열
	 */
	public static String toHexString(byte [] argBytes)
	{
		StringBuffer result = new StringBuffer();
		for(int i=0;i<argBytes.length;i++)
		{
			// Adding 256 turns a negative byte into its unsigned value, so -1 becomes 255 and
			// prints "ff". Digits are not zero-padded, so 0x0A prints "a".
			result.append(Integer.toHexString((argBytes[i]<0 ? argBytes[i]+128+128 : argBytes[i])));
			if(i<argBytes.length-1)
				result.append(' ');
		}
		return result.toString();
	}
	public void transCodePage(String sourceCp, String targetCp) throws JCInvalidValueException
	{
	}

}
