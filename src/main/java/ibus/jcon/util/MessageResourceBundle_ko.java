package ibus.jcon.util;

import java.util.ListResourceBundle;

/*
 * 일반적인 에러 메시지와 status message 의 정보를 가지고 있는 정적 객체
 *
 * @see Messages
 */

public class MessageResourceBundle_ko extends ListResourceBundle {
    protected Object[][] getContents() {
		return contents;
    }

    /**
     * Keys msg8 and msg9 are absent. Looking one up throws MissingResourceException unless a
     * parent bundle has it. msg3 and msg5 take a {0} argument.
     */
    static final Object[][] contents = {
        {"msg1",    "지원되지 않는 메소드입니다."},
        {"msg2",    "이 타입에 적절하지 않은 크기(length)입니다."},
        {"msg3",    "존재하지 않는 Commarea 이름입니다.({0})"},
        {"msg4",    "데이터가 없거나 타입과 맞지 않습니다."},
        {"msg5",    "이름이 중복되었습니다({0})"},
		{"msg6",	"연결정보(ConnectionInfo)가 존재하지 않습니다."},
        {"msg7",    "서버에 연결할 수 없습니다"},
	    {"msg10", "지원되지 않는 인코딩 방식입니다."},		
		{"msg11", "파싱도중 오류가 발생하였습니다."}

    };

}
