/*
 * Groups device data holders as inner classes, so constructing any of them needs an enclosing
 * ezType instance. Sensor and Aktor both extend SensorAktor, which extends Description. Each
 * constructor chain stores a name and a copied location, then the addressing fields and values.
 * The subclass then sets type to SENSOR or AKTOR and status to 0. SensorAktorList keeps
 * SensorAktor items in an array that doubles as it fills.
 */
package alriRex;

import java.net.InetAddress;

public class ezType {

	public class IP{
		public byte[] ip;

		public IP(byte[] ip) {this.ip = ip;}
		/**
		 * Resolves a host name or dotted address; if the lookup throws, the exception is swallowed
		 * and ip stays null.
		 */
		public IP(String ip) {

			try {

				this.ip = (InetAddress.getByName(ip)).getAddress();

			} catch (Exception e) {
			}
		}

	}

	public class location {
		public short area;
		public short level;
		public short room;

		public short x;
		public short y;
		public short z;

		public location(short area,short level,short room,short x,short y,short z) {
			this.area = area;
			this.level = level;
			this.room = room;

			this.x = x;
			this.y = y;
			this.z = z;
		}

		/**
		 * Copies every field, so the new location shares no state with loc.
		 */
		public location(location loc) {
			this.area = loc.area;
			this.level = loc.level;
			this.room = loc.room;

			this.x = loc.x;
			this.y = loc.y;
			this.z = loc.z;
		}
	}

	public class Description {

		public String name;
		public location loc;

		public Description(String name,location loc) {
			// Stores a copy rather than the caller's location, so later edits to loc do not reach
			// this description; a null loc throws a NullPointerException.
			this.loc = new location(loc);
			this.name = name;
		}

	}

	public class Sensor extends SensorAktor {


		public Sensor(short n,String name, location loc, short system, short hc, short hc2, short address, short value) {
			super(n, name, loc, system, hc, hc2, address,value);
			this.type = SENSOR;
			status = 0;
		}

		public Sensor(short n,String name, location loc, short system, short hc, short hc2, short address, short value, short value2) {
			// Delegates to the eight-argument form, which sets type and status, then adds value2.
			this(n,name,loc,system,hc,hc2,address,value);
			this.value2 = value2;
		}

	}

	public class Aktor extends SensorAktor {

		public IP ip;			//IP-Adresse des Aktors

		public short cycletime;


		public Aktor(short n,String name, location loc, IP ip, short system, short hc, short hc2, short address, short value, short cycletime) {
			super(n, name, loc, system, hc, hc2, address,value);
			this.type = AKTOR;
			this.status = 0;

			this.ip = ip;

			this.cycletime = cycletime;
		}

		public Aktor(short n,String name, location loc, IP ip, short system, short hc, short hc2, short address, short value, short value2, short cycletime) {
			this(n,name,loc,ip,system,hc,hc2,address,value,cycletime);

			this.value2 = value2;
		}

	}



	public class SensorAktorList {
		
		 private int _itemCurrentMax;
		 private int _itemCnt;
		 SensorAktor[] _data;
		 
		 public SensorAktorList() {
			 
		   _itemCurrentMax = 10;
		   _itemCnt = 0;
		   _data = new SensorAktor[_itemCurrentMax];
		}
		 
		public void addItem(SensorAktor item) {
		   // Grows while one slot is still free, so the array never becomes full: with the initial
		   // 10 slots, the tenth add finds _itemCnt at 9, doubles the array to 20 and then stores
		   // the item at index 9.
		   if(_itemCnt == (_itemCurrentMax -1)) resizeData(_itemCurrentMax*2);
		   
		   _data[_itemCnt] = item;
		   
		   _itemCnt++;
		   
		}
		public void delItem(int item) {}
		public int getItemCnt() {return 0;}

		 

				  
          private void resizeData(int newSize) {

        	  SensorAktor[] _oldData = _data;
        	  _data = new SensorAktor[newSize];
        	  
        	  // Copies all _itemCurrentMax old slots before the size is updated, which relies on
        	  // newSize being at least the old size.
        	  for(int i = 0; i < _itemCurrentMax; i++)
        		  _data[i] = _oldData[i];
        	  
        	  
        	   _itemCurrentMax = newSize;
          }
       
	}

	public class SensorAktor extends Description {

		public short n;
		public short system;
		public short hc;
		public short hc2;
		public short address;
		public short value;
		public short value2;
		public short status;
		public byte type;

		private boolean changed;

		/**
		 * Values of type that tell a Sensor (1) from an Aktor (2).
		 */
		static final byte SENSOR = 1;
		static final byte AKTOR = 2;

		public SensorAktor(short n, String name, location loc, short system, short hc, short hc2, short address, short value) {
			super(name,loc);

			this.n = n;
			this.system = system;
			this.hc = hc;
			this.hc2 = hc2;
			this.address = address;
			this.value = value;


			changed = false;
		}

		public SensorAktor(short n, String name, location loc, short system, short hc, short hc2, short address, short value, short value2) {
			this(n,name,loc,system,hc,hc2,address,value);

			this.value2 = value2;

		}




	}


}
