package alriRex;

/**
 * Plain data holder for one actor; every field is public and starts at zero or null.
 */
public class alriRexActor {

	public int    n;                    //Id des Aktors
	public String name;                 //Name des Aktors
	public int    system;               //EZ-Access Systemcode
	public String ip;                   //IP-Adresse des Aktors
	public int    hc1;
	public int    hc2;                  //EZ-Access Adresse
	public int    address;

	//Aktorwerte
	public int    value;
	public int    value2;

	/** Sendeeigenschaften des Aktors */
	public int    repeat;
	public int    cycletime;

}
