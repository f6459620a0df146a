package ibus.jcon.common;

import ibus.jcon.struct.CommareaObject;

import java.io.IOException;

/**
 * Contract for a host connection. CommunicationManager creates implementations through their
 * no-argument constructor, so connection info must be set with setConnectionInfo before connect or
 * invoke. A timing getter may return -1 when the implementation does not measure that value.
 * IMSCommunication does this for open, close and flow time.
 */
public interface Communication {

	/**
	 * Connect to the IBM host.
	 * 
	 * @throws JCException
	 * @throws IOException
	 */
	public void connect() throws JCException, IOException;

	/**
	 * Disconnect from the IBM host.
	 * 
	 * @throws IOException
	 */
	public void disconnect() throws IOException;

	/**
	 * Return the time in milliseconds required to close the connection on the LAN.
	 * 
	 * @return The time in milliseconds to close the connection on the LAN.
	 */
	public long getCloseTime();

	/**
	 * Return the time in milliseconds the program flow to control the invocation
	 * of the IBM program.
	 * 
	 * @return The program flow time in milliseconds.
	 */
	public long getFlowTime();

	/**
	 * Return the time in milliseconds required to invoke and execute the IBM
	 * program. This time includes the server time, network time and program
	 * flow time.
	 * 
	 * @return The time in milliseconds.
	 */
	public long getInvokeTime();

	/**
	 * Return the time in milliseconds required to retrieve and process the IBM
	 * response data.
	 * 
	 * @return The time in milliseconds to process the IBM data on the server.
	 */
	public long getServerTime();

	/**
	 * Return the time in milliseconds required to transmit the request and
	 * response data between the LAN and host, as well as time spent waiting for
	 * the server to process the request.
	 * 
	 * @return The network transmit time in milliseconds.
	 */
	public long getNetworkTime();

	/**
	 * Return the time in milliseconds required to open the connection on the LAN.
	 * 
	 * @return The time in milliseconds to open the connection on the LAN.
	 */
	public long getOpenTime();

	/**
	 * Invoke the IBM program using the input and output commarea objects.
	 * 
	 * @param commarea
	 *            The <code>CommareaObject<code> to use for both input and output.
	 * @param inLength
	 *            The length of the input commarea data.
	 * @param outLength
	 *            The length of the output commarea data.
	 */
	public void invoke(CommareaObject commarea, int inLength, int outLength) throws JCException, IOException;

	/**
	 * Invoke the IBM program using the input and output commarea objects.
	 * 
	 * @param inCommarea
	 *            The input commarea to pass to the IBM program.
	 * @param outCommarea
	 *            The output commarea to return from the IBM program.
	 */
	public void invoke(CommareaObject inCommarea, CommareaObject outCommarea) throws JCException, IOException;

	/**
	 * Invoke the IBM program using the input and output commarea objects.
	 * 
	 * @param commarea
	 *            The input commarea to pass to the IBM program.
	 * @param outCommarea
	 *            The output commarea to return from the IBM program.
	 * @param length
	 *            The length of the input commarea data.
	 */
	public void invoke(CommareaObject commarea, CommareaObject outCommarea, int length) throws JCException, IOException;

	/**
	 * Set the connection info object to be used by this communication instance.
	 * 
	 * @param conInfo
	 *            The connection info to use.
	 */
	public void setConnectionInfo(ConnectionInfo conInfo);

	/**
	 * Set the LTerm name to use with this communication instance.
	 * 
	 * @param ltermName
	 *            The LTerm name.
	 */
	public void setLtermName(String ltermName);
}
