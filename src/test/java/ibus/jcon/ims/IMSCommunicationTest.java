/*
 * Drives the IMS Communication against an IMSConnectStub for datastore IMSA that each test starts
 * with port 0 and closes afterwards. The tests echo a record twice through one Communication and
 * fill connection info in place through getConnectionInfo. They also check failure on a host that
 * closes without replying and on a blank tran code, and that the stub is reached through a backup
 * port when the primary is dead. A private field is read by reflection to see that each call's
 * socket is closed by the next call.
 */
package ibus.jcon.ims;

import static org.junit.Assert.*;

import ibus.jcon.common.Communication;
import ibus.jcon.common.CommunicationManager;
import ibus.jcon.common.JCNoConnectionInfoException;
import ibus.jcon.common.JCUnableToConnectException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaPackDecimal;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.CommareaZoneDecimal;
import ibus.jcon.struct.TestRecord;
import ibus.jcon.stubs.IMSConnectStub;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IMSCommunicationTest {

	IMSConnectStub mStub;

	@Before
	public void startStub() throws Exception {
		mStub = new IMSConnectStub(0, "IMSA").start();
	}

	@After
	public void stopStub() throws Exception {
		mStub.close();
	}

	/**
	 * Same shape as the example's Order: 12 bytes of text, a 9-digit packed decimal with 2 after
	 * the point, and a 4-digit zoned decimal.
	 */
	static CommareaObject record() {
		return new TestRecord("REC", new Commarea.Spec[] {
			new CommareaString.Spec("NAME", 12),
			new CommareaPackDecimal.Spec("AMT", 9, 2),
			new CommareaZoneDecimal.Spec("QTY", 4) });
	}

	IMSConnectionInfo info(String tranCode) {
		return info(new IMSConnectionInfo(), tranCode);
	}

	/**
	 * Fills the given object in place and returns it, so it works both on a new IMSConnectionInfo
	 * and on the one getConnectionInfo hands out.
	 */
	IMSConnectionInfo info(IMSConnectionInfo info, String tranCode) {
		info.setHostName("localhost");
		info.setPortNum(mStub.getPort());
		info.setDatastoreID("IMSA");
		info.setTranCode(tranCode);
		info.setLtermName("LTERM001");
		info.setSoTimeout(10000);
		return info;
	}

	Communication communication(IMSConnectionInfo info) {
		Communication ims = CommunicationManager.getCommunication(CommunicationManager.IMS);
		ims.setConnectionInfo(info);
		return ims;
	}

	/**
	 * Binds port 0 to get a port from the system, then closes it so nothing listens there.
	 */
	static int deadPort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test
	public void transactionEchoesTheCommarea() throws Exception {
		Communication ims = communication(info("JCONTRN"));
		// mSocket is private, so reflection reads it after each call to keep that call's socket.
		Field socket = IMSCommunication.class.getDeclaredField("mSocket");
		socket.setAccessible(true);
		Socket last = null;
		// The stand-in answers the second call only after it has read the first call's ACK.
		for (int i = 1; i <= 2; i++) {
			CommareaObject in = record();
			in.getCommarea().get("NAME").setString("홍길동" + i);
			in.getCommarea().get("AMT").setString("-1234.5" + i);
			// Values differ on each pass (-1234.51 and -7, then -1234.52 and -14), so a reply left
			// over from the first call cannot pass the second pass.
			in.getCommarea().get("QTY").setInt(-7 * i);
			CommareaObject out = record();

			ims.invoke(in, out);

			assertEquals("홍길동" + i, out.getCommarea().get("NAME").getString());
			assertEquals("-1234.5" + i, out.getCommarea().get("AMT").getString());
			assertEquals(-7 * i, out.getCommarea().get("QTY").getInt());
			assertEquals(mStub.getLastServerTime(), ims.getServerTime());
			assertTrue(ims.getServerTime() > 0);
			// this call's connect closed the socket of the one before
			if (last != null)
				assertTrue(last.isClosed());
			last = (Socket) socket.get(ims);
		}
	}

	@Test
	public void connectionInfoFilledInThroughGetConnectionInfo() throws Exception {
		IMSCommunication ims = (IMSCommunication) CommunicationManager.getCommunication(CommunicationManager.IMS);
		// No setConnectionInfo call follows, so the invoke reaches the stub only if the
		// Communication reads the same object getConnectionInfo returned.
		info(ims.getConnectionInfo(), "JCONTRN");
		CommareaObject in = record();
		in.getCommarea().get("NAME").setString("GETINFO");
		CommareaObject out = record();

		ims.invoke(in, out);
		assertEquals("GETINFO", out.getCommarea().get("NAME").getString());
	}

	@Test(expected = IOException.class)
	public void hostClosingBeforeTheReplyIsAnError() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			public void run() {
				// reads the whole request, then closes with no reply
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					// The request's first int counts the whole request including itself, so
					// readFully takes that length less the 4 bytes already read.
					in.readFully(new byte[in.readInt() - 4]);
				} catch (IOException e) {
				}
			}
		}.start();
		IMSConnectionInfo info = info("JCONTRN");
		info.setPortNum(server.getLocalPort());
		try {
			communication(info).invoke(record(), record());
		} finally {
			server.close();
		}
	}

	@Test
	public void blankTransactionCodeGivesTheStatusCodes() throws Exception {
		try {
			communication(info(" ")).invoke(record(), record());
			fail();
		} catch (IMSException e) {
			// The stub's status comes back as the IMSException's RC and RS instead of as a reply.
			assertEquals(IMSConnectStub.RC_ERROR, e.getRC());
			assertEquals(IMSConnectStub.RS_NO_TRANSACTION, e.getRS());
		}
	}

	@Test(expected = JCNoConnectionInfoException.class)
	public void noConnectionInfo() throws Exception {
		CommunicationManager.getCommunication(CommunicationManager.IMS).invoke(record(), record());
	}

	@Test
	public void backupPortAnswersWhenThePrimaryIsDead() throws Exception {
		IMSConnectionInfo info = info("JCONTRN");
		info.setPortNum(deadPort());
		// The primary and the first backup both refuse, so the call gets through only by the
		// second backup.
		info.setBackupPort(new int[] { deadPort(), mStub.getPort() });
		CommareaObject in = record();
		in.getCommarea().get("NAME").setString("BACKUP");
		CommareaObject out = record();

		communication(info).invoke(in, out);
		assertEquals("BACKUP", out.getCommarea().get("NAME").getString());

		// With the primary still dead and only a dead backup left, no port answers and invoke
		// throws JCUnableToConnectException.
		info.setBackupPort(new int[] { deadPort() });
		try {
			communication(info).invoke(in, out);
			fail();
		} catch (JCUnableToConnectException e) {
		}
	}
}
