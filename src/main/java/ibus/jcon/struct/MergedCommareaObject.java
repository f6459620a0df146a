package ibus.jcon.struct;

/**
 *	<p>
 *
 *	여러 Commarea 를 하나로 묶어 외부 Program 호출에 사용하는 클래스.
 */


public class MergedCommareaObject extends CommareaObject {
	
	/**
	 * 일반적인 Constructor
	 */
	public MergedCommareaObject() {
		super();
	}

	/**
	 * 일반적인 Constructor
	 *
	 * @param programId
	 * @param tranId
	 */
	public MergedCommareaObject( String programId, String tranId ) {
		super( programId, tranId );
	}

	/**
	 * Merging 되는 객체에 관한 Commarea 제작을 금지하기 위해 "return null". 정적 메소드인 merge() 의 내부에서
	 * CommareaStruct.Spec 를 통해 직접 설정한다.
	 */
	protected Commarea createCommarea() {
		return null;
	}

	/**
	 *	기본 MergedObjects 를 하나의 CommareaObject 로 묶는다.
	 *
	 *	@param name The name of the commarea to be created
	 *	@param elements The array of commareas to be merged
	 *	@return CommareaObject The merged CommareaObject
	 */
	public static CommareaObject merge( String name, Commarea[] elements ) {
		// Without explicit ids, the program and transaction ids are empty strings.
		return merge( name, "", "", elements );
	}

	/**
	 *	기본 MergedObjects 를 하나의 CommareaObject 로 묶는다.
	 *
	 *	@param name The name of the commarea to be created
	 *	@param objects The array of objects to be merged
	 *	@return CommareaObject The merged CommareaObject
	 */
	public static CommareaObject merge( String name, CommareaObject[] objects ) {
		// Without explicit ids, the program and transaction ids are empty strings.
		return merge( name, "", "", objects );
	}

 	/**
	 *	기본 MergedObjects 를 하나의 CommareaObject 로 묶는다.
	 *
	 *	@param name The name of the commarea to be created
	 *	@param programId The target program name
	 *	@param tranId The transaction id
	 *	@param elements The array of commareas to be merged
	 *	@return CommareaObject The merged CommareaObject
	 */
	public static CommareaObject merge( String name, String programId, String tranId, Commarea[] elements ) {
		// createCommarea returns null here, so the commarea comes only from setCommarea below.
		MergedCommareaObject mco = new MergedCommareaObject( programId, tranId );
		// The struct spec declares no fields of its own, and merge(elements) builds the commarea
		// from the given elements.
		mco.setCommarea( new CommareaStruct.Spec( name, new Commarea.Spec[0] ).merge( elements ) );
		return mco;
	}

	/**
	 *	기본 MergedObjects 를 하나의 CommareaObject 로 묶는다.
	 *
	 *	@param name The name of the commarea to be created
	 *	@param programId The target program name
	 *	@param tranId The transaction id
	 *	@param objects The array of objects to be merged
	 *	@return CommareaObject The merged CommareaObject
	 */
	public static CommareaObject merge( String name, String programId, String tranId, CommareaObject[] objects ) {
		// Keeps array order: element i is the current commarea of objects[i].
		Commarea[] elements = new Commarea[objects.length];
		for ( int i = 0; i < elements.length; i++ )
			elements[i] = objects[i].getCommarea();

		return merge( name, programId, tranId, elements );
	}

}
