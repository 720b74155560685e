/*
 * Holds a device's IPv4 address and port, resolving the address into an InetAddress and opening a
 * datagram socket on a free local port. Both constructors swallow failures, which leaves the unset
 * fields null.
 */
package alriRex;

import java.net.DatagramSocket;
import java.net.InetAddress;

public class ezTypeIP {

	public byte[] ip;

	protected InetAddress address;
	protected int port;
	protected DatagramSocket toSocket;


	public ezTypeIP(byte[] ip, int port) {

		this.ip = ip;
		this.port = port;

		try {
			toSocket = new DatagramSocket();
			address = InetAddress.getByAddress(this.ip);
		} catch (Exception e) {
		}


	}

	public ezTypeIP(String ip, int port) {

		this.port = port;

		try {

			this.ip = (InetAddress.getByName(ip)).getAddress();
			address = InetAddress.getByAddress(this.ip);
			toSocket = new DatagramSocket();

		} catch (Exception e) {
		}


	}

	public boolean equal(byte[] ip) {

		// Compares only the first four bytes, so both arrays must hold at least four.
		for(int i = 0; i < 4; i++)
		  if(this.ip[i] != ip[i]) return false;

			return true;
	}

	public String toString() {

        int[] ipAdr = new int[4];

        // Maps signed bytes to 0 to 255: a byte of -64 becomes 256-64 = 192.
        for(int i = 0; i < 4; i ++)
          if(ip[i]<0) ipAdr[i] = 256 + ip[i];
          else        ipAdr[i] = ip[i];

  		return "" + ipAdr[0] + "." + ipAdr[1] + "." + ipAdr[2] + "." + ipAdr[3];
	}


}
