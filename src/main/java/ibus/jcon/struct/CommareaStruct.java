/*
 * Builds and navigates a record of named children laid out in declaration order. Spec checks that
 * sibling names are unique. create instantiates each child spec at a running offset and passes the
 * array to setElements, so the struct's length becomes the sum of the children's. get walks
 * slash-separated paths one level per call.
 */
package ibus.jcon.struct;

/**
 * The "CommareaStruct" represents in-memory implementation for 'struct'.
 */
public class CommareaStruct extends CommareaList
{
    public static class Spec extends CommareaList.Spec
    {
        private Commarea.Spec fElements[];

        public Spec(
            String name,
            Commarea.Spec elements[])
        {
            super(name);

            fElements = elements;

            // Check duplicate name
            for(int i = 0; i < fElements.length; i++)
            {
                int count = 0;
		
                for(int j = i + 1; j < fElements.length; j++)
                {
                    if(fElements[i].getName().equals(
                        fElements[j].getName()))
                    {
                        count++;
                    }
                }
		
                if(count > 0)
                {
                    throw new JCDuplicateNameException(fElements[i].getName());
                }
            }
        }

        protected Commarea
        create(
            Commarea parent,
            int offset)
        {
            CommareaStruct struct = 
                new CommareaStruct(getName(), parent, offset);

            Commarea elements[] = new Commarea[fElements.length];
            for (int i = 0; i < fElements.length; i++) 
            {
                // Each child gets the new struct as parent before the struct's element array is
                // set, and each child's offset is the previous offset plus the previous child's
                // length.
                elements[i] = 
                    fElements[i].create(struct, offset);

                offset += elements[i].getLength();
            }

            struct.setElements(elements);

            return struct;
        }

        /**
         * Merge list elements into a struct.
         */
        public Commarea	                 
        merge(Commarea elements[])
        {
            int offset = 0;

            CommareaStruct struct = (CommareaStruct)create();

            for (int i = 0; i < elements.length; i++)
            {
                // The given elements are renumbered from offset 0 in order and then become the
                // struct's children through setElements.
                elements[i].setOffset(offset);
                offset += elements[i].getLength();
            }

            struct.setElements(elements);

            return struct;
        }
    }

    protected
    CommareaStruct(
        String name,
        Commarea parent,
        int offset)
    {
        super(name, parent, offset);

        setType(Commarea.STRUCT);
    }

    /**
     * Get a child element by name ("name" or "name/child").
     */
    public Commarea 
    get(String name)
    {
        String childName = null;

        // Only the first '/' splits the name, so "hdr/code/x" looks up "hdr" here and passes
        // "code/x" to that child's get.
        int index = name.indexOf('/');

        if(index >= 0)
        {
            childName = name.substring(index + 1);

            name = name.substring(0, index);
        }

        int count = getElementCount();

        for (int i = 0; i < count; i++) 
        {
            Commarea commarea = get(i);

            if (commarea.getName().equals(name)) 
            {
                if(childName == null)
                {
                    return commarea;
                }
                else
                {
                    return commarea.get(childName);
                }
            }
        }
        // The exception carries only the segment not found at this level, not the whole path.
        throw new JCNoSuchNameException(name);
    }
}
