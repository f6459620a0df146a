/*
 * STAND-IN, NOT A CICS REGION: a plain stand-in for a CICS region behind a socket listener, for
 * the tests and the example only. It takes one request a connection, reads it byte by byte (not
 * through jcon's classes): LLLL (4 bytes, the whole request), TRAN_ID (4), PROGRAM (8), then the
 * commarea, in Cp933. Any program runs its one stand-in program, which returns the commarea it
 * received; the reply is LLLL (4 bytes, the whole reply), RC 0, SERVER_TIME (4, the milliseconds
 * it took, rounded up), then the commarea. A blank PROGRAM gets RC 12 and no commarea.
 *
 * Run: java stubs/ibus/jcon/stubs/CICSRegionStub.java PORT
 * It listens on the loopback address only.
 */
package ibus.jcon.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class CICSRegionStub implements Runnable {

	public static final int RC_NO_PROGRAM = 12;

	private static final String CODE_PAGE = "Cp933";

	private final ServerSocket mServer;
	private volatile long mLastServerTime = -1;

	public CICSRegionStub(int port) throws IOException {
		mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	/** The SERVER_TIME of the last reply sent. */
	public long getLastServerTime() {
		return mLastServerTime;
	}

	public CICSRegionStub start() {
		Thread thread = new Thread(this, "CICSRegionStub");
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
					System.out.println("CICS stand-in: " + e);
			}
		}
	}

	private void serve(DataInputStream in, DataOutputStream out) throws IOException {
		int length = in.readInt();
		byte[] tranID = new byte[4];
		byte[] program = new byte[8];
		byte[] commarea = new byte[length - 16];
		in.readFully(tranID);
		in.readFully(program);
		in.readFully(commarea);
		long start = System.nanoTime();

		String programName = new String(program, CODE_PAGE).trim();
		System.out.println("CICS stand-in: request of " + length + " bytes, TRAN_ID="
				+ new String(tranID, CODE_PAGE).trim() + " PROGRAM=" + programName + ", commarea " + commarea.length + " bytes");

		// the stand-in program returns the commarea it received
		int rc = 0;
		if (programName.length() == 0) {
			rc = RC_NO_PROGRAM;
			commarea = new byte[0];
		}
		long millis = (System.nanoTime() - start + 999999) / 1000000;	// rounded up
		mLastServerTime = millis;

		out.writeInt(12 + commarea.length);
		out.writeInt(rc);
		out.writeInt((int) millis);
		out.write(commarea);
		out.flush();
	}

	public static void main(String[] args) throws IOException {
		CICSRegionStub stub = new CICSRegionStub(Integer.parseInt(args[0]));
		System.out.println("CICS stand-in listening on port " + stub.getPort());
		stub.run();
	}
}
