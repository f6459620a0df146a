/*
 * Holds the host name, port and socket read timeout that CICSCommunication reads on each connect,
 * with no checks on the values set.
 */
package ibus.jcon.cics;

import ibus.jcon.common.ConnectionInfo;

/**
 * Plain holder for the CICS host's address, read by CICSCommunication on every connect.
 */
public class CICSConnectionInfo implements ConnectionInfo {

	private String fieldHostName = new String();
	private int fieldPortNum = 0;
	/**
	 * Zero or less leaves the socket's read timeout unset, since connect applies it only when
	 * greater than zero.
	 */
	private int fieldSoTimeout = 0;

	public String getHostName() {
		return fieldHostName;
	}

	public int getPortNum() {
		return fieldPortNum;
	}

	public int getSoTimeout() {
		return fieldSoTimeout;
	}

	public void setHostName(String hostName) {
		fieldHostName = hostName;
	}

	public void setPortNum(int portNum) {
		fieldPortNum = portNum;
	}

	public void setSoTimeout(int soTimeout) {
		fieldSoTimeout = soTimeout;
	}
}
