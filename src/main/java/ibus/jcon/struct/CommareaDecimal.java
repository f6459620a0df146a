/*
 * Handles the sign and the implied decimal point for numeric fields, and leaves each subclass to
 * turn a bare digit string into stored bytes through setValue and back through getValue. setString
 * records a leading plus or minus in fSigned, pads or cuts the fraction to the scale and drops the
 * dot before calling setValue. getString takes the digits from getValue, puts the dot back before
 * the last scale digits and prefixes a minus when fSigned says so. The int, long, BigDecimal and
 * formatted accessors all pass through these two string methods.
 */
package ibus.jcon.struct;

import ibus.jcon.util.Formatter;

import java.math.BigDecimal;

/**
 * The "CommareaDecimal" represents in-memory implementation "decimal" type.
 */
public abstract class CommareaDecimal extends CommareaField
{
    public static final int PLUS = 1;
    public static final int MINUS = -1;
    public static final int ZERO = 0;

    /**
     * Created on the first call to getFormatter and reused after that.
     */
    Formatter fFormatter = null;
    /**
     * Count of digits after the implied decimal point; digit strings exchanged with subclasses
     * carry no dot.
     */
    int fScale = 0;
    /**
     * Sign of the current value, set by setString before setValue runs so that a subclass can read
     * it; a subclass may also set it while decoding.
     */
    int fSigned = PLUS;

    /**
     * Construct a decimal field specification.
     */
    public static abstract class Spec extends CommareaField.Spec
    {
    	private int fScale;

        public Spec(String name)
        {
            super(name);
        }

        public Spec(String name, int length)
        {
            super(name, length);
        }

        public Spec(String name, int length, int scale)
        {
            super(name, length);
            fScale = scale;
        }

        public int getScale()
        {
            return fScale;
        }

        public void setScale(int scale)
        {
            fScale = scale;
        }

    }

    protected
    CommareaDecimal(
        String name,
        Commarea parent,
        int offset,
        int length)
    {
        super(name, parent, offset, length);
        fScale = 0;
    }

    protected CommareaDecimal(
        String name,
        Commarea parent,
        int offset,
        int length,
        int scale)
    {
        super(name, parent, offset, length);

        fScale = scale;
    }

    /**
     * Add preceding ZERO characters.
     */
    protected String 
    addPrecedingZero(String text) 
    {
        // Left-pads with '0' to the field length, so "42" with length 5 gives "00042"; text longer
        // than the field keeps only its first getLength characters.
        char buf[] = new char[getLength()]; 

        int strLength = text.length();

        for (int i = 0; i < getLength() - strLength; i++) 
        {
            buf[i] = '0';
        }
    
        text.getChars(0, Math.min(getLength(), strLength), buf,
                  Math.max(0, getLength() - strLength));

        return new String(buf);
    }

    public void clear() 
    {
        try 
        {
            // Writes zero through the default code page; any JCInvalidValueException is dropped.
            setValue("0");
        } 
        catch (JCInvalidValueException e) 
        {
            // ignored
        }
    }

    /** 데이터를 BigDecimal형태로 리턴함.
     * 
     */
    public BigDecimal
    getBigDecimal()
        throws JCInvalidValueException
    {
        try
        {
            // The text already includes the dot and sign added by getString, so the BigDecimal
            // keeps the field's scale.
            return new BigDecimal(getString());
        }
        catch(NumberFormatException e)
        {
            throw new JCInvalidValueException();
        }
    }

    /** 데이터를 입력받은 형태로 변환하여 리턴함.
     * @param format 숫자 포맷.
     * @return 변환한 결과.
     */
    public String 
    getFormatString(int format)
        throws JCInvalidValueException
    {
        String origin = getString();
        return getFormatter().format(origin, format);
    }

    /** 숫자 Formatter를 리턴 (디폴트 Format).
     * @return 숫자 Formatter
     */
    protected Formatter 
    getFormatter()
    {
        if (fFormatter == null)
        {
            fFormatter = new Formatter();
        }

        return fFormatter;
    }

    /** 데이터를 Int형으로 변환하여 리턴함.
     * @return 변환값.
     */
    public int getInt()
        throws JCInvalidValueException
    {
        try
        {
            // With a scale above zero, getString always contains a dot, which parseInt rejects, so
            // this method and getLong then throw JCInvalidValueException.
            return Integer.parseInt(getString());
        }
        catch(NumberFormatException e)
        {
            throw new JCInvalidValueException();
        }
    }

    public long getLong()
        throws JCInvalidValueException
    {
        try
        {
            return Long.parseLong(getString());
        }
        catch(NumberFormatException e)
        {
            throw new JCInvalidValueException();
        }
    }

    protected int getScale()
    {
        return fScale;
    }

    protected int
    getSigned()
    {
        return fSigned;
    }

    /**
     * Convert raw data into string.
     */
    public String 
    getString(String codePage) 
        throws JCInvalidValueException 
    {
        String rawStr = getValue(codePage);

        StringBuffer buf = new StringBuffer(rawStr);

        // Fewer digits than the scale leave no place for the dot, so the value is rejected.
        if (rawStr.length() < fScale)
        {
            throw new JCInvalidValueException();
        }

        if ((fScale > 0)) 
        {
            // With scale 2 and raw "12345" the dot goes before index 3, giving "123.45"; a MINUS
            // sign then makes "-123.45".
            buf.insert(rawStr.length() - fScale, '.');
        }

        if (getSigned() == MINUS)
        {
            buf.insert(0, "-");
        }

        return buf.toString();
    }

    protected String 
    getValue() 
        throws JCInvalidValueException 
    {
        return getValue(Commarea.getDefaultCodePage());
    }

    protected abstract String 
    getValue(String codePage) 
        throws JCInvalidValueException;

    public void 
    setBigDecimal(BigDecimal bdValue)
        throws JCInvalidValueException
    {
        // toPlainString avoids exponent notation, which setString could not split at the dot.
        setString(bdValue.toPlainString());
    }

    public void 
    setFormatString(String value)
        throws JCInvalidValueException
    {
        setString(getFormatter().parse(value));
    }

    public void 
    setInt(int intValue)
        throws JCInvalidValueException
    {
        setString(Integer.toString(intValue));
    }

    public void
    setLong(long longValue)
        throws JCInvalidValueException
    {
        setString(Long.toString(longValue));
    }

    protected void 
    setScale(int scale)
    {
        fScale = scale;
    }

    protected void
    setSigned(int signed)
    {
        fSigned = signed;
    }

    /**
     * Set user data.
     */
    public void 
    setString(String text, String codePage) 
        throws JCInvalidValueException
    {
        if (text.startsWith("+")) 
        {
            setSigned(PLUS);
            text = text.substring(1);
        } 
        else if (text.startsWith("-")) 
        {
            setSigned(MINUS);
            text = text.substring(1);
        } 
        else 
        {
            setSigned(PLUS);
        }

        // if scale > 0, put decimal points when parse 
        int dotIndex = text.indexOf('.');

        String beforeDot, afterDot;
        if (dotIndex >= 0)
        {
            beforeDot = text.substring(0, dotIndex);
            afterDot = text.substring(dotIndex+1);
        }
        else
        {
            beforeDot = text;
            afterDot = "";
        }

        // use up at scale parts
        // e.g. text = "123.12345" -> 123.1234
        if (afterDot.length() > getScale())
        {
            // Extra fraction digits are cut, not rounded: "123.12345" with scale 4 keeps "1234",
            // and with scale 0 "12.7" becomes "12".
            afterDot = afterDot.substring(0, getScale());
        }
        else if(afterDot.length() < getScale())
        {
            // e.g. text = "123.1" -> 123.1000
            int gap = getScale() - afterDot.length();

            for(int i = 0; i < gap; i++)
            {
                afterDot += "0";
            }
        }

        // For example, "-123.1" with scale 3 sets MINUS, keeps "123" before the dot and pads "1"
        // to "100", so the subclass receives "123100".
        String value = beforeDot + afterDot;

        setValue(value, codePage);
    }

    protected void
    setValue(String text)
        throws JCInvalidValueException
    {
        setValue(text, Commarea.getDefaultCodePage());
    }

    protected abstract void 
    setValue(String value, String codePage) 
        throws JCInvalidValueException;

    /**
     * Remove preceding ZERO characters.
     */
    protected String 
    trimPrecedingZero(String text) 
    {
        // Removes leading zeros but always keeps at least scale plus one characters, so getString
        // has a digit in front of the dot; "000012" with scale 2 loses three zeros and gives
        // "012", which reads as "0.12".
        char charArray[] =  text.toCharArray();

        int index = 0;
        for (int i = 0; i < charArray.length - fScale - 1; i++) 
        {
            if (charArray[i] != '0') break;
            index++;
        }

        // With a non-negative scale the loop cannot use up every character, so only empty text
        // reaches this branch and gets "0".
        if (charArray.length == index)
        {
            return "0";
        }
        else
        {
            return new String(charArray, index, charArray.length - index); 
        }
    }

}
