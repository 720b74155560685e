package alriRex;

public class ezSensorProviderItem{

	private alriRex_2 _alriRexObj;

	public ezSensorProviderItem(alriRex_2 alriRexObj) {
 		_alriRexObj = alriRexObj;
	}


	/*
	 * Prueft, ob die IP-Adresse zu diesem AlriRex gehoert.
	 */
	public boolean isAlriRex(byte[] ip) {

		// equal compares only the first four bytes, so ip needs at least four.
		return _alriRexObj.getIP().equal(ip);

	}

	public alriRex_2 getAlriRexObj() {
		return _alriRexObj;
	}

}
