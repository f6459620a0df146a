/*
 * STAND-IN, NOT IMS CONNECT: a plain stand-in for IMS Connect with IMS behind it, for the tests
 * and the example only. It takes one IRM message a connection, reads it byte by byte at the IRM
 * offsets (not through jcon's classes), and runs one stand-in transaction that answers with the
 * input data as its output message, then a *CSMOKY* segment with the milliseconds it took.
 * A blank TXN_CODE gets *REQSTS* RC 8 RS 12; a DATASTORE_ID other than its own, RC 8 RS 16.
 * When SYNC_LEVEL is 0x01 it reads the client's ACK before it closes the socket.
 *
 * Run: java stubs/ibus/jcon/stubs/IMSConnectStub.java PORT [DATASTORE]   (DATASTORE: IMSA)
 * It listens on the loopback address only.
 */
package ibus.jcon.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class IMSConnectStub implements Runnable {

	public static final int RC_ERROR = 8;
	public static final int RS_NO_TRANSACTION = 12;
	public static final int RS_UNKNOWN_DATASTORE = 16;

	private static final String CODE_PAGE = "Cp933";
	private static final int HEADER_LENGTH = 84;

	private final ServerSocket mServer;
	private final String mDatastore;
	private volatile long mLastServerTime = -1;

	public IMSConnectStub(int port, String datastore) throws IOException {
		mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		mDatastore = datastore;
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	/** The figure of the last *CSMOKY* segment sent. */
	public long getLastServerTime() {
		return mLastServerTime;
	}

	public IMSConnectStub start() {
		Thread thread = new Thread(this, "IMSConnectStub");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public void close() throws IOException {
		mServer.close();
	}

	public void run() {
		while (!mServer.isClosed()) {
			try (Socket socket = mServer.accept()) {
				serve(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
			} catch (Exception e) {
				if (!mServer.isClosed())
					System.out.println("IMS stand-in: " + e);
			}
		}
	}

	private void serve(DataInputStream in, DataOutputStream out) throws IOException {
		byte[] message = readMessage(in);
		long start = System.nanoTime();
		String txnCode = text(message, 36, 8);
		String datastore = text(message, 44, 8);
		int syncLevel = message[34];

		// data segments: LL (counts itself and ZZ), ZZ, data; an LL of 4 ends the message
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int pos = HEADER_LENGTH, ll; pos < message.length && (ll = unsignedShort(message, pos)) > 4; pos += ll)
			data.write(message, pos + 4, ll - 4);

		System.out.println("IMS stand-in: message of " + message.length + " bytes, TXN_CODE=" + txnCode
				+ " DATASTORE_ID=" + datastore + " LTERM_NAME=" + text(message, 52, 8)
				+ " CLIENT_ID=" + text(message, 24, 8) + " SYNC_LEVEL=" + syncLevel + ", data " + data.size() + " bytes");

		if (txnCode.length() == 0 || !datastore.equals(mDatastore)) {
			ByteArrayOutputStream status = new ByteArrayOutputStream();
			DataOutputStream codes = new DataOutputStream(status);
			codes.write("*REQSTS*".getBytes(CODE_PAGE));
			codes.writeInt(RC_ERROR);
			codes.writeInt(txnCode.length() == 0 ? RS_NO_TRANSACTION : RS_UNKNOWN_DATASTORE);
			writeSegment(out, status.toByteArray());
		} else {
			// the stand-in transaction: its output message is its input data
			writeSegment(out, data.toByteArray());
			long millis = (System.nanoTime() - start + 999999) / 1000000;	// rounded up
			mLastServerTime = millis;
			writeSegment(out, ("*CSMOKY*" + millis).getBytes(CODE_PAGE));
		}
		out.flush();

		if (syncLevel == 0x01) {
			byte[] ack = readMessage(in);
			System.out.println("IMS stand-in: message of " + ack.length + " bytes, NAD=" + text(ack, 35, 1)
					+ " CLIENT_ID=" + text(ack, 24, 8));
		}
	}

	/** The whole message by its LLLL, which stays in its first 4 bytes. */
	private static byte[] readMessage(DataInputStream in) throws IOException {
		int length = in.readInt();
		byte[] message = new byte[length];
		message[0] = (byte) (length >>> 24);
		message[1] = (byte) (length >>> 16);
		message[2] = (byte) (length >>> 8);
		message[3] = (byte) length;
		in.readFully(message, 4, length - 4);
		return message;
	}

	private static void writeSegment(DataOutputStream out, byte[] data) throws IOException {
		out.writeShort(data.length + 4);
		out.writeShort(0);
		out.write(data);
	}

	private static int unsignedShort(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}

	private static String text(byte[] bytes, int offset, int length) throws IOException {
		return new String(bytes, offset, length, CODE_PAGE).trim();
	}

	public static void main(String[] args) throws IOException {
		IMSConnectStub stub = new IMSConnectStub(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "IMSA");
		System.out.println("IMS stand-in listening on port " + stub.getPort() + ", datastore " + stub.mDatastore);
		stub.run();
	}
}
