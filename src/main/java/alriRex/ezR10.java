package alriRex;

/**
 * Adds nothing to alriRex_2 beyond passing the address to its constructor.
 */
public class ezR10 extends alriRex_2 {

	  public ezR10(ezTypeIP ip) {
		  super(ip);
	  }

}
