/*
 * A leaf element that owns a byte buffer, sized once from the length given to the constructor.
 * getBytes hands out a copy, and setBytes copies in at most the buffer's size from the given start
 * index.
 */
package ibus.jcon.struct;

public abstract class
CommareaField extends Commarea
{
	private byte mBytes[];

	public static abstract class
	Spec extends Commarea.Spec
	{
		private int mLength;

		public
		Spec(String name)
		{
			super(name);
		}

		public
		Spec(
			String name,
			int length)
		{
			super(name);

			mLength = length;
		}

		public int
		getLength()
		{
			return mLength;
		}

		public void
		setLength(
			int length)
		{
			mLength = length;
		}
	}

	protected
	CommareaField(
		String name,
		Commarea parent,
		int offset,
		int length)
	{
		super(name, parent, offset);

		setLength(length);
		mBytes = new byte[length];
	}

	public Commarea
	find(String name)
	{
		// A leaf has no children to search, so it matches only its own name.
		if ( getName().equals(name) )
		{
			return this;
		}
		else
		{
			return null;
		}
	}

	public byte[]
	getBytes()
	{
		byte[] bytes = new byte[mBytes.length];
		System.arraycopy(mBytes, 0, bytes, 0, mBytes.length);

		return bytes;
	}

	protected void
	setBytes(
		byte[] bytes,
		int start,
		int length)
	{
		if (length > 0)
		{
			// Only the first min(length, buffer size) bytes change; the rest keep their old
			// contents.
			System.arraycopy(
				bytes,
				start,
				mBytes,
				0,
				Math.min(length, mBytes.length));

		}
	}

	public void 
	transCodePage(String prevCP, String nextCP) 
		throws JCInvalidValueException
	{
		  // Re-encodes the field by decoding with the old code page and encoding the text with the
		  // new one.
		  setString(getString(prevCP), nextCP);
	}
}
