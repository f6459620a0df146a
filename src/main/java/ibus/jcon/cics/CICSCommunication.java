package ibus.jcon.cics;

import ibus.jcon.common.Communication;
import ibus.jcon.common.ConnectionInfo;
import ibus.jcon.common.JCException;
import ibus.jcon.common.JCNoConnectionInfoException;
import ibus.jcon.common.JCUnableToConnectException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaBinary;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.CommareaStruct;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Calls a CICS program over a plain TCP socket, one connection for each invoke.
 * The request is LLLL (4 bytes, the whole request's length), TRAN_ID (4), PROGRAM (8) and the
 * input commarea; the reply is LLLL (4 bytes, the whole reply's length), RC (4, 0 when the
 * program ran), SERVER_TIME (4, milliseconds) and the commarea the program returned. Integers are
 * big-endian, and the strings are in the default code page, padded with blanks.
 */
public class CICSCommunication implements Communication {

	private Socket mSocket = null;
	private CICSConnectionInfo mConInfo = null;
	private DataInputStream mInputStream = null;
	private DataOutputStream mOutputStream = null;

	private Commarea mHeader = null;

	private long mOpenTime = -1;
	private long mCloseTime = -1;
	private long mFlowTime = -1;
	private long mServerTime = -1;
	private long mInvokeTime = -1;

	/**
	 * Constructor
	 */
	public CICSCommunication() {

	}

	/**
	 * Constructor
	 * 
	 * @param conInfo
	 */
	public CICSCommunication(CICSConnectionInfo conInfo) {

		setConnectionInfo(conInfo);
	}

	/**
	 * Connect to the CICS host.
	 */
	public synchronized void connect() throws JCException, IOException {

		// throw an exception if there is no connection information set
		if (mConInfo == null) throw new JCNoConnectionInfoException();

		long startTime = System.currentTimeMillis();

		try {
			mSocket = new Socket(mConInfo.getHostName(), mConInfo.getPortNum());
		} catch (Exception ex) {
			mSocket = null;
			throw new JCUnableToConnectException();
		}

		if (mConInfo.getSoTimeout() > 0)
			mSocket.setSoTimeout(mConInfo.getSoTimeout());

		mInputStream = new DataInputStream(mSocket.getInputStream());
		mOutputStream = new DataOutputStream(mSocket.getOutputStream());

		mOpenTime = System.currentTimeMillis() - startTime;
	}

	/**
	 * Disconnect from the CICS host.
	 */
	public synchronized void disconnect() throws IOException {

		long startTime = System.currentTimeMillis();

		mInputStream.close();
		mOutputStream.close();
		mSocket.close();

		mInputStream = null;
		mOutputStream = null;
		mSocket = null;

		mCloseTime = System.currentTimeMillis() - startTime;
	}

	public long getCloseTime() {
		return mCloseTime;
	}

	/**
	 * The time from sending the request to having read the reply.
	 */
	public long getFlowTime() {
		return mFlowTime;
	}

	public long getInvokeTime() {
		return mInvokeTime;
	}

	/**
	 * The flow time less the time the host reported.
	 */
	public long getNetworkTime() {
		return (mFlowTime - mServerTime);
	}

	public long getOpenTime() {
		return mOpenTime;
	}

	public long getServerTime() {
		return mServerTime;
	}

	/**
	 * The request header, built once and reused by every later invoke.
	 */
	private Commarea getHeader() {

		if (mHeader == null)
			mHeader = new CommareaStruct.Spec("CICSHeader", new Commarea.Spec[] {
				new CommareaBinary.Spec("LLLL", 4),
				new CommareaString.Spec("TRAN_ID", 4),
				new CommareaString.Spec("PROGRAM", 8) }).create();

		return mHeader;
	}

	/**
	 * Sends and receives through the one commarea, taking at most outLength bytes of the reply.
	 */
	public synchronized void invoke(CommareaObject commarea, int inLength, int outLength)
			throws JCException, IOException {

		invoke(commarea, commarea, inLength, outLength);
	}

	public synchronized void invoke(CommareaObject inCommarea, CommareaObject outCommarea)
			throws JCException, IOException {

		invoke(inCommarea, outCommarea, inCommarea.getCommarea().getLength());
	}

	public synchronized void invoke(CommareaObject inObj, CommareaObject outObj, int inLength)
			throws JCException, IOException {

		invoke(inObj, outObj, inLength, outObj.getCommarea().getLength());
	}

	private void invoke(CommareaObject inObj, CommareaObject outObj, int inLength, int outLength)
			throws JCException, IOException {

		long startTime = System.currentTimeMillis();

		connect();

		try {
			Commarea header = getHeader();
			header.get("LLLL").setInt(header.getLength() + inLength);
			header.get("TRAN_ID").setString(inObj.getTranID() == null ? "" : inObj.getTranID());
			header.get("PROGRAM").setString(inObj.getProgramID() == null ? "" : inObj.getProgramID());

			long flowStart = System.currentTimeMillis();

			mOutputStream.write(header.getBytes());
			mOutputStream.write(inObj.getCommarea().getBytes(), 0, inLength);
			mOutputStream.flush();

			int length = mInputStream.readInt();
			int rc = mInputStream.readInt();
			mServerTime = mInputStream.readInt();
			byte[] data = new byte[length - 12];
			mInputStream.readFully(data);

			mFlowTime = System.currentTimeMillis() - flowStart;

			if (rc != 0)
				throw new JCException("CICS RC=" + rc + " (" + inObj.getProgramID() + ")");

			byte[] reply = new byte[Math.min(data.length, outLength)];
			System.arraycopy(data, 0, reply, 0, reply.length);
			outObj.getCommarea().setBytes(reply);
		} finally {
			disconnect();
			mInvokeTime = System.currentTimeMillis() - startTime;
		}
	}

	/**
	 * Any ConnectionInfo other than CICSConnectionInfo throws ClassCastException here.
	 */
	public void setConnectionInfo(ConnectionInfo conInfo) {
		setConnectionInfo((CICSConnectionInfo) conInfo);
	}

	public void setConnectionInfo(CICSConnectionInfo conInfo) {
		mConInfo = conInfo;
	}

	public void setLtermName(String ltermName) {
		// CICS has no LTERM, so nothing is kept.
	}
}
