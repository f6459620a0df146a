/*
 * A fixed-length text field whose reads drop the trailing padding while keeping any leading
 * spaces; writes go to CommareaField unchanged.
 */
package ibus.jcon.struct;

/**
 * The "CommareaString" represents in-memory implementation for 'string'.
 */
public class CommareaString extends CommareaField
{
    public static class Spec extends CommareaField.Spec
    {
        public Spec(String name, int length)
        {
            super(name, length);
        }

        protected Commarea create(
            Commarea parent,
            int offset)
        {
            return new CommareaString(getName(), parent, offset, getLength());
        }
    }

    protected CommareaString(
        String name,
        Commarea parent,
        int offset,
        int length)

    {
        super(name, parent, offset, length);
    
        setType(Commarea.STRING);
    }

    public String
    getString(String codePage) 
    	throws JCInvalidValueException
    {
        String string = super.getString(codePage);

        // A null from the superclass is returned as it is.
        if (string != null) 
        {
            int strLength = string.length();
            char chars[] = new char[strLength];

            string.getChars(0, strLength, chars, 0);

            // Scans from the end past ASCII spaces and U+3000 ideographic spaces: "AB  " gives
            // "AB", an all-blank value gives "", and an empty string skips the loop and stays
            // empty.
            for (int i = strLength - 1; i >= 0; i--) 
            {
            	// 뒤쪽 공백(전각 포함)을 제거하며, 전부 공백이면 빈 문자열을 리턴.
                if ((chars[i] == 0x3000) || (chars[i] == ' ')) 
                {
                    if(i == 0)
                    {
                        string = "";
                        break;
                    }
                    continue;
                } 
                else 
                {
                    string = string.substring(0, i + 1);
                    break;
                }
            }
        }
        return string;
    }

    public void
    setString(String str, String codePage)
    	throws JCInvalidValueException
    {
        super.setString(str, codePage);
    }
}
