/*
 * Tests alriRex's UDP traffic on the loopback interface. Some tests use the standInDevice process,
 * and others use a socket that answers only when the test itself replies. They check that
 * connecting fills the system names and the 20 items, that a silent address makes connecting give
 * up, that a Config record keeps its fields on a 350-byte packet, and that a lost answer leads to
 * a retry.
 */
package alriRex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class alriRexTest
{
	private static DatagramSocket silentPeer() throws Exception
	{
		// Port 0 lets the system pick a free port, which the tests read back with getLocalPort.
		return new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
	}

	@Test
	public void connectFillsSystemNamesAndAllItems() throws Exception
	{
		// Started before connect and stopped in finally, so the process ends even when an
		// assertion fails.
		standInDevice stub = new standInDevice();
		try
		{
			alriRex device = standInDevice.connect();
			// The expected names are the --r10 and --t10 lists that standInDevice passes to its
			// process.
			assertArrayEquals(new String[] {"FS20", "FHT"}, device.alriRexR10Systems);
			assertArrayEquals(new String[] {"FS20", "X10"}, device.alriRexT10Systems);
			for (int i = 0; i < 20; i++)
			{
				assertEquals("", device.alriRexSensors[i].name);
				assertEquals("", device.alriRexActors[i].name);
				assertEquals("0.0.0.0", device.alriRexActors[i].ip);
				assertEquals("", device.alriRexScripts[i].name);
			}
		}
		finally
		{
			stub.stop();
		}
	}

	@Test
	public void connectToAnAddressWithoutDeviceGivesUp() throws Exception
	{
		try (DatagramSocket peer = silentPeer())
		{
			// The socket never replies, so getDataFromDevice must end and return false instead of
			// waiting forever.
			assertFalse(new alriRex(new ezTypeIP("127.0.0.1", peer.getLocalPort())).getDataFromDevice());
		}
	}

	@Test
	public void configRecordKeepsItsFieldsOnTheWire() throws Exception
	{
		try (DatagramSocket peer = silentPeer())
		{
			alriRex device = new alriRex(new ezTypeIP("127.0.0.1", peer.getLocalPort()));
			alriRex.Config sent = device.new Config();
			sent.sendConfig(7, "K\u00fcche", 1, 12, 34, 5, -3, 200, 2, 9, "127.200.1.250");
			assertTrue(sent.send(device.getIP()));
			DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
			peer.receive(packet);
			// Each Config record goes out as exactly 350 bytes.
			assertEquals(350, packet.getLength());

			alriRex.Config read = device.new Config();
			read.setPacket(packet.getData());
			read.setAlriRexItemData(device, 4, 13570);
			alriRexActor actor = device.alriRexActors[4];
			assertEquals("K\u00fcche", actor.name);
			assertEquals(1, actor.system);
			assertEquals(12, actor.hc1);
			assertEquals(34, actor.hc2);
			assertEquals(5, actor.address);
			// A negative value has to come back negative, so the field is stored signed.
			assertEquals(-3, actor.value);
			assertEquals(200, actor.value2);
			assertEquals(2, actor.repeat);
			assertEquals("127.200.1.250", actor.ip);

			// 0x91234567 is above 0x7FFFFFFF, so this value shows that getTime returns the 32-bit
			// time unsigned rather than as a negative number.
			for (long time : new long[] {0x71234567L, 0x91234567L})
			{
				sent.sendConfig(time);
				sent.send(device.getIP());
				peer.receive(packet);
				read.setPacket(packet.getData());
				assertEquals(time, read.getTime());
			}
		}
	}

	@Test
	public void aLostAnswerIsRetriedAndOnlyAnAcknowledgementCounts() throws Exception
	{
		try (DatagramSocket peer = silentPeer())
		{
			Thread answering = new Thread(() -> {
				try
				{
					DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
					// Dropping the first request forces setAlriRexNTPserver to send again before
					// it gets an answer.
					peer.receive(request); // erste Anfrage geht verloren
					for (int type : new int[] {0x34aa, 0x3508})
					{
						peer.receive(request);
						byte[] answer = new byte[350];
						answer[0] = (byte) type;
						answer[1] = (byte) (type >> 8);
						peer.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
					}
				}
				catch (Exception e) { }
			});
			answering.start();
			alriRex device = new alriRex(new ezTypeIP("127.0.0.1", peer.getLocalPort()));
			// The retried request gets the 0x34aa answer and counts as success, while the next
			// call gets 0x3508 and fails, so only the first type is taken as an acknowledgement.
			assertTrue(device.setAlriRexNTPserver("127.0.0.9", 1));
			assertFalse(device.setAlriRexNTPserver("127.0.0.9", 1));
			// The timeout keeps the test from hanging if the thread is still blocked in receive.
			answering.join(5000);
		}
	}
}
