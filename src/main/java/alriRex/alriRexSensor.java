package alriRex;

/**
 * Plain data holder for one sensor; time holds the last reception as a string.
 */
public class alriRexSensor {

	/** Id des Sensors */
	public int n;
	
	/** Name des Sensors */
	public String name;
	
	/** EZ-Access System */
	public int system;
	
	/** EZ-Access Adresse */      
	public int hc1,hc2,address;
	
	/** Sensorwerte */
	public int val1,val2,val3;     
	
	/** letzter Empfang des Sensorwertes */
	public String time;
}
