package alriRex;

/**
 * Adds nothing to alriRex beyond passing the address to its constructor.
 */
public class ezR10 extends alriRex {

	  public ezR10(ezTypeIP ip) {
		  super(ip);
	  }

}
