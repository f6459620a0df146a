/*
 * A text field that right-aligns its value. setString trims whitespace from both ends and adds
 * leading spaces up to the field length before storing the text through CommareaField.
 */
package ibus.jcon.struct;

/**
 * The "CommareaMaskPic" represents in-memory implementation for 'maskpic'.
 */
public class CommareaMaskPic extends CommareaField
{
    public static class Spec extends CommareaField.Spec
    {
        public Spec(String name, int length)
        {
            super(name, length);
        }

        protected Commarea create(Commarea parent, int offset)
        {
            return new CommareaMaskPic(getName(), parent, offset, getLength());
        }
    }

    protected CommareaMaskPic(
        String name,
        Commarea parent,
        int offset,
        int length)
    {
        super(name, parent, offset, length);
    
        setType(Commarea.MASK_PIC);
    }

    public void
    setString(String str, String codePage) 
    	throws JCInvalidValueException
    {
        // trim first...
        str = str.trim();

        // With length 6, " 12 " becomes "12" and then "    12"; text at least as long as the field
        // is passed on unchanged.
        if (str.length() < getLength()) 
        {
            StringBuffer buf = new StringBuffer(str);

            for (int i = 0; i < getLength() - str.length(); i++) 
            {
                buf.insert(0, ' ');
            }

            str = buf.toString();
        }

        super.setString(str, codePage);
    }

}
