package alriRex;

public class ezSensorProviderItem{

	private alriRex _alriRexObj;

	public ezSensorProviderItem(alriRex alriRexObj) {
 		_alriRexObj = alriRexObj;
	}


	/*
	 * Prueft, ob die IP-Adresse zu diesem AlriRex gehoert.
	 */
	public boolean isAlriRex(byte[] ip) {

		// equal compares only the first four bytes, so ip needs at least four.
		return _alriRexObj.getIP().equal(ip);

	}

	public alriRex getAlriRexObj() {
		return _alriRexObj;
	}

}
