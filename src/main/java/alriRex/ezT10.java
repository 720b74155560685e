/*
 * Creates an alriRex on the given address and adds nothing else.
 */
package alriRex;

public class ezT10 extends alriRex {

  public ezT10(ezTypeIP ip) {
	  super(ip);
  }

}
