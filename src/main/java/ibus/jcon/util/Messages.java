package ibus.jcon.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * MessageResourceBundle 에서 "msg" + 번호 키의 메시지를 가져온다.
 * 한국어 번들(MessageResourceBundle_ko)만 제공되므로 기본 locale 과 상관없이 한국어로 찾는다.
 *
 * @see MessageResourceBundle_ko
 */
public class Messages {

	private static final String BUNDLE_NAME = "ibus.jcon.util.MessageResourceBundle";

	/**
	 * @param argNumber		메시지 번호
	 * @return 메시지
	 */
	public static String getMessage(int argNumber) {
		return ResourceBundle.getBundle(BUNDLE_NAME, Locale.KOREAN).getString("msg" + argNumber);
	}

	/**
	 * @param argNumber		메시지 번호
	 * @param argValue		{0} 자리에 들어갈 값
	 * @return 메시지
	 */
	public static String getMessage(int argNumber, String argValue) {
		return MessageFormat.format(getMessage(argNumber), new Object[] { argValue });
	}
}
