package ibus.jcon.ims;

import ibus.jcon.common.Communication;
import ibus.jcon.common.ConnectionInfo;
import ibus.jcon.common.JCException;
import ibus.jcon.common.JCNoConnectionInfoException;
import ibus.jcon.common.JCUnableToConnectException;
import ibus.jcon.common.JCUnsupportedEncodingException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * Each invoke opens a new socket through connect, which first closes the socket of an earlier
 * connect; the last one stays open until disconnect. The synchronized methods let only one invoke
 * run per instance at a time.
 */
public class IMSCommunication implements Communication {

	private Socket mSocket = null;
	private IMSConnectionInfo mConInfo = null;
	private DataInputStream mInputStream = null;
	private DataOutputStream mOutputStream = null;

	private IRMHeader mHeader = null;

	private String mClientID = null;
	private String mLtermName = null;
	
	
	/**
	 * Upper bound on segments read per response, counting the first data segment. Segments beyond
	 * it stay unread in the stream.
	 */
	private int maxSeg = 11;

	/**
	 * Written only when a *CSMOKY* segment arrives. Otherwise it keeps the value from an earlier
	 * invoke, or 0.
	 */
	private long mServerTime;

	private long mInvokeTime;
	

	/**
	 * Constructor
	 */
	public IMSCommunication() {

	}

	/**
	 * Constructor
	 * 
	 * @param conInfo
	 */
	public IMSCommunication(IMSConnectionInfo conInfo) {

		setConnectionInfo(conInfo);
	}

	/**
	 * Connect to the IMS host.
	 * 
	 * @throws JCException
	 * @throws IOException
	 */
	public synchronized void connect() throws JCException, IOException {
		
		int soTimeOut;
		

		// throw an exception if there is no connection information set
		if (mConInfo == null) throw new JCNoConnectionInfoException();

		// Info filled in through getConnectionInfo gets its header and LTerm name here.
		if (mHeader == null) setConnectionInfo(mConInfo);

		// close the socket of an earlier connect
		if (mSocket != null) disconnect();

		// open the socket to the host
		if (!openSocket(mConInfo.getHostName(), mConInfo.getPortNum())) {

			// if unable to connect to the primary host, then loop through the
			// backup ports until connected
			int[] port = mConInfo.getBackupPort();

			if (port != null) {
				for (int i = 0; i < port.length; i++) {
					if (openSocket(mConInfo.getHostName(), port[i]))
						break;
				}
			}
			
			// unable to open any socket
			if (mSocket == null) {
				throw new JCUnableToConnectException();
			}
		}
		
		// Set the socket timeout value
		if ( (soTimeOut = mConInfo.getSoTimeout()) > 0)
			mSocket.setSoTimeout(soTimeOut);

		// Get the IMS LTERM name
		getLtermName();

		// Open the socket input and output streams
		mInputStream = new DataInputStream(mSocket.getInputStream());
		mOutputStream = new DataOutputStream(mSocket.getOutputStream());
	}

	/**
	 * Disconnect from the IMS host.
	 */
	public synchronized void disconnect() throws IOException {

		// close the input and output streams
		mInputStream.close();
		mOutputStream.close();

		// close the socket connection
		mSocket.close();

		// clear out the socket variables
		mInputStream = null;
		mOutputStream = null;
		mSocket = null;
	}

	/**
	 * Return the client ID used for the current IMS connection.
	 * 
	 * @return The client ID.
	 */
	public String getClientID() {

		StringBuffer result;

		// first part of the client ID is the last two characters of the LTerm name
		result = new StringBuffer(getLtermName().substring(6, 8));
		
		// next part of the client ID is a time stamp
		result.append(new Long(System.currentTimeMillis()).toString().substring(6, 12));

		return result.toString();
	}

	/**
	 * Return the time in milliseconds required to close the connection.
	 * 
	 * @return The time required to close the connection in milliseconds.
	 */
	public long getCloseTime() {
		return -1;
	}

	/**
	 * Return the connection information.
	 * 
	 * @return The connection information.
	 */
	public IMSConnectionInfo getConnectionInfo() {

		// Creates empty info lazily. connect builds the header and sets the LTerm name from it the
		// way setConnectionInfo does.
		if (mConInfo == null)
			mConInfo = new IMSConnectionInfo();

		return mConInfo;
	}

	/**
	 * Return the time in milliseconds required to process the program flow.
	 * 
	 * @return The time in milliseconds to process the program flow.
	 */
	public long getFlowTime() {
		return -1;
	}

	/**
	 * Return the time in milliseconds required to invoke the IMS server.
	 * 
	 * @return The time in milliseconds required to invoke the IMS server.
	 */
	public long getInvokeTime() {
		return mInvokeTime;
	}

	/**
	 * Return the LTerm name of the current IMS connection.
	 * 
	 * @return The LTerm name.
	 */
	public String getLtermName() {
		return mLtermName;
	}

	/**
	 * Return the time in milliseconds required to transmit the request and
	 * response data between the LAN and host, as well as time spent waiting for
	 * the server to process the request.
	 * 
	 * @return The network transmit time in milliseconds.
	 */
	public long getNetworkTime() {
		// Only meaningful when this invoke received a *CSMOKY* trailer. For example, 350 invoke
		// minus 120 server gives 230.
		return (mInvokeTime - mServerTime);
	}

	/**
	 * Return the time in milliseconds required to open a connection.
	 * 
	 * @return The time in milliseconds required to open a connection.
	 */
	public long getOpenTime() {
		return -1;
	}

	/**
	 * Return the server time in milliseconds. This time is the execution time of
	 * the IMS program on the host.
	 * 
	 * @return The host execution time in milliseconds.
	 */
	public long getServerTime() {
		return mServerTime;
	}

	/**
	 * Errors routed here are only printed, and the caller continues.
	 */
	private void handleException(Throwable e) {
		e.printStackTrace(System.out);
	}

	/**
	 * Init the IRM header with the defaults.
	 */
	private void initHeader() {

		// The header object is created once and reused by every later invoke.
		if (mHeader == null) mHeader = new IRMHeader();

		try {
			Commarea commarea = mHeader.getCommarea();

			// This holds the header length alone until sendHeader adds the payload length. With
			// the IRMHeader widths that is 84 bytes, so LL is 80.
			commarea.get("LLLL").setInt(commarea.getLength());
			commarea.get("LL").setShort((short) (commarea.getLength() - 4));
			commarea.get("ZZ").setShort((short) 0);
			commarea.get("IDENTIFIER").setString(mConInfo.getIdentifier());
			commarea.get("EXTRA").setInt(0);
			commarea.get("RESV").setInt(0);
			commarea.get("MFS_MODE").setByte((byte) 0);
			commarea.get("COMMIT_MODE").setByte(mConInfo.getCommitmode());
			commarea.get("SYNC_LEVEL").setByte(mConInfo.getSynclevel());
			commarea.get("NAD").setString(" ");
			commarea.get("TXN_CODE").setString(mConInfo.getTranCode());
			commarea.get("DATASTORE_ID").setString(mConInfo.getDatastoreID());
			// sendHeader later overwrites this with mLtermName.
			commarea.get("LTERM_NAME").setString(mConInfo.getLtermName());
			commarea.get("RACF_ID").setString(mConInfo.getRACFUserID());
			commarea.get("RACF_GROUP").setString(mConInfo.getRACFGroupName());
			commarea.get("PASSWORD").setString(mConInfo.getPassword());

		} catch (Throwable e) {
			handleException(e);
		}

	}

	/**
	 * Invoke the IMS host program using the provided commarea for input, and the
	 * commarea return from the IMS host in the output .
	 * 
	 * @param commarea
	 *            The commarea to use for input and output.
	 * @param inLength
	 *            The length of the input data.
	 * @param option
	 *            This parameter is ignored.
	 */
	public synchronized void invoke(CommareaObject commarea, int inLength, int option)
			throws IMSException, JCException, IOException {

		// The third argument is ignored. The same commarea receives the response, so the request
		// bytes are overwritten.
		invoke(commarea, commarea, inLength);
	}

	/**
	 * Invoke the IMS host program using the provided commarea for input, and the
	 * commarea return from the IMS host in the output .
	 * 
	 * @param inCommarea
	 *            The commarea to pass as input to the IMS host program.
	 * @param outCommarea
	 *            The commarea returned as output from the IMS host program.
	 */
	public synchronized void invoke(CommareaObject inCommarea, CommareaObject outCommarea)
			throws IMSException, JCException, IOException {

		invoke(inCommarea, outCommarea, inCommarea.getCommarea().getLength());
	}

	/**
	 * Invoke the IMS host program using the provided commarea for input, and the
	 * commarea return from the IMS host in the output .
	 * 
	 * @param inObj
	 *            The commarea for input.
	 * @param outObj
	 *            The commarea for output.
	 * @param inLength
	 *            The length of the input data.
	 */
	public synchronized void invoke(CommareaObject inObj, CommareaObject outObj, int inLength)
			throws IMSException, JCException, IOException {

		// The measured invoke time includes connecting and the ACK.
		long startTime = System.currentTimeMillis();

		// connect to the host
		connect();

		Commarea inComm = inObj.getCommarea();
		Commarea outComm = outObj.getCommarea();

		// send the IRM header to the host
		sendHeader(inLength + 8);

		// send the commarea data as an IMS segment
		sendSegment(inComm, inLength);
		
		// receive the data segment returned from the host
		try {
			receiveSegment(outComm);
		}		
		catch (IMSException ex) {
			ex.printStackTrace(System.out);
			throw ex;
		}
		finally {
		
			//SyncLevel 01 requires an ACK.
			if(mHeader.getCommarea().get("SYNC_LEVEL").getByte() == IMSConnectionInfo.SYNC_CONFIRM)
				{
				sendAck();
				}

			mInvokeTime = System.currentTimeMillis() - startTime;
			System.out.println("*** " + inObj.getProgramID() + " ***");
			System.out.println("ServerTime=" + getServerTime() + " | NetworkTime=" + getNetworkTime()
					+ " | InvokeTime=" + mInvokeTime);			
		}
	}

	/**
	 * Open a socket connection to the IBM host.
	 * 
	 * @param host
	 *            The IBM host.
	 * @param port
	 *            The port number.
	 * 
	 * @return A boolean value indicating whether of not the connection was
	 *         opened.
	 */
	private boolean openSocket(String host, int port) {

		try {
			// Any failure leaves mSocket null, and connect depends on that.
			mSocket = new Socket(host, port);
			return true;
		} catch (Exception ex) {
			mSocket = null;
			return false;
		}
	}

	/**
	 * Read the segment from the socket input stream and transpose.
	 * 
	 * @param commarea
	 *            The commarea to initialize from the received commarea.
	 */
	protected void receiveSegment(Commarea commarea) throws JCException, IOException {
	
		byte[] b = new byte[8]; 
		byte[] buffer = new byte[1024]; 
		short recLength = 0;		
		int length = 0;
		String[] segment = new String[maxSeg];
		int i = 0;
		
		try {
					
			String codePage = Commarea.getDefaultCodePage();
	
			DataInputStream in = mInputStream;
	
			// Each segment starts with a 2-byte length that counts its own 4-byte LL/ZZ prefix.
			recLength = in.readShort();
	
			length = recLength;
			
			// Lengths above 32767 read as negative shorts and are rejected here too.
			if (length < 4) {
				throw new IOException("Invalid segment length: " + length);
			}
			
			// get 2 bytes of empty space
			in.readShort();
			
			System.out.println("length: " + length);
	
			//preliminary check for 8-char reason code/return code
			String tempID = null;
			
			// Short segments are read whole. Otherwise only the first 8 bytes are read, as the
			// status identifier.
			if (length < 12) {
				
				byte[] tdata = new byte[length-4];
				
				in.readFully(tdata);
				
			   try {
					 tempID = new String(tdata, codePage);
				} catch (UnsupportedEncodingException uex) {
					throw new JCUnsupportedEncodingException();
				}
										
			}
			else {
			
					in.readFully(b);
					tempID = new String(b, codePage);
					
				}
				
			int outputSegNum = 0;
			
			// A status message carries a 4-byte return code and a 4-byte reason code, which are
			// thrown as IMSException.
			if (tempID.equals("*REQSTS*")) {
									
				int returnCode = in.readInt();
				int reasonCode = in.readInt();			
				
				throw new IMSException(returnCode, reasonCode);

			}							

			outputSegNum++;
				    
		    // A 12-byte segment holds only the 8 identifier bytes, so the commarea is left
		    // unchanged.
		    if (length <= 12){
		      segment[i] = tempID;
		      }
			else {
		    	
				  // The 8 bytes already read go back at the front. For example, length 112 gives a
				  // 108-byte buffer, of which 100 bytes are read here.
				  byte[] buff = new byte[length-4];
			    					    
				  System.arraycopy(b, 0, buff, 0, b.length);				  
				  in.readFully(buff,8,(buff.length-8));
			   
				  segment[i] = "DATA SEGMENT";
			    	
			   	  System.out.println("segment[" + i + "]:" + segment[i]);
			   	
				  // Only this first segment reaches the commarea. Later segments are only checked
				  // for the trailer.
				  commarea.setBytes(buff);
			   	  						
			}
		   
			i++;
			
			for(;i < maxSeg;i++) {
			
				//read the length of the segment
				recLength = in.readShort();
				
				// Same length rule as the first segment.
				if (recLength < 4) {
					throw new IOException("Invalid segment length: " + recLength);
				}
				
				//read the 2 bytes of '0' that precede the segment
				in.readShort();
							
				//now read the rest of the segment
				byte[] buff = new byte[recLength-4];
			    					    
				in.readFully(buff);
			    	
				segment[i] = new String(buff,codePage);
				
				outputSegNum++;
			     
				//check for *CSMOKY*xxxxxxxxxx 
				if (segment[i].length() >= 8){
				
					if ( segment[i].substring(0,8).equals("*CSMOKY*")){
			
						// The text after the 8-character marker must parse as a whole long. Any
						// other content, including padding blanks, gives 0.
						String time = segment[i].substring(8);		
						
						try{
							mServerTime = Long.parseLong(time);
						}
						catch(NumberFormatException ex){
							mServerTime = 0;
						}
					
						// The trailer ends the response, so reading stops here.
						break;
			
					}
				}
			}
		}
		catch (EOFException e) 
			{
			// A host that closes before the first segment is whole has sent no reply.
			if (i == 0) throw e;
		}			
	}

	/**
	 * Send an ACK to the host to inform it that the client received all data,
	 * or to issue a COMMIT for an application.
	 */
	protected void sendAck() throws JCException, IOException {
		// A header-only message with NAD "A". Its LLLL is just the header length.
		sendHeader(0, "A");
	}

	/**
	 * Send the header information set in the connection information.
	 */
	protected void sendHeader(int length) throws JCException, IOException {
		sendHeader(length, " ");
	}

	/**
	 * Send the header information set in the connection information.
	 */
	protected void sendHeader(int length, String nad) throws JCException, IOException {

		try {

			Commarea comHeader = mHeader.getCommarea();

			comHeader.get("LLLL").setInt(comHeader.getLength() + length);

			// Only a blank NAD creates a new client ID. ACK and NAK reuse the one from the request
			// they follow.
			if (nad.equals(" "))
				mClientID = getClientID();

			comHeader.get("CLIENT_ID").setString(mClientID);
			comHeader.get("LTERM_NAME").setString(getLtermName());

			System.out.println("LTERM: " + getLtermName() + "  ClientID: " + mClientID);

			comHeader.get("NAD").setString(nad);

			byte[] header = comHeader.getBytes();

			mOutputStream.write(header);
		} catch (EOFException e) {
			// do nothing
		}

	}

	/**
	 * Send a NAK to the host to inform it that the client did not receive the
	 * data.
	 */
	protected void sendNak() throws JCException, IOException {
		sendHeader(0, "N");
	}

	/**
	 * Send all of the data in the commarea to the host as a segment.
	 * 
	 * @param commarea
	 *            The commarea to send to the host as a segment.
	 */
	protected void sendSegment(Commarea commarea) throws JCException, IOException {
		sendSegment(commarea, commarea.getLength());
	}

	/**
	 * Send the specified number of bytes from the commarea to the host as a
	 * segment.
	 * 
	 * @param commarea
	 *            The commarea to send to the host as a segment.
	 * @param inLength
	 *            The length in bytes of the data to send.
	 */
	protected void sendSegment(Commarea commarea, int inLength)
			throws JCException, IOException {

		try {

			byte[] segment = commarea.getBytes();

			// The length is stored as a short, so an inLength above 32763 wraps.
			mOutputStream.writeShort((short) (inLength + 4));
			mOutputStream.writeShort((short) 0);

			// inLength must not exceed the commarea's byte length.
			mOutputStream.write(segment, 0, inLength);
			// A 4-byte segment with no data marks the end of the message.
			mOutputStream.writeShort((short) 4);
			mOutputStream.writeShort((short) 0);

		} catch (EOFException e) {
		}

	}

	/**
	 * Set the connection information to use for connecting to the IMS host.
	 * 
	 * @param conInfo
	 *            The connection information to use.
	 */
	public void setConnectionInfo(ConnectionInfo conInfo) {
		// Any ConnectionInfo other than IMSConnectionInfo throws ClassCastException here.
		setConnectionInfo((IMSConnectionInfo) conInfo);
	}

	/**
	 * Set the connection information to use for connecting to the IMS host.
	 * 
	 * @param conInfo
	 *            The connection information to use.
	 */
	public void setConnectionInfo(IMSConnectionInfo conInfo) {

		mConInfo = conInfo;
		// This replaces any LTerm name set earlier. A null conInfo throws here.
		setLtermName(conInfo.getLtermName());

		// Header fields are copied now. Later changes to conInfo are not sent until
		// setConnectionInfo is called again.
		initHeader();
	}

	/**
	 * Set the LTerm name to use for connecting to the IMS host.
	 * 
	 * @param ltermName
	 *            The LTerm name.
	 */
	public void setLtermName(String ltermName) {
		// Used by sendHeader and getClientID, so it must be at least 8 characters.
		mLtermName = ltermName;
	}
}
