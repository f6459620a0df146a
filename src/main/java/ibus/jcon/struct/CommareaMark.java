/*
 * A named marker element that takes up no bytes: it reads as an empty array and ignores any bytes
 * written to it, so it adds zero to a parent's length.
 */
package ibus.jcon.struct;

/**
 * The "CommareaMark" represents in-memory implementation for 'mark'.
 */
public class CommareaMark extends Commarea
{
    public static class Spec extends Commarea.Spec
    {
        public Spec(String name)
        {
            super(name);
        }

        protected Commarea create(Commarea parent, int offset)
        {
            return new CommareaMark(getName(), parent, offset);
        }
    }

    protected 
    CommareaMark(String name, Commarea parent, int offset)
    {
        super(name, parent, offset);
    
        setType(Commarea.MARK);
    }

    public byte[]
    getBytes()
    {
        return new byte[0]; 
    }

    /**
     * There is no storage, so incoming bytes are dropped.
     */
    protected void
    setBytes(byte[] bytes, int start, int length)
    {
    }

}
