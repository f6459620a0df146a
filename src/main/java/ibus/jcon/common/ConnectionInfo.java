/*
 * Marker interface with no members, passed to Communication.setConnectionInfo.
 */
package ibus.jcon.common;

public interface ConnectionInfo {


}
