/*
 * Keeps a double-byte text field whose stored bytes carry no shift-out or shift-in control bytes.
 * For the Cp933 code page, reading wraps the raw bytes in 0x0e and 0x0f before decoding. Writing
 * converts the text to full-width characters, encodes it, removes the control bytes and pads with
 * the code page's space. Every other code page is handed to CommareaDBCS unchanged.
 */
package ibus.jcon.struct;

import ibus.jcon.common.JCUnsupportedEncodingException;

import java.io.UnsupportedEncodingException;

public class CommareaDBCSNoSosi extends CommareaDBCS {

	public static class Spec extends CommareaDBCS.Spec {

		public Spec(String name, int length) {
			super(name, length);
		}

		public Spec(String name, int length, boolean convertable) {
			super(name, length, convertable);
		}

		protected Commarea create(Commarea parent, int offset) {
			return new CommareaDBCSNoSosi(getName(), parent, offset, getLength(), mConvertable);
		}
	}

	protected CommareaDBCSNoSosi(
		String name,
		Commarea parent,
		int offset,
		int length) {
			
		super(name, parent, offset, length); 

		setType(Commarea.DBCS_NO_SOSI);
	}

	protected CommareaDBCSNoSosi(
		String name,
		Commarea parent,
		int offset,
		int length,
		boolean convertable) {

		super(name, parent, offset, length, convertable); 

		setType(Commarea.DBCS_NO_SOSI);
	}

	/**
	 * SOSI를 포함한 문자열을 가져옴.
	 */
	public String getString(String codePage)
		throws JCInvalidValueException
	{
		if ( codePage.equals("Cp933") )
		{
			int length = getLength();	
			// Two extra bytes hold the shift-out byte in front and the shift-in byte behind, so
			// the decoder reads the stored bytes as one double-byte run.
			byte[] temp = new byte[length + 2];
			temp[0] = (byte)0x0e;
			System.arraycopy(this.getBytes(), 0, temp, 1, length);
			temp[length+1] = (byte)0x0f;
			try
			{
				String result = new String(temp, codePage);
				//-- DBCS Code 변환.
				if ( this.mConvertable ) 
				{
					result = convertDBCS(result);
				}
				return result;
			}
			catch(UnsupportedEncodingException e)
			{
				throw new JCUnsupportedEncodingException();
			}
		}
		else
		{
			return super.getString(codePage);
		}
	}
	
	/**
	 * SOSI를 제거한 문자열을 설정함.
	 */
	public void setString(String string, String codePage) 
		throws JCInvalidValueException
	{
		if ( codePage.equals("Cp933") )
		{
			int length = getLength();	
			int strLength = string.length();
			if (length > 0) 
			{
				// 반각 ASCII 문자를 전각 문자로, 공백을 전각 공백으로 변환.
				char[] chars = new char[strLength];
				string.getChars(0, strLength, chars, 0);
				for ( int i = 0 ; i < strLength ; i ++ ) 
				{
					if ( (chars[i] > 0x20 ) && (chars[i] <=0x7e)) 
					{
						// 65248 is 0xFEE0, the distance from printable ASCII 0x21 to 0x7E to the
						// Unicode full-width forms, so 'A' (0x41) becomes U+FF21.
						chars[i] = (char)(chars[i]+ 65248);
					} 
					else if (chars[i] == 0x20)
					{
						chars[i] = (char)0x3000;
					}	
				}		
				string = new String(chars);
			}

			int index = 0;
			int sosiCount = 0;

			byte space;
			byte[] bytesTemp;
			try
			{
				// The padding byte is the first byte the code page gives for an ASCII space.
				space = " ".getBytes(codePage)[0];
				bytesTemp = string.getBytes(codePage);
			}
			catch(UnsupportedEncodingException e)
			{
				throw new JCUnsupportedEncodingException();
			}

			byte[] bytes = new byte[bytesTemp.length];

			for (int i = 0; i  < bytesTemp.length; i++) 
			{
				// Each control byte is dropped and a space is written from the back of the array
				// instead, so data bytes close up at the front and the length is kept; 0e,x1,x2,0f
				// becomes x1,x2,space,space.
				if ( (bytesTemp[i] == (byte)0x0e) || (bytesTemp[i] == (byte)0x0f)) 
				{
					++sosiCount;
					bytes[bytes.length - sosiCount] = space;
				}	 
				else
				{
					bytes[index] = bytesTemp[i];
					index++;
				}
			}
			
			// A shorter result is padded on the right with spaces up to the field length.
			if (getLength() > bytes.length) 
			{
				byte[] result = new byte[getLength()];
				System.arraycopy(bytes, 0, result, 0, bytes.length);
				for (int i = 0; i < (getLength() - bytes.length); i++) 
				{
					result[bytes.length + i] = space;
				}
				setBytes(result);
			}	 
			else
			{
				setBytes(bytes);
			}
		}
		else
		{
			super.setString(string, codePage);
		}
	}
	
}
