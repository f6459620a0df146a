/*
 * jcon example: lays out an order record, sends it to an IMS transaction and to a CICS program
 * through CommunicationManager, and prints each reply's fields and the timings.
 *
 * Run (after mvn -B package, with the IMS and CICS stand-ins of stubs/ listening):
 *   java -cp target/classes example/JconExample.java localhost 9999 9998
 */
import ibus.jcon.cics.CICSConnectionInfo;
import ibus.jcon.common.Communication;
import ibus.jcon.common.CommunicationManager;
import ibus.jcon.ims.IMSConnectionInfo;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.CommareaPackDecimal;
import ibus.jcon.struct.CommareaString;
import ibus.jcon.struct.CommareaStruct;
import ibus.jcon.struct.CommareaZoneDecimal;

/**
 * Takes the host as args[0], the IMS port as args[1] and the CICS port as args[2]. With fewer than
 * two arguments it fails before any call, and with exactly two it fails only after the IMS call.
 */
public class JconExample {

	/** 주문 레코드 */
	static class Order extends CommareaObject {
		/**
		 * CICSCommunication writes the object's program and transaction IDs into the PROGRAM and
		 * TRAN_ID fields of its request header, so these two strings go with every CICS request.
		 */
		Order() {
			super("ORDERPGM", "ORDR");
		}

		/**
		 * Lays out, in this order, 12 bytes of text, a packed decimal of 9 digits with 2 after the
		 * point, and a zoned decimal of 4 digits.
		 */
		protected Commarea createCommarea() {
			return new CommareaStruct.Spec("ORDER", new Commarea.Spec[] {
				new CommareaString.Spec("CUSTOMER", 12),
				new CommareaPackDecimal.Spec("AMOUNT", 9, 2),
				new CommareaZoneDecimal.Spec("QUANTITY", 4) }).create();
		}
	}

	static void print(String title, Communication comm, CommareaObject reply) throws Exception {
		Commarea order = reply.getCommarea();
		System.out.println(title + " reply: CUSTOMER=" + order.get("CUSTOMER").getString()
				+ " AMOUNT=" + order.get("AMOUNT").getFormatString()
				+ " QUANTITY=" + order.get("QUANTITY").getInt());
		// Each getter reports the latest invoke on that Communication; on the CICS side network is
		// computed as flow minus server.
		System.out.println(title + " times (ms): open=" + comm.getOpenTime() + " flow=" + comm.getFlowTime()
				+ " close=" + comm.getCloseTime() + " server=" + comm.getServerTime()
				+ " network=" + comm.getNetworkTime() + " invoke=" + comm.getInvokeTime());
	}

	public static void main(String[] args) throws Exception {
		String host = args[0];

		Order order = new Order();
		order.getCommarea().get("CUSTOMER").setString("홍길동");
		// -1234567.89 uses all 9 digits AMOUNT allows, 7 before the point and 2 after; one more
		// digit is a length error, as FieldTest shows for overlong decimals.
		order.getCommarea().get("AMOUNT").setString("-1234567.89");
		order.getCommarea().get("QUANTITY").setInt(12);

		IMSConnectionInfo imsInfo = new IMSConnectionInfo();
		imsInfo.setHostName(host);
		imsInfo.setPortNum(Integer.parseInt(args[1]));
		imsInfo.setDatastoreID("IMSA");
		imsInfo.setTranCode("ORDRTRN");
		imsInfo.setLtermName("LTERM001");
		Communication ims = CommunicationManager.getCommunication(CommunicationManager.IMS);
		ims.setConnectionInfo(imsInfo);
		// The reply goes into a separate Order, leaving order as the record sent again to CICS
		// below.
		Order imsReply = new Order();
		ims.invoke(order, imsReply);
		print("IMS", ims, imsReply);

		// No timeout is set: soTimeout stays 0, and CICSCommunication.connect applies one only
		// when it is above 0, so the reply read can wait without limit.
		CICSConnectionInfo cicsInfo = new CICSConnectionInfo();
		cicsInfo.setHostName(host);
		cicsInfo.setPortNum(Integer.parseInt(args[2]));
		Communication cics = CommunicationManager.getCommunication(CommunicationManager.CICS);
		cics.setConnectionInfo(cicsInfo);
		Order cicsReply = new Order();
		// Sends a 16-byte header (LLLL, TRAN_ID, PROGRAM) and the whole request commarea on a new
		// connection, with LLLL set to 16 plus the commarea length; a non-zero RC comes out of
		// main as a JCException.
		cics.invoke(order, cicsReply);
		print("CICS", cics, cicsReply);
	}
}
