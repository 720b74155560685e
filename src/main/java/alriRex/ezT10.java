package alriRex;

public class ezT10 extends alriRex_2 {

  public ezT10(ezTypeIP ip) {
	  super(ip);
  }

}
