package ibus.jcon.struct;

/**
 * 테스트용 레코드: 주어진 요소 스펙으로 CommareaStruct 를 만든다.
 */
public class TestRecord extends CommareaObject {

	private String mName;
	private Commarea.Spec[] mSpecs;

	public TestRecord(String argName, Commarea.Spec[] argSpecs) {
		mName = argName;
		mSpecs = argSpecs;
	}

	protected Commarea createCommarea() {
		return new CommareaStruct.Spec(mName, mSpecs).create();
	}
}
