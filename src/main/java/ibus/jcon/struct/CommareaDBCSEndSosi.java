/*
 * DBCS field typed DBCS_END_SOSI that pads the text with spaces, which the parent setString then
 * widens to full width, before encoding.
 */
package ibus.jcon.struct;

public class CommareaDBCSEndSosi extends CommareaDBCS {
	public static class Spec extends CommareaDBCS.Spec
	{
		public Spec(String argName, int argLength)
		{
			super(argName, argLength);
		}

		public Spec(String argName, int argLength, boolean argConvertable)
		{
			super(argName, argLength, argConvertable);
		}

		protected Commarea create(Commarea argParent, int argOffset) {
			return new CommareaDBCSEndSosi(getName(), argParent, argOffset, getLength(), mConvertable);
		}
	}

	protected CommareaDBCSEndSosi(String argName, Commarea argParent, int argOffset, int argLength)
	{
		super(argName, argParent, argOffset, argLength);
		setType(Commarea.DBCS_END_SOSI);
	}

	protected CommareaDBCSEndSosi(String argName, Commarea argParent, int argOffset, int argLength, boolean argConvertable)
	{
		super(argName, argParent, argOffset, argLength, argConvertable);
		setType(Commarea.DBCS_END_SOSI);
	}

	public void setString(String argStr, String argCodePage) throws JCInvalidValueException {
		StringBuffer newStr = new StringBuffer(argStr);
		// Appends getLength()/2 - length - 1 spaces: a 10-byte field given "AB" gets 10/2-2-1 = 2,
		// giving four characters; text that is already that long gets none.
		for(int i =0 ; i < getLength()/2-argStr.length()-1 ; i++) {
			newStr.append(' ');
		}
		super.setString(newStr.toString(), argCodePage);
	}
}
