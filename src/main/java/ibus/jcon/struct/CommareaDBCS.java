/*
 * Double-byte text field: setString widens printable ASCII and the space to their full-width forms
 * before the base class encodes the text and pads it to the field length. getString decodes
 * through the base class and, while mConvertable is true, narrows full-width forms back and trims
 * trailing blanks. The flag comes from the Spec, can be changed with setDBCSConvertable, and
 * affects reading only.
 */
package ibus.jcon.struct;

public class CommareaDBCS extends CommareaField {
	protected boolean mConvertable = true;
	/**
	 * CommareaDBCS Spec 클래스
	 */

	public static class Spec extends CommareaField.Spec
	{
		protected boolean mConvertable = true;		//전각/반각 변환 여부
		/**
		 * Constructor
		 */
		public Spec(String argName, int argLength)
		{
			super(argName, argLength);
		}

		public Spec(String argName, int argLength, boolean argConvertable)
		{
			super(argName, argLength);
			mConvertable = argConvertable;
		}

		protected Commarea create(Commarea argParent, int argOffset) {
			return new CommareaDBCS(getName(), argParent, argOffset, getLength(), mConvertable);
		}
	}

	/**
	 * Constructor
	 */
	protected CommareaDBCS(String argName, Commarea argParent, int argOffset, int argLength)
	{
		super(argName, argParent, argOffset,argLength);
		setType(Commarea.DBCS);
	}

	protected CommareaDBCS(String argName, Commarea argParent, int argOffset, int argLength, boolean argConvertable)
	{
		super(argName, argParent, argOffset, argLength);
		mConvertable = argConvertable;
		setType(Commarea.DBCS);
	}

	/**
	 * Moves U+FF01..U+FF5E down by 0xFEE0 and turns U+3000 into a space, so U+FF21 becomes 'A';
	 * trailing blanks are then cut, and full-width A, B plus two full-width spaces give "AB". An
	 * all-blank string comes back at full length. Null stays null, and empty text or a false flag
	 * returns the input unchanged.
	 */
	protected String convertDBCS(String argString) {
		String result = null;

		if(argString != null) {
			int strLength = argString.length();

			if(strLength>0 && mConvertable)	//전각 문자를 반각 AscII코드로 변환시킨다
			{
				char[] ascii = new char [strLength];
				argString.getChars(0, strLength, ascii, 0);
				for(int i=0;i<strLength;i++)
				{
					if(ascii[i]>0xFF00 && ascii[i]<=0xFF5E)		//Full형 문자의 범위를 확인한다.
					{
						ascii[i] = (char)(ascii[i]-0xFEE0);	//Full형 문자의 값에서 "FEE0"을 뺀다.
					}
					else {
						if(ascii[i] == 0x3000) {			//Full형 빈칸을 처리한다.
							ascii[i] = 0x20;					//Half형 빈칸으로 변환한다.
						}
					}
				}
				result = new String(ascii);

				//뒤쪽 빈칸을 잘라낸다. 모두 빈칸이면 그대로 리턴한다.
				ascii = new char [strLength];
			        result.getChars(0, strLength, ascii, 0);
			        // Scans from the end for the first non-blank and keeps everything up to it.
			        for(int i=strLength-1; i>=0; i--) {
				        if((ascii[i] != (char)0x3000) && (ascii[i] != (char)0x20)) {
					        result = result.substring(0, i+1);
					        return result;
				        }
				        if(i == 0)
				        	argString = "";
			        }
				return result;
			}
			else {
				result = argString;
			}
		}
		return result;
	}

    public String getString(String argCodePage) throws JCInvalidValueException {
		String tempData = super.getString(argCodePage);	//주어진 codepage로 변환시킨 저장된 값을 가져온다.
		String result = tempData;

		if(mConvertable) {
			result = convertDBCS(tempData);
		}
		return result;
	}

	public void setDBCSConvertable(boolean argConvertable)
	{
		mConvertable = argConvertable;
	}

	public void setString(String argStr, String argCodePage) throws JCInvalidValueException
	{
		int len = this.getLength();
		int strLength = argStr.length();

		if(len>0)
		{
			char[] ascii = new char [strLength];
			argStr.getChars(0, strLength, ascii, 0);
			for(int i=0;i<strLength;i++)
			{
				// Printable ASCII 0x21..0x7E moves up by 0xFEE0, so '1' (0x31) becomes U+FF11;
				// other characters stay as they are. argStr must not be null, because its length
				// is read before the field length is checked.
				if(ascii[i]>0x20 && ascii[i]<=0x7E)		//일반적인 아스키 캐릭터의 범위를 확인한다.
				{
					ascii[i] = (char)(ascii[i] + 0xFEE0);	//AscII캐릭터의 값에 "FEE0"을 더한다.
				}
				else if(ascii[i] == 0x20)					//Half형 빈칸을 처리한다.
					ascii[i] = 0x3000;						//Full형 빈칸으로 변환한다.
			}
			argStr = new String(ascii);
		}
		super.setString(argStr, argCodePage);
	}
}
