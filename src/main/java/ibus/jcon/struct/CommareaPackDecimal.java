package ibus.jcon.struct;

/**
 * The "CommareaPackDecimal" represents in-memory implementation for 'pack_decimal'.
 */
public class CommareaPackDecimal extends CommareaDecimal
{
    public static class Spec extends CommareaDecimal.Spec
    {
        public Spec(
            String name,
            int iLength)
        {
            this(name, iLength, 0);
        }

        public Spec(
            String name,
            int iLength,
            int fLength)
        {
            super(name);

            int length = iLength + 1;

            // Two digits are packed per byte, and the last byte holds one digit plus the sign
            // nibble, so the sign is counted with the digits before rounding up. For example, 5
            // digits and a sign make 6 nibbles, giving 3 bytes, and 6 digits and a sign round up
            // to 8, giving 4 bytes.
            if (length % 2 != 0)
            {
                length++;
            }

            setLength(length/2);
            setScale(fLength);
        }

        protected Commarea
        create(
            Commarea parent, 
            int offset)
        {
            return new CommareaPackDecimal(getName(), parent, offset, getLength(), getScale());
        }
    }

    protected CommareaPackDecimal(
        String name,
        Commarea parent,
        int offset,
        int length,
        int scale)
    {
        super(name, parent, offset, length, scale);

        setType(Commarea.PACK_DECIMAL);
    }

    protected String
    getValue(String codePage)
        throws JCInvalidValueException
    {
        StringBuffer buffer = new StringBuffer();

        byte[] rawData =  getBytes();

        if ( rawData == null )
        {
            throw new JCInvalidValueException();
        }

        for (int i = 0; i < rawData.length - 1; i++) 
        {
            // The byte is sign-extended to int before the shift, and the & 0x0f keeps only the
            // high nibble.
            int digit = (rawData[i] >>> 4) & 0x0f;
            buffer.append(digit);
            digit= rawData[i] & 0x0f;
            buffer.append(digit);
        }

        // last byte: high nibble is a digit, low nibble is the sign
        int digit = (rawData[rawData.length - 1] >>> 4) & 0x0f;
        buffer.append(digit);

        // Zeros are trimmed before the sign is checked. 0x0D sets MINUS and 0x0C sets PLUS, and
        // any other sign nibble is rejected. Reading therefore sets fSigned, which getString then
        // uses.
        buffer = new StringBuffer(trimPrecedingZero(buffer.toString()));

        if ((rawData[rawData.length - 1] & 0x0f) == 0x0d)
        {
            setSigned(MINUS);
        }
        else if ((rawData[rawData.length - 1] & 0x0f) == 0x0c)
        {
            setSigned(PLUS);
        }
        else
        {
            throw new JCInvalidValueException();
        }

        return buffer.toString();
    }

    /**
     *
     * Set PackedDecimal Value
     *
     * Checked value.
     * If invalid value, then exception will be occur.
     */
    protected void
    setValue(String value, String codePage)
        throws JCInvalidValueException
    {
        byte rawData[] = new byte[getLength()];

        int signed;
        if(getSigned() == MINUS)
        {
            signed = 0x0d;
        }
        else
        {
            signed = 0x0c;
        }

        try
        {
            // The last digit goes in the high nibble beside the sign, and the rest fill right to
            // left, two per byte, with unused nibbles left zero. With 3 bytes, "1234" becomes 01
            // 23 4C.
            int hb = Integer.parseInt("" + value.charAt(value.length() - 1));
            rawData[rawData.length - 1] = (byte)((hb << 4) & 0xf0 | signed);

            int numIndex = value.length() - 2;

            for (int i = rawData.length - 2; i >= 0; i--) 
            {
                hb = 0;
                int lb = 0;

                if (numIndex >= 0) 
                {
                    lb = Integer.parseInt("" + value.charAt(numIndex));
                    numIndex--;

                    if (numIndex >= 0) 
                    {
                        hb = Integer.parseInt("" + value.charAt(numIndex));
                        numIndex--;
                    } 
                }
            
                rawData[i] = (byte)((hb << 4) & 0xf0 | lb);
            }

            // Digits left over after every byte is filled throw JCInvalidLengthException. A
            // non-digit character throws NumberFormatException, which is reported as
            // JCInvalidValueException.
            if (numIndex >= 0)
            {
                throw new JCInvalidLengthException();
            }
        }
        catch(NumberFormatException e)
        {
            throw new JCInvalidValueException();
        }

        setBytes(rawData);
    }
}
