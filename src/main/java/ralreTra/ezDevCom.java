/*
 * Wraps a given address in a device object; since test is fixed at 0, connect returns an ezT10.
 */
package ralreTra;

import alriRex.alriRex;
import alriRex.ezR10;
import alriRex.ezT10;
import alriRex.ezTypeIP;

public class ezDevCom {

	public ezDevCom() {
	}

	public  alriRex connect(ezTypeIP ip) {

		  alriRex alrirex = null;
		  int test = 0;
		  if(test == 0)    alrirex = new ezT10(ip);
		  else             alrirex = new ezR10(ip);
		  return alrirex;
	}
}
