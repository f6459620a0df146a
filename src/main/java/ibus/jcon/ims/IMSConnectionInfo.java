/*
 * Holds the settings IMSCommunication uses to open its socket and fill its IRMHeader, as get and
 * set pairs without checks. Header fields such as the codes, names, password, commit mode and sync
 * level are copied only when IMSCommunication builds its header, so later changes do not reach it.
 * Host, ports and timeout are read again on every connect.
 */
package ibus.jcon.ims;

import ibus.jcon.common.ConnectionInfo;

public class IMSConnectionInfo implements ConnectionInfo {

	/**
	 * This is the default sync level, and with it IMSCommunication sends an ACK header after each
	 * reply.
	 */
	public static byte SYNC_CONFIRM = (byte) 0x01;
	public static byte SYNC_NONE = (byte) 0x00;
	public static byte SEND_THEN_COMMIT = (byte) 0x20;
	public static byte COMMIT_THEN_SEND = (byte) 0x40;

	/**
	 * These match the one-character NAD values IMSCommunication writes: "A" for an ACK, "N" for a
	 * NAK and a blank for a request.
	 */
	public static String ACK = "A";
	public static String NACK = "N";
	public static String RESUME = "R";
	public static String SEND_ONLY = "S";
	public static String DEALLOCATE = "D";
	public static String NONE = " ";

	private String fieldTranCode = new String();
	private String fieldDatastoreID = new String();
	/**
	 * IMSCommunication builds its client ID from characters 6 and 7 of this name, so it needs at
	 * least 8 characters.
	 */
	private String fieldLtermName = new String();
	private String fieldRACFUserID = new String();
	private String fieldClientID = new String();
	private String fieldRACFGroupName = new String();
	private String fieldHostName = new String();
	private String fieldPassword = new String();
	private byte fieldSynclevel = SYNC_CONFIRM;
	private byte fieldCommitmode = COMMIT_THEN_SEND;
	private int fieldPortNum = 0;
	private String fieldIdentifier = new String();
	/**
	 * Only values above 0 are applied as the socket read timeout, so 0 keeps the socket's default.
	 */
	private int fieldSoTimeout = 0;
	/**
	 * This is null by default, and then connect tries no backup ports; otherwise they are tried in
	 * array order on the same host.
	 */
	private int[] fieldBackupPort;
	

	/**
	 * Constructor
	 */
	public IMSConnectionInfo() {

		initialize();
	}

	public int[] getBackupPort() {
		return fieldBackupPort;
	}

	public byte getCommitmode() {
		return fieldCommitmode;
	}

	public String getDatastoreID() {
		return fieldDatastoreID;
	}

	public String getHostName() {
		return fieldHostName;
	}

	public String getIdentifier() {
		return fieldIdentifier;
	}

	public String getLtermName() {
		return fieldLtermName;
	}

	public String getPassword() {
		return fieldPassword;
	}

	public int getPortNum() {
		return fieldPortNum;
	}

	public String getRACFGroupName() {
		return fieldRACFGroupName;
	}

	public String getRACFUserID() {
		return fieldRACFUserID;
	}
	
	public int getSoTimeout() {
		return fieldSoTimeout;
	}

	public byte getSynclevel() {
		return fieldSynclevel;
	}

	public String getTranCode() {
		return fieldTranCode;
	}

	private void initialize() {

	}

	/**
	 * Stores the caller's array itself, so later changes to it are seen by connect.
	 */
	public void setBackupPort(int[] backupPort) {
		fieldBackupPort = backupPort;
	}

	public void setCommitmode(byte commitmode) {
		fieldCommitmode = commitmode;
	}

	public void setDatastoreID(String datastoreID) {
		fieldDatastoreID = datastoreID;
	}

	public void setHostName(String hostName) {
		fieldHostName = hostName;
	}

	public void setIdentifier(String identifier) {
		fieldIdentifier = identifier;
	}

	public void setLtermName(String ltermName) {
		fieldLtermName = ltermName;
	}

	public void setPassword(String password) {
		fieldPassword = password;
	}

	public void setPortNum(int portNum) {
		fieldPortNum = portNum;
	}

	public void setRACFGroupName(String RACFGroupName) {
		fieldRACFGroupName = RACFGroupName;
	}

	public void setRACFUserID(String RACFUserID) {
		fieldRACFUserID = RACFUserID;
	}
	
	public void setSoTimeout(int soTimeout) {
		fieldSoTimeout = soTimeout;
	}

	public void setSynclevel(byte synclevel) {
		fieldSynclevel = synclevel;
	}

	public void setTranCode(String tranCode) {
		fieldTranCode = tranCode;
	}
}
