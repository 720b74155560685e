package alriRex;

import elmeRia.launchSWT;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Receives UDP sensor packets on one shared socket and hands each to the registered controller
 * whose address matches the sender.
 */
public class ezSensorProvider {

	private DatagramSocket _listenerSocket;
	private int _port;

	private Vector _ezSensorList = null;
	private listenerThread _listenerThreadObj = null;

	private volatile boolean _running;

	public ezSensorProvider() {}

	/**
	 * Only clears the flag; the listener sees it within about one receive timeout and then closes
	 * the socket.
	 */
	public void terminate() {
		_running = false;
	}
	
	public boolean addAlriRex(alriRex alriRexObj) {

		// The first registration creates the list, binds port 7043 and starts the listener; later
		// ones only add to it. If binding fails, false is returned and nothing starts.
		if (_listenerThreadObj == null) {

			_ezSensorList = new Vector();

			_port = 7043;
			try {	_listenerSocket = new DatagramSocket(_port); } 
			catch (Exception e) { return false; }

	
			_listenerThreadObj = new listenerThread(); 

			_listenerThreadObj.addAlriRex(alriRexObj);


			_running = true;
			_listenerThreadObj.start();


		} else {

			_listenerThreadObj.addAlriRex(alriRexObj);

		}
		return true;

	}

	/**
	 * Needs an earlier successful addAlriRex, since the listener thread is created there.
	 */
	public boolean removeAlriRex(alriRex alriRexObj) {

		return _listenerThreadObj.removeAlriRex(alriRexObj);

	}

	class listenerThread extends Thread {

		public void run(){

				// Datagrams longer than 1500 bytes are truncated by receive.
				byte buf[] = new byte[1500];
				DatagramPacket packet = new DatagramPacket(buf, buf.length);

				while (_running) {

				try {

					// The one-second timeout lets the loop recheck _running; a timeout arrives as
					// an exception that is printed before the loop continues.
					_listenerSocket.setSoTimeout(1000);
					_listenerSocket.receive(packet);

					//Paket wird nur verarbeitet, wenn es von einen AlriRex kommt, der abboniert ist
					InetAddress address = packet.getAddress();


					// Locks the listener thread object, the same monitor used by add and remove,
					// so the list does not change during the loop.
					synchronized (this) {

					/*
					 * Sollte dennoch ein fremder EZcontrolobjekt versuchen Pakete an dieses Netz zuzustellen,
					 * werden diese nicht verarbeitet.
					 */
					for(int i = 0; i < _ezSensorList.size(); i++) {
						// Matches by sender IP only; each item with that address gets the packet
						// and sends an acknowledgement to the sender's port.
						if( ((ezSensorProviderItem)_ezSensorList.elementAt(i)).isAlriRex(address.getAddress()) ) {
							System.out.println("aktualiseren der sensorViews");


							/*
							 * Packet alriRex uebergeben und laesst alles aktualisieren.
							 */

							((ezSensorProviderItem)_ezSensorList.elementAt(i)).getAlriRexObj().handleSensorProviderPacket(packet);

							((ezSensorProviderItem)_ezSensorList.elementAt(i)).getAlriRexObj().sendAckAbboPacket(_listenerSocket, packet.getPort());


							//Oberflaeche ueber die geaenderte Sensorliste informieren
							launchSWT.sensorListHasChange();
						}
					}

					}

				} catch (Exception e) {
					System.out.println(e);
				}

			}//running
				_listenerSocket.close();
		}


	    /** Fügt einen neuen AlriRex hinzu die der SensorProvider verwalten soll */
		public boolean addAlriRex(alriRex alriRexObj) {
			synchronized (this) {


			// The new controller is handed the shared listening socket for its subscription
			// packet.
			_ezSensorList.add(new ezSensorProviderItem(alriRexObj));

			((ezSensorProviderItem)_ezSensorList.lastElement()).getAlriRexObj().sendSensorAbboPacket(_listenerSocket);



			}
			return true;
		}

		public boolean removeAlriRex(alriRex alriRexObj) {

			synchronized (this) {

			for(int i = 0; i < _ezSensorList.size(); i++) {
				// Compares by reference and removes only the first match.
				if( ((ezSensorProviderItem)_ezSensorList.elementAt(i)).getAlriRexObj() == alriRexObj) {
					_ezSensorList.remove(i);
					return true;
				}
			}
			}
			return false;
		}

		}




}
