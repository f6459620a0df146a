/*
 * Drives CICSCommunication against a CICSRegionStub that each test starts with port 0 and closes
 * afterwards, reaching it through the port getPort reports. The tests cover an echoed round trip
 * with its timings, a reply cut to outLength, the RC error for a blank program, and two connect
 * errors: missing connection info and a port with no listener.
 */
package ibus.jcon.cics;

import static org.junit.Assert.*;

import ibus.jcon.common.Communication;
import ibus.jcon.common.CommunicationManager;
import ibus.jcon.common.JCException;
import ibus.jcon.common.JCNoConnectionInfoException;
import ibus.jcon.common.JCUnableToConnectException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaPackDecimal;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.TestRecord;
import ibus.jcon.stubs.CICSRegionStub;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CICSCommunicationTest {

	CICSRegionStub mStub;

	@Before
	public void startStub() throws Exception {
		mStub = new CICSRegionStub(0).start();
	}

	@After
	public void stopStub() throws Exception {
		mStub.close();
	}

	/**
	 * NAME takes 6 bytes and AMT, a 7-digit packed decimal, takes 4 (FieldTest shows that size),
	 * so each record is 10 bytes long.
	 */
	static CommareaObject record(String programID) {
		TestRecord record = new TestRecord("REC", new Commarea.Spec[] {
			new CommareaString.Spec("NAME", 6),
			new CommareaPackDecimal.Spec("AMT", 7, 2) });
		record.setProgramID(programID);
		record.setTranID("TR01");
		return record;
	}

	Communication communication(int port) {
		CICSConnectionInfo info = new CICSConnectionInfo();
		info.setHostName("localhost");
		info.setPortNum(port);
		// With a 10-second read timeout, a stub that never answers fails the test instead of
		// hanging it.
		info.setSoTimeout(10000);
		Communication cics = CommunicationManager.getCommunication(CommunicationManager.CICS);
		cics.setConnectionInfo(info);
		return cics;
	}

	@Test
	public void programReturnsTheCommareaAndTheTimesAreMeasured() throws Exception {
		CommareaObject in = record("ECHOPGM");
		in.getCommarea().get("NAME").setString("KIM");
		in.getCommarea().get("AMT").setString("-123.45");
		CommareaObject out = record("ECHOPGM");

		Communication cics = communication(mStub.getPort());
		cics.invoke(in, out);

		assertEquals("KIM", out.getCommarea().get("NAME").getString());
		assertEquals("-123.45", out.getCommarea().get("AMT").getString());
		assertTrue(cics.getOpenTime() >= 0);
		assertTrue(cics.getCloseTime() >= 0);
		assertEquals(mStub.getLastServerTime(), cics.getServerTime());
		assertEquals(cics.getFlowTime() - cics.getServerTime(), cics.getNetworkTime());
		// Invoke time runs from before connect to after disconnect, so it covers the flow time
		// measured inside it.
		assertTrue(cics.getInvokeTime() >= cics.getFlowTime());
	}

	@Test
	public void replyIsCutAtOutLength() throws Exception {
		final Commarea request = record("").getCommarea();
		final Commarea reply = record("").getCommarea();
		request.get("NAME").setString("ABCDEF");
		request.get("AMT").setString("99");
		reply.clear();
		// One commarea object that hands out the request to be sent, then the record the reply goes to.
		CommareaObject commarea = new CommareaObject("ECHOPGM", "TR01") {
			int mCalls = 0;

			protected Commarea createCommarea() {
				return null;
			}

			public Commarea getCommarea() {
				// The 3-argument invoke passes this one object as both request and reply; the
				// first call supplies the bytes written to the socket, the second the record that
				// receives setBytes.
				return mCalls++ == 0 ? request : reply;
			}
		};

		// Sends all 10 bytes and keeps min(10, 6) = 6 bytes of the reply, which fill NAME only;
		// AMT keeps the zeros from clear and reads back as 0.00.
		communication(mStub.getPort()).invoke(commarea, 10, 6);

		assertEquals("ABCDEF", reply.get("NAME").getString());
		assertEquals("0.00", reply.get("AMT").getString());
	}

	@Test
	public void blankProgramGivesTheRC() throws Exception {
		try {
			communication(mStub.getPort()).invoke(record(" "), record(" "));
			fail();
		} catch (JCException e) {
			// The stub's RC goes into the message as CICS RC=<rc> (<program>), so the test looks
			// only for the RC part.
			assertTrue(e.getMessage(), e.getMessage().contains("RC=" + CICSRegionStub.RC_NO_PROGRAM));
		}
	}

	@Test(expected = JCNoConnectionInfoException.class)
	public void noConnectionInfo() throws Exception {
		// connect throws before the try in invoke, so no disconnect runs on a socket that was
		// never opened.
		CommunicationManager.getCommunication(CommunicationManager.CICS).invoke(record("ECHOPGM"), record("ECHOPGM"));
	}

	@Test(expected = JCUnableToConnectException.class)
	public void deadPort() throws Exception {
		// Binding port 0 and closing it leaves a port with no listener, so new Socket fails and
		// connect turns that into JCUnableToConnectException.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		communication(port).invoke(record("ECHOPGM"), record("ECHOPGM"));
	}
}
