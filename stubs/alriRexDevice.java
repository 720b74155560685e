// Stand-in for the alriRex device: not the device itself, only a plain replacement that lets the
// program run on this machine. It answers the UDP telegrams of alriRex on port 7042 with the
// byte layouts that alriRex writes and reads, and pushes sensor telegrams to port 7043.
// Start: java stubs/alriRexDevice.java [--address 127.0.0.1] [--r10 FS20,FHT] [--t10 FS20,X10]
// Each line on standard input "SYSTEM HC1 HC2 ADDRESS V1 V2 V3" is sent as a sensor telegram.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class alriRexDevice
{
	// Groesse des Config-Datensatzes und Lage seiner Felder (siehe alriRex.Config.generatePacket)
	static final int RECORD = 350;
	static final int OFS_N = 4, OFS_SYSTEM = 52, OFS_HC1 = 54, OFS_HC2 = 56, OFS_ADDRESS = 58;
	static final int OFS_VALUE = 60, OFS_VALUE2 = 62, OFS_VALUE3 = 64, OFS_STATUS = 86, OFS_IP = 90, OFS_TIME = 128;
	static final int ACK = 0x34aa;

	final DatagramSocket socket;
	final String[] r10, t10;
	final Map<Integer, byte[]> records = new HashMap<>();     // (Abfragetyp << 16) | n -> Datensatz
	final Set<InetAddress> subscribers = new LinkedHashSet<>();
	final List<byte[]> log = new ArrayList<>();               // Datenspeicher, 24 Bytes je Eintrag
	byte[] ntpIp = new byte[4];
	int ntpEnabled;
	long clockBase = System.currentTimeMillis() / 1000;
	long clockSetAt = System.nanoTime();

	alriRexDevice(String address, String[] r10, String[] t10) throws Exception
	{
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), 7042));
		this.r10 = r10;
		this.t10 = t10;
	}

	public static void main(String[] args) throws Exception
	{
		String address = "127.0.0.1", r10 = "FS20,FHT", t10 = "FS20,X10";
		for (int i = 0; i + 1 < args.length; i += 2)
		{
			if (args[i].equals("--address")) address = args[i + 1];
			else if (args[i].equals("--r10")) r10 = args[i + 1];
			else if (args[i].equals("--t10")) t10 = args[i + 1];
		}
		alriRexDevice device = new alriRexDevice(address, names(r10), names(t10));
		System.out.println("alriRex stand-in listening on " + address + ":7042");
		Thread udp = new Thread(device::serve);
		udp.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			if (!line.isBlank()) device.sensorLine(line.trim());
		}
	}

	static String[] names(String list)
	{
		return list.isEmpty() ? new String[0] : list.split(",");
	}

	static ByteBuffer le(byte[] data)
	{
		return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	synchronized long clock()
	{
		return clockBase + (System.nanoTime() - clockSetAt) / 1_000_000_000L;
	}

	void serve()
	{
		byte[] buf = new byte[1500];
		while (true)
		{
			try
			{
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				byte[] request = new byte[Math.max(packet.getLength(), RECORD)];
				System.arraycopy(buf, 0, request, 0, packet.getLength());
				byte[] answer = handle(request, packet.getAddress());
				if (answer != null)
					socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

	synchronized byte[] handle(byte[] request, InetAddress sender)
	{
		ByteBuffer in = le(request);
		int type = in.getShort(0) & 0xffff;
		int n = in.getShort(2) & 0xffff;
		if (type == 13313 || type == 13314 || type == 13315) n = in.getShort(OFS_N) & 0xffff;
		System.out.printf("Telegramm 0x%04x (%d) Element %d von %s%n", type, type, n, sender.getHostAddress());
		switch (type)
		{
			case 13572: // Systemnamen R10 und T10
				ByteBuffer names = le(new byte[6 + 20 * (r10.length + t10.length)]);
				names.putShort((short) type);
				putNames(names, r10);
				putNames(names, t10);
				return names.array();
			case 13313: case 13314: case 13315: // Sensor, Aktor, Skript speichern
				records.put(((type + 256) << 16) | n, request.clone());
				return record(ACK);
			case 13569: case 13570: case 13571: // Sensor, Aktor, Skript abfragen
				byte[] kept = records.get((type << 16) | n);
				if (kept != null) return kept;
				byte[] empty = record(type);
				le(empty).putShort(OFS_N, (short) n);
				return empty;
			case 13828: // NTP-Server setzen
				System.arraycopy(request, OFS_IP, ntpIp, 0, 4);
				ntpEnabled = in.getShort(OFS_STATUS) & 0xffff;
				return record(ACK);
			case 0x3508: // NTP-Server abfragen
				byte[] ntp = record(ACK);
				System.arraycopy(ntpIp, 0, ntp, OFS_IP, 4);
				le(ntp).putShort(OFS_STATUS, (short) ntpEnabled);
				return ntp;
			case 13827: // Uhrzeit setzen
				clockBase = in.getInt(OFS_TIME) & 0xffffffffL;
				clockSetAt = System.nanoTime();
				return record(ACK);
			case 0x3505: // Uhrzeit abfragen
				byte[] time = record(type);
				le(time).putInt(OFS_TIME, (int) clock());
				return time;
			case 13825: // Sensortelegramme abonnieren
				subscribers.add(sender);
				return null;
			case 0x3507: // Anzahl der Speicherbloecke
				return le(new byte[6]).putShort((short) type).putInt(4000 + (log.size() + 20) / 21).array();
			case 0x3506: // Speicherblock abfragen
				return storageBlock(in.getInt(2) & 0xffffffffL);
			default: // z.B. die Bestaetigung 0x34aa eines Sensortelegramms
				return null;
		}
	}

	static void putNames(ByteBuffer out, String[] names)
	{
		out.putShort((short) names.length);
		for (String name : names)
		{
			byte[] field = new byte[20];
			byte[] text = name.getBytes();
			System.arraycopy(text, 0, field, 0, Math.min(19, text.length));
			out.put(field);
		}
	}

	static byte[] record(int type)
	{
		byte[] data = new byte[RECORD];
		le(data).putShort(0, (short) type);
		return data;
	}

	// 516 Bytes: Typ, Blocknummer, 512 Bytes Block; unter 4000 und hinter dem Log nur Nullen
	byte[] storageBlock(long block)
	{
		ByteBuffer out = le(new byte[516]);
		out.putShort((short) 0x3506).putShort((short) block);
		long first = (block - 4000) * 21;
		if (block >= 4000 && first < log.size())
		{
			int count = (int) Math.min(21, log.size() - first);
			out.putShort((short) count).putInt(0);
			for (int i = 0; i < count; i++)
				out.put(log.get((int) (first + i)));
		}
		return out.array();
	}

	// Eine Zeile "SYSTEM HC1 HC2 ADDRESS V1 V2 V3" als Sensortelegramm an alle Abonnenten senden
	void sensorLine(String line) throws Exception
	{
		String[] f = line.split("\\s+");
		if (f.length != 7)
		{
			System.out.println("Zeile braucht SYSTEM HC1 HC2 ADDRESS V1 V2 V3: " + line);
			return;
		}
		int[] v = new int[7];
		for (int i = 0; i < 7; i++) v[i] = Integer.parseInt(f[i]);
		byte[] telegram = record(13825);
		ByteBuffer out = le(telegram);
		out.putShort(OFS_SYSTEM, (short) v[0]).putShort(OFS_HC1, (short) v[1]).putShort(OFS_HC2, (short) v[2]);
		out.putShort(OFS_ADDRESS, (short) v[3]).putShort(OFS_VALUE, (short) v[4]);
		out.putShort(OFS_VALUE2, (short) v[5]).putShort(OFS_VALUE3, (short) v[6]);
		ByteBuffer entry = le(new byte[24]);
		entry.putInt((int) clock()).put((byte) v[0]).put((byte) 0).putShort((short) v[1]).putShort((short) v[2]);
		entry.putShort((short) v[3]).putFloat(v[4]).putFloat(v[5]).putFloat(v[6]);
		List<InetAddress> targets;
		synchronized (this)
		{
			log.add(entry.array());
			targets = new ArrayList<>(subscribers);
		}
		for (InetAddress target : targets)
			socket.send(new DatagramPacket(telegram, telegram.length, target, 7043));
		System.out.println("Sensortelegramm an " + targets.size() + " Abonnenten: " + line);
	}
}
