/*
 * A composite element whose children sit back to back, so its length is the sum of theirs and each
 * child's offset follows the one before. setElements must run first, because every other method
 * walks mElements. Byte reads join the children's bytes, byte writes split the source across the
 * children in order, and clear, setOffset and transCodePage are passed down to each child. find
 * resolves plain names by a depth-first search and resolves paths such as "a/b[2]/c" step by step
 * through get.
 */
package ibus.jcon.struct;

import java.util.StringTokenizer;

public abstract class CommareaList extends Commarea
{
    private Commarea mElements[];

    public static abstract class
    Spec extends Commarea.Spec
    {
    
        public Spec(String name)
        {
            super(name);
        }
    }

    protected
    CommareaList(
        String name,
        Commarea parent,
        int offset)
    {
        super(name, parent, offset);
    }

    public void
    clear()
    {
        for (int i = 0; i < getElementCount(); i++)
        {
            getElements()[i].clear();
        }
    }

    public void
    dumpChild(String codePage, int tab)
    {
        for(int i = 0; i < mElements.length; i++)
        {
            mElements[i].dump(codePage, tab);
        }
    }

    public Commarea
    find(String name)
    {
        Commarea commarea = null;
        Commarea result = null;

        if(getName().equals(name))
        {
            result = this;
        }
        else if((name.indexOf('/') > 0) || (name.indexOf('[') > 0))
        {
            StringTokenizer ptr;
            // Delimiters are discarded, so "rec/items[2]/amt" yields "rec", "items", "2" and
            // "amt". The first token is found anywhere below this list, and parseName applies each
            // later token to the previous result.
            ptr = new StringTokenizer(name, "/[]");

            // get first element
            commarea = find(ptr.nextToken());

            if (commarea == null)
            {
                throw new JCNoSuchNameException(name);
            }

            while(ptr.hasMoreTokens())
            {
                String parsedName = ptr.nextToken();

                commarea = parseName(name, parsedName, commarea);
            }

            if(commarea == null)
            {
                throw new JCNoSuchNameException(name);
            }

            result = commarea;
        }
        else
        {
            // Each child searches its own subtree in turn and the first match wins; null means no
            // match anywhere.
            for(int i = 0; i < getElementCount(); i++)
            {
                // null, if can not find
                result = getElements()[i].find(name);
    
                if (result != null)
                {
                    break;
                }
            }
        }
    
        return result;
    }

    public Commarea[]
    getElements()
    {
        return mElements;
    }

    public Commarea
    get(int index)
    {
        return mElements[index];
    }

    public byte [] 
    getBytes() 
    {
        byte bytes[] = new byte[getLength()];

        int offset = 0;

        for (int i = 0; i < mElements.length; i++) 
        {
            byte[] bytesTemp = mElements[i].getBytes();

            System.arraycopy(bytesTemp, 0, bytes, offset, bytesTemp.length);

            offset += bytesTemp.length;
        }

        return bytes;
    }

    public int
    getElementCount()
    {
        return mElements.length;
    }

    private Commarea 
    parseName(String fullName, String key, Commarea source) 
    {
        if(key.charAt(0) == '/')
        {
            key = key.substring(1);
        }

        Commarea commarea = null;

        try
        {
            // A numeric token selects by position and any other token by name; a bad index or an
            // unknown name is reported with the full path.
            int index = Integer.parseInt(key);

            try
            {
                commarea = source.get(index);
            }
            catch(ArrayIndexOutOfBoundsException e)
            {
                throw new JCNoSuchNameException(fullName);
            }
        }
        catch(NumberFormatException e)
        {
            try
            {
                commarea = source.get(key);
            }
            catch(JCNoSuchNameException e2)
            {
                throw new JCNoSuchNameException(fullName);
            }
        }
        return commarea;
    }

    protected void
    setBytes(byte srcbytes[], int start, int length) 
    {
        int offset = start;
        int left = length;

        // Each child receives the next slice of the source. With child lengths 4 and 6 and length
        // 7, the first child gets 4 bytes from start, the second gets 3 bytes from start+4, and
        // any later children are skipped.
        for (int i = 0; i < mElements.length && left > 0; i++) 
        {
            int elemlength = mElements[i].getLength();
            mElements[i].setBytes(srcbytes, offset, Math.min(elemlength, left));
            offset += elemlength;
            left -= elemlength;
        }
    }

    protected void
    setElements(Commarea[] elements)
    {
        // The given array is kept itself, not copied, and the list length becomes the sum of the
        // child lengths.
        mElements = elements;

        int length = 0;

        for(int i = 0; i < mElements.length; i++)
        {
            length += mElements[i].getLength();
        }
        setLength(length);
    }

    protected void
    setOffset(int offset)
    {
        super.setOffset(offset);

        for(int i = 0; i < mElements.length; i++)
        {
            // Offsets are assigned cumulatively from the new offset, so the children stay
            // contiguous.
            mElements[i].setOffset(offset);

            offset += mElements[i].getLength();
        }
    }

    public void 
    transCodePage(String prevCP, String nextCP) 
    	throws JCInvalidValueException
    {
        for (int i = 0; i < mElements.length; i++) 
        {
            mElements[i].transCodePage(prevCP, nextCP);
        }
    }
}
