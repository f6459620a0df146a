/*
 * Stores an unsigned number as its digit characters, encoded in the given code page and
 * zero-filled on the left to the field length. Writing rejects a negative sign and any digit
 * string longer than the field. Reading decodes the bytes and strips leading zeros, and
 * CommareaDecimal then inserts the dot.
 */
package ibus.jcon.struct;

import ibus.jcon.common.JCUnsupportedEncodingException;

import java.io.UnsupportedEncodingException;

/**
 * The "CommareaNumeric" represents in-memory implementation for 'numeric'.
 */
public class CommareaNumeric extends CommareaDecimal
{
    public static class Spec extends CommareaDecimal.Spec
    {
        public  Spec(String name, int length)
        {
            super(name, length);
        }

        public  Spec(String name, int length, int scale)
        {
            super(name, length, scale);
        }

        protected Commarea create(
            Commarea parent,
            int offset)
        {
            return new CommareaNumeric(getName(), parent, offset, getLength(), getScale());
        }
    }

    protected CommareaNumeric(
        String name,
        Commarea parent,
        int offset,
        int length,
        int scale)
    {
        super(name, parent, offset, length, scale);

        setType(Commarea.NUMERIC);
    }


    protected String
    getValue(String codePage)
        throws JCInvalidValueException
    {
        if ( getBytes() == null )
        {
            throw new JCInvalidValueException();
        }
        
        try
        {
            // With length 5 and scale 2, the stored "00350" trims to "350", which getString shows
            // as "3.50".
            return trimPrecedingZero(new String(getBytes(), codePage));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new JCUnsupportedEncodingException();
        }
    }

    protected void
    setValue(String str, String codePage) 
        throws JCInvalidValueException
    {
        if(getSigned() == MINUS)
        {
            throw new JCInvalidValueException();
        }

        // The check runs before zero padding, so a digit string of exactly the field length is
        // accepted as it is.
        if (str.length() > getLength()) 
        {
            throw new JCInvalidLengthException();
        }

        str = addPrecedingZero(str);

        int length = getLength();

        byte bytes[] = new byte[length];

        byte[] bytesTemp;

        if (codePage == null)
        {
            // A null code page falls back to the platform default charset.
            bytesTemp = str.getBytes();
        }
        else
        {
            try
            {
                bytesTemp = str.getBytes(codePage);
            }
            catch (UnsupportedEncodingException e)
            {
                throw new JCUnsupportedEncodingException();
            }
        }

        // Only the first getLength bytes are kept, since an encoding may produce more bytes than
        // characters.
        System.arraycopy(
            bytesTemp,
            0,
            bytes,
            0,
            Math.min(bytesTemp.length, bytes.length));

        setBytes(bytes);
    }
    
}
