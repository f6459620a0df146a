/*
 * Supplies the library version as a fixed static string through getVersion.
 */
package ibus.jcon.common;

public class Version {
	
	private static String version="1.0";
	
	
	public static String getVersion() {
		return version;
	}
}
