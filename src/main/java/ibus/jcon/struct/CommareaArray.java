package ibus.jcon.struct;

/**
 * An array of elements built from one element Spec and laid out back to back.
 */
public class CommareaArray extends CommareaList {

	private Commarea.Spec mSpec;		//배열 요소의 스펙

   /**
	* CommareaArray 스펙 클래스.
	*/
	public static class Spec extends CommareaList.Spec {
		private Commarea.Spec mSpec;
		private int mArraySize;


	   /**
		* 어레이 스펙 생성자.
		* @param argName				스펙의 이름
		* @param argArraySize			배열 size
		* @param argSpec				요소 Commarea 스펙의 설정
		*/
		public Spec(String argName, int argArraySize, Commarea.Spec argSpec) {
			super(argName);
			mSpec = argSpec;
			mArraySize = argArraySize;
		}
	   /**
		* Commarea의 생성
		* @param argParent				상위 Commarea
		* @param argOffset				Offset 설정
		*/
		protected Commarea create(Commarea argParent, int argOffset) {
			CommareaArray tParent = new CommareaArray(getName(), argParent, argOffset);
			Commarea [] tElements = new Commarea[mArraySize];

			// Each element starts where the previous one ends. With element length 5 and offset
			// 10, the elements start at 10, 15 and 20.
			for(int i = 0; i < mArraySize; i++) {
				tElements[i] = mSpec.create(tParent, argOffset);
				argOffset = argOffset + tElements[i].getLength();
			}

			tParent.setElements(tElements);
			tParent.setSpec(mSpec);
			return tParent;
		}
	}

	/**
	 * Constructor
	 */
	protected CommareaArray(String argName, Commarea argParent, int argOffset) {
		super(argName, argParent, argOffset);
		setType(Commarea.ARRAY);
	}

	/**
	 * Commarea Array 길이를 가져온다.
	 * @return 배열 요소 개수
	 */
	public int getArrayLength() {
		return getElements().length;
	}

	/**
	 * 요소 Spec을 가져온다.
	 * @return 요소 Spec
	 */
	protected Commarea.Spec getSpec() {
		return mSpec;
	}

	/**
	 * Commarea Array의 길이를 설정한다.
	 * @param argArrayLength		array의 길이를 설정한다.
	 */
	public void setArrayLength(int argArrayLength) {
		Commarea [] tElements;
		int tOffset = getOffset(), i;

		tElements = new Commarea[argArrayLength];

		// Replaces every element with a new one, so earlier element values are not kept.
		for(i = 0; i < argArrayLength; i++) {
			tElements[i] = getSpec().create();
			tElements[i].setOffset(tOffset);
			tOffset = tOffset + tElements[i].getLength();
		}

		setElements(tElements);
	}

	/**
	 * 요소 스펙을 설정한다.
	 * @param argSpec
	 */
	protected void setSpec(Commarea.Spec argSpec) {
		mSpec = argSpec;
	}
}
