/*
 * Pairs a program ID and a transaction ID with a commarea that the subclass's createCommarea
 * builds on first use. getLength also triggers that build. setCommarea replaces the instance, and
 * passing null causes a fresh build on the next getCommarea.
 */
package ibus.jcon.struct;

public abstract class
CommareaObject
{
	private String mProgramID;
	private String mTranID;
	private Commarea mCommarea = null;

	public
	CommareaObject()
	{
    }
    
	public
	CommareaObject(
		String programID,
		String tranID)
	{
		setProgramID(programID);
		setTranID(tranID);
	}

	protected abstract Commarea createCommarea();

	public Commarea
	getCommarea()
	{
		if ( mCommarea == null)
		{
			mCommarea = createCommarea();
		}

		return mCommarea;
	}

	public int
	getLength()
	{
		return getCommarea().getLength();
	}

	public String
	getProgramID()
	{
		return mProgramID;
	}

	public String
	getTranID()
	{
		return mTranID;
	}

	public void
	setCommarea(
		Commarea commarea)
	{
		mCommarea = commarea;
	}

	public void
	setProgramID(
		String programID)
	{
		mProgramID = programID;
	}

	public void
	setTranID(
		String tranID)
	{
		mTranID = tranID;
	}

}
