package alriRex;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

// Klasse für alle Setting-Daten vom alriRex
public class alriRex
{
	private ezTypeIP _ip; // IP-Verbindungsdaten zum Ethernet-Server

	public  ezTypeIP getIP()
	{
	  return _ip;
	}

	// komplette Settings des alriRex-PCs, wird komplett vom eth-Server uebernommen, befindet sich dieser
	// beim alriRex, dann werden die Daten vom alriRex uebernommen
	public  alriRexActor[] alriRexActors = new alriRexActor[20]; // gespeicherte Aktoren
	public  alriRexSensor[] alriRexSensors = new alriRexSensor[20]; // gespeicherte Sensor (Taster)
	public  alriRexScript[] alriRexScripts = new alriRexScript[20];   // gespeicherte Skripte


    // Array für aktuelle Sensordaten
    public Vector alriRexSensorList = new Vector();

    // Speicherelement für die Namen der R10-Systeme (die vom benutzten alriRex)
    public String[] alriRexR10Systems = null;
    public int alriRexR10SystemCnt;

    // Speicherelement für die Namen der T10-Systeme (die vom benutzten alriRex)
    public String[] alriRexT10Systems = null;
    public int alriRexT10SystemCnt;

    // Daten für NTP-Server
    public String _NTPip;
    public int _NTPenabled;

       public class ezPacketData
       {
         byte[] data;
         int len;
       }

       // Klasse, um die Daten ins alrirex-Format bringen
       private class ezPacket
       {
		  private class ezPacketListItem     
		  { 
			 public long value;
			 public String valueStr;
			 public int byteSize;
			 public int type;
			 public ezPacketListItem next;       

		  }; 
         private ezPacketListItem _firstItem = null;

         // Kostruktor ohne weitere Parameter
         public ezPacket()
         {

		  }	// end Sub

		  // verschiedene Routinen, um die einzelnen Typen ins Array einzufuegen
         public void addINT16( int value ) 
         { 
             addValue(value, 2); 
		 } 

         /**
          * Signed and unsigned 16-bit values share one encoding, because only the low 16 bits are
          * written.
          */
         public void addUINT16( int value ) 
         { 
             addValue(value, 2); 
		 } 

         public void addUINT32( long value ) 
         { 
             addValue(value, 4); 
		 } 

         public void addUINT8( int value ) 
         { 
             addValue(value, 1); 
		 } 

         public void addFLOAT( float value ) 
         {
		  int vallong;

             // Sends the raw float bit pattern, so the receiver must read it as a float and not as
             // an integer.
             vallong = Float.floatToIntBits(value);
             addValue(vallong, 4); 
         } 

         public void addSTRING( String text, int byteSize ) 
         { 
             addValue(text, byteSize); 
         } 

         public void addUINT16CRC() 
         {
             // Reserves two zero bytes; nothing fills them in later.
             addValue(0, 2);
         } 

		  // Funktion, um die Daten fuer die Uebertragung zu verwenden
        public ezPacketData getPacket() 
        {
		  ezPacketListItem actual = null;
		  int packetLen = 0;
		  ezPacketData packetData = null;
            int bufferWritePos = 0;
             
			// zuerst die gesamte Laenge ermitteln
            for(actual = _firstItem; actual != null;actual = actual.next) 
			{
                packetLen += actual.byteSize;
		    }

            packetData = new ezPacketData();
            
			// The array is sized from the summed widths, so the write pass fills it exactly.
			packetData.data = new byte[packetLen];
            packetData.len = packetLen;
            
			// dann alle Eintraege iterieren und die bytes kopieren
            for(actual = _firstItem; actual != null; actual = actual.next) 
			{
                switch (actual.type) 
				{
                case 1: // one byte
                    // The mask keeps only the low byte. This is why a negative byte passed to
                    // addUINT8, such as -64, is sent as 192.
                    packetData.data[bufferWritePos++] = (byte) ((actual.value) & 255);
					break;
                case 2: // two byte
                    // Values are written low byte first. 0x1234 becomes 0x34, 0x12.
                    packetData.data[bufferWritePos++] = (byte) (actual.value & 255);
                    packetData.data[bufferWritePos++] = (byte) ((actual.value >> 8) & 255);
					break;
                case 4: // vier byte
                    packetData.data[bufferWritePos++] = (byte) (actual.value & 255);
                    packetData.data[bufferWritePos++] = (byte) ((actual.value >> 8) & 255);
                    packetData.data[bufferWritePos++] = (byte) ((actual.value >> 16) & 255);
                    packetData.data[bufferWritePos++] = (byte) ((actual.value >> 24) & 255);
					break;
                // A string always takes exactly byteSize bytes. Each char is cut to its low byte,
                // shorter text is padded with 0, and longer text is truncated. For example, "ab"
                // in 4 bytes becomes 'a', 'b', 0, 0.
                case -1: // String
                    int byteCnt = 0;
					int dummyWritePos = bufferWritePos;
                    for(int i = 0; i < actual.byteSize; i++) 
					{
                        if(actual.valueStr!=null) 
						{
                            if(actual.valueStr.length()>i) 
							{
                                packetData.data[dummyWritePos++] = (byte) actual.valueStr.charAt(i);
                            } 
							else 
							{
                                packetData.data[dummyWritePos++] = 0;
                            }
                        }
					}
                // The position moves forward by the full field width even when valueStr is null.
                // Those bytes keep the array default of 0, so later fields stay at their offsets.
                bufferWritePos += actual.byteSize;
					break;
				}
            }
            return packetData;
        } //end sub

		// interne Routine, um das zu uebergebende Element in die Liste (eines auf einmal) einzufuegen
        private void addValue(int value, int byteSize) 
        {
		  // New items always go at the end of the list, so the order of the add calls fixes the
		  // byte order of the packet.
		  ezPacketListItem actual = _firstItem;
            
		 if(_firstItem!=null) 
			{     
               while(actual.next!=null) 
			    {
			        actual = actual.next;
				}
                actual.next = new ezPacketListItem();
                actual = actual.next;
            }
            else // leere Liste
            {
                _firstItem = new ezPacketListItem();
                actual = _firstItem;
            }

            actual.value = value;
            actual.byteSize = byteSize;
            // For numbers the type equals the byte width, which selects the write branch in
            // getPacket. Only the widths 1, 2 and 4 are written.
            actual.type = byteSize;
            actual.next = null;
        } // end addValue

        private void addValue(long value, int byteSize) 
        {
		  ezPacketListItem actual = _firstItem;
            
		 if(_firstItem!=null) 
			{     
               while(actual.next!=null) 
			    {
			        actual = actual.next;
				}
                actual.next = new ezPacketListItem();
                actual = actual.next;
            }
            else // leere Liste
            {
                _firstItem = new ezPacketListItem();
                actual = _firstItem;
            }

            actual.value = value;
            actual.byteSize = byteSize;
            actual.type = byteSize;
            actual.next = null;
        } // end addValue

    private void addValue(
    		String value,
    		int byteSize)
    {
		  ezPacketListItem actual = _firstItem;
        
		if(_firstItem!=null)
		 {
            while(actual.next!=null)
             {
		        actual = actual.next;
			 } // end while
            actual.next = new ezPacketListItem();
            actual = actual.next;
        }
        else // leere Liste
        {
            _firstItem = new ezPacketListItem();
            actual = _firstItem;
        }
        actual.value = 0;
        actual.valueStr = value;
        actual.byteSize = byteSize;
        actual.type = -1;  // signalize String
        actual.next = null;
    } // end addValue
	} // end class


   // Sendet ein Paket an einen bestimmten Empfaenger
   public class sendPacket
   {
	protected ezPacket _data;

	// Konstruktor

	public sendPacket()
    {
     _data = new ezPacket();
	} // end sub


	// Funktion zum Schicken des Pakets an einen Empfaenger, als Parameter wird die IP-Info
	// und die Empfangssocketinstanz verwendet. Dadurch ist es egal, ob der ezcontrolserver verwendet wird
	public boolean send(ezTypeIP ip)
    {
     // The packet is rebuilt from the current list on each send. Any exception is printed and
     // reported as false.
     ezPacketData data = _data.getPacket();
     DatagramPacket packet = new DatagramPacket(data.data, data.len, ip.address, ip.port);
	try
	{
         ip.toSocket.send(packet); // jetzt wird geschickt
     }
	 catch(Exception e)
	 {
 		System.out.println(e);
      	return false;
     }
     return true;
    } // end send

	// Funktion zum Empfangen eines Pakets an einen Empfaenger, als Parameter wird die IP-Info
	// und die Empfangssocketinstanz verwendet. Dadurch ist es egal, ob der ezcontrolserver verwendet wird
	public byte[] receive(ezTypeIP ip)
    {
     // 1500 bytes is large enough for the 350-byte Config reply and the 516-byte storage block
     // reply. The whole buffer is returned, not trimmed to the datagram length, so callers cannot
     // see how many bytes actually arrived.
     byte[] buf = new byte[1500];

     DatagramPacket packet = new DatagramPacket(buf, buf.length);   // das empfangene UDP-Paket

	// Daten in das eben uebernommene Array rein

	try
	{
		// Each call waits at most one second. A timeout or any other socket error returns null,
		// and every retry loop relies on that null to try again.
		ip.toSocket.setSoTimeout(1000);
		ip.toSocket.receive(packet);
	 }
	 catch(Exception e)
	 {
  		System.out.println(e);
       	return null;
	 }
     return buf;
    } // end receive

	// Helperfunktionen, um aus dem Empfangs-Array die entsprechenden Elemente zu erhalten
    public int getUINT16(byte[] data, int offset)
    {
     // Little-endian unsigned. Bytes 0x34, 0x12 give 0x1234.
     int dataLow = data[offset + 0];
     int dataHigh = data[offset + 1];
     if (dataLow < 0) dataLow+= 256;
     if (dataHigh < 0) dataHigh+= 256;
     return dataLow + (dataHigh << 8);
    } //end getUINT16

	 public long getUINT32(byte[] data, int offset)
     {
		 int[] dataVal = new int[4];
     	 for(int i=0;i<4;i++)
     	 {
			 dataVal[i] = data[offset + i];
			 if (dataVal[i] < 0) dataVal[i] = 256+dataVal[i];
         }
         return dataVal[0] + (dataVal[1]<<8) + (dataVal[2]<<16) + (dataVal[3]<<24);
     } //end

	  public int getINT16(byte[] data, int offset)
      {
          int dataLow = data[offset + 0];
          if (dataLow < 0) dataLow+= 256;
          // The high byte stays signed, so the result keeps its sign. Bytes 0xFE, 0xFF give 254 +
          // (-1 * 256) = -2.
          int dataHigh = (data[offset + 1]);
          return dataLow +  dataHigh*256;
      } //end sub

	  public float getFLOAT(byte[] data, int offset)
      {
		  // Rebuilds the IEEE-754 bit pattern from four little-endian bytes, which mirrors
		  // addFLOAT.
		  int value = ((data[3+offset] & 0xff) << 24) | ((data[2+offset] & 0xff) << 16) | ((data[1+offset] & 0xff) << 8) | (data[0+offset] & 0xff);
		  return Float.intBitsToFloat(value);
      } // end sub

	  public String getString(byte[] data, int offset, int maxlen)
      {
		StringBuffer dummy = new StringBuffer("");
		int i = 0;
          // Stops at the first 0 byte, after maxlen bytes, or at the end of the array, whichever
          // comes first.
          while((i < maxlen) && (offset + i < data.length) && (data[offset + i] != 0))
          {
              dummy.append((char)(data[offset + i] & 0xff));
              i++;
          }
          return new String(dummy);
      } // end sub
   	}	// end class

   	// Settings am alrirex direkt aendern
    public class Config extends sendPacket
    {
       /**
        * Fields persist between calls on the same object. Each send method sets only its own
        * fields, and every other field is sent with whatever value it last held, which is 0 on a
        * new Config.
        */
       private int _teleType;  // Telegramm-Art
       private int _type; // Telegramm-subtyp
       private int _n; // Nummer des Elements (Aktor, Sensor, Skript)
       private String _descr; // Beschriftung
       private int _pos_area, _pos_level, _pos_room, _pos_x, _pos_y, _pos_z, _color; // fuer ezCenter
       private int _system, _hc1, _hc2, _address; // Sensor oder Aktoradressen
       private int _value, _value2, _value3, _value4; // Variable gesondert hier in eigene Variablen definiert
       private float _fvalue, _fvalue2, _fvalue3, _fvalue4;
       private int _astype;
       private int _status; // Status bei Statusanfragen
       private int _cycletime; // Zykluszeit f. impulsaktoren
       // fuer Webactor
       private String _ip; // IP-Adresse f. UDP-Aktoren
       private int _actor;
       private int _configbits;
       private int _configbits2;
       private int _timeoutOn;
       private int _timeoutOff;
       private int _timeSwitches;
       private int _weekday;
       private int _onTime, _offTime, _onTime2, _offTime2, _year, _month, _day, _hour;
       private int _minute, _second;
       private long _timeVal;
       private int _free3, _free4, _free5, _free6, _free7, _free8, _free9, _free10;
       private int _scriptlen;
       private String _script;

	  public Config()
      {
         	super();
	  } // end sub

	  public void sendCommand(int sys, int hc1, int hc2, int addr, int value, int value2, int repeat, int cycletime)
      {
          // A command reuses the full Config record layout; only the fields set here are
          // meaningful.
          _teleType = 13483;
          _type = 2;
          _system = sys;
          _hc1 = hc1;
          _hc2 = hc2;
          _address = addr;
          _value = value;
          _value2 = value2;
          _value3 = repeat;
          _cycletime = cycletime;
          _script = "";
          generatePacket();
      } // end sub

	  public void sendConfig(int n, String name, int sys, int hc1, int hc2, int addr, int value, int value2, int repeat, int cycletime, String ip)
      {
          _teleType = 13314;
          _n = n;
          _descr = name;
          _system = sys;
          _hc1 = hc1;
          _hc2 = hc2;
          _address = addr;
          _value = value;
          _value2 = value2;
          _value3 = repeat;
          _cycletime = cycletime;
          _ip = ip;
          _script = "";
          generatePacket();
      } // end sub

	  public void sendConfig(int n, String name, int sys, int hc1, int hc2, int addr, int valuen)
      {
          _teleType = 13313;
          _n = n;
          _descr = name;
          _system = sys;
          _hc1 = hc1;
          _hc2 = hc2;
          _address = addr;
          _value3 = valuen;
          _script = "";
          generatePacket();
      } // end sub

	  public void sendConfig(int n, String name, int actor, String script, int delayon, int delayoff, int config, byte weekday, int ontime, int offtime, int ontime2, int offtime2)
      {
          _teleType = 13315;
          _n = n;
          _descr = name;
          _actor = actor;
          _script = script;
          _timeoutOn = delayon;
          _timeoutOff = delayoff;
          _onTime = ontime;
          _offTime = offtime;
          _onTime2 = ontime2;
          _offTime2 = offtime2;
          _configbits = config;
          _weekday = weekday;
          generatePacket();
      } // end sub

	  public void sendConfig(long timeval)
      {
          _teleType = 13827;
          _timeVal = timeval;
          _script = "";
          generatePacket();
      } // end sub

	  public void sendNTPconfigIP(String ip, int enabled)
      {
          _teleType = 13828;
          _ip = ip;
          _status = enabled;
          generatePacket();
      } // end sub

	  public void sendConfig(String name, int area, int level, int room, int x, int y, int z, int color)
      {
          _teleType = 171;
          _descr = name;
          _pos_area = area;
          _pos_level = level;
          _pos_room = room;
          _pos_x = x;
          _pos_y = y;
          _pos_z = z;
          _color = color;
          _script = "";
          generatePacket();
      }	// end sub

      /**
       * Builds the fixed 350-byte record that every Config telegram uses, whatever its kind. The
       * order of the add calls is the order on the wire. setPacket reads the same fields at the
       * same offsets, so adding, removing or resizing a field here needs the same change there.
       * The running total is 6 header bytes, then 32 for the name, then 14 for position and
       * colour, which makes 52. The next 38 bytes bring it to 90, the IP adds 4 for 94, and the
       * remaining fields add 56 for 150. The 200-byte script ends it at 350.
       */
      public void generatePacket()
      {
          // Starts a fresh list. The list only grows, so reusing the old one would append a second
          // copy of the record.
          _data = new ezPacket();
          _data.addUINT16(_teleType);
          _data.addUINT16(_type);
          _data.addUINT16(_n);
          _data.addSTRING(_descr, 32);
          _data.addUINT16(_pos_area);
          _data.addUINT16(_pos_level);
          _data.addUINT16(_pos_room);
          _data.addUINT16(_pos_x);
          _data.addUINT16(_pos_y);
          _data.addUINT16(_pos_z);
          _data.addUINT16(_color);
          _data.addUINT16(_system);
          _data.addUINT16(_hc1);
          _data.addUINT16(_hc2);
          _data.addUINT16(_address);
          _data.addINT16(_value);
          _data.addINT16(_value2);
          _data.addINT16(_value3);
          _data.addINT16(_value4);
          _data.addFLOAT(_fvalue);
          _data.addFLOAT(_fvalue2);
          _data.addFLOAT(_fvalue3);
          _data.addFLOAT(_fvalue4);
          _data.addUINT16(_astype);
          _data.addUINT16(_status);
          _data.addUINT16(_cycletime);
          byte[] ipData=new byte[4];
          try
          {
			  // If the address lookup throws, four zero bytes are written in its place, so the
			  // record length stays at 350. Only the first four address bytes are used.
			  ipData = InetAddress.getByName(_ip).getAddress();
              _data.addUINT8(ipData[0]);
              _data.addUINT8(ipData[1]);
              _data.addUINT8(ipData[2]);
              _data.addUINT8(ipData[3]);
          }
          catch(Exception e)
          {
			    _data.addUINT8(0);
                _data.addUINT8(0);
                _data.addUINT8(0);
                _data.addUINT8(0);
          } // end try

          _data.addUINT16(_actor);
          _data.addUINT16(_configbits);
          _data.addUINT16(_configbits2);
          _data.addUINT16(_timeoutOn);
          _data.addUINT16(_timeoutOff);
          _data.addUINT16(_timeSwitches);
          _data.addUINT16(_weekday);
          _data.addINT16(_onTime);
          _data.addINT16(_offTime);
          _data.addINT16(_onTime2);
          _data.addINT16(_offTime2);
          _data.addUINT16(_year);
          _data.addUINT16(_month);
          _data.addUINT16(_day);
          _data.addUINT16(_hour);
          _data.addUINT16(_minute);
          _data.addUINT16(_second);
          // The 32-bit time goes out as two 16-bit words, low word first. For example, 0x12345678
          // becomes 0x5678 then 0x1234, which is bytes 78 56 34 12.
          _data.addUINT16((int)(_timeVal & 0xFFFF));
          _data.addUINT16((int)((_timeVal >> 16) & 0xFFFF));
          _data.addUINT16(_free3);
          _data.addUINT16(_free4);
          _data.addUINT16(_free5);
          _data.addUINT16(_free6);
          _data.addUINT16(_free7);
          _data.addUINT16(_free8);
          _data.addUINT16(_free9);
          _data.addUINT16(_free10);
          _data.addUINT16(_scriptlen);
          _data.addSTRING(_script, 200);
      } // end generatePacket

	  /**
	   * Decodes a reply with the layout that generatePacket writes, reading up to 350 bytes from
	   * offset 0. The buffer from receive is always 1500 bytes long and starts as all zeros.
	   * Fields past the end of a shorter datagram therefore read as 0 or as an empty string; they
	   * never throw.
	   */
	  public void setPacket(byte[] data)
      {
          int i = 0;

          _teleType = this.getUINT16(data, i); i += 2;
          _type = this.getUINT16(data, i); i += 2;
          _n = this.getUINT16(data, i); i += 2;
          _descr = this.getString(data, i, 32); i += 32;
          _pos_area = this.getUINT16(data, i); i += 2;
          _pos_level = this.getUINT16(data, i); i += 2;
          _pos_room = this.getUINT16(data, i); i += 2;
          _pos_x = this.getUINT16(data, i); i += 2;
          _pos_y = this.getUINT16(data, i); i += 2;
          _pos_z = this.getUINT16(data, i); i += 2;
          _color = this.getUINT16(data, i); i += 2;
          _system = this.getUINT16(data, i); i += 2;
          _hc1 = this.getUINT16(data, i); i += 2;
          _hc2 = this.getUINT16(data, i); i += 2;
          _address = this.getUINT16(data, i); i += 2;
          _value = this.getINT16(data, i); i += 2;
          _value2 = this.getINT16(data, i); i += 2;
          _value3 = this.getINT16(data, i); i += 2;
          _value4 = this.getINT16(data, i); i += 2;
          _fvalue = this.getFLOAT(data, i); i += 4;
          _fvalue2 = this.getFLOAT(data, i); i += 4;
          _fvalue3 = this.getFLOAT(data, i); i += 4;
          _fvalue4 = this.getFLOAT(data, i); i += 4;
          _astype = this.getUINT16(data, i); i += 2;
          _status = this.getUINT16(data, i); i += 2;
          _cycletime = this.getUINT16(data, i); i += 2;

          int[] ipAdr = new int[4];
          for(int a = 0; a < 4; a++)
          {
              // Turns signed bytes back into 0 to 255 for dotted notation. The byte -64 becomes
              // 192.
              if (data[i + a] < 0) ipAdr[a] = 256 + data[i + a];
              else ipAdr[a] = data[i + a];
          }

          _ip = ipAdr[0] + "." + ipAdr[1] + "." + ipAdr[2] + "." + ipAdr[3]; i += 4;

          _actor = this.getUINT16(data, i); i += 2;
          _configbits = this.getUINT16(data, i); i += 2;
          _configbits2 = this.getUINT16(data, i); i += 2;
          _timeoutOn = this.getUINT16(data, i); i += 2;
          _timeoutOff = this.getUINT16(data, i); i += 2;
          _timeSwitches = this.getUINT16(data, i); i += 2;
          _weekday = this.getUINT16(data, i); i += 2;
          _onTime = this.getINT16(data, i); i += 2;
          _offTime = this.getINT16(data, i); i += 2;
          _onTime2 = this.getINT16(data, i); i += 2;
          _offTime2 = this.getINT16(data, i); i += 2;
          _year = this.getUINT16(data, i); i += 2;
          _month = this.getUINT16(data, i); i += 2;
          _day = this.getUINT16(data, i); i += 2;
          _hour = this.getUINT16(data, i); i += 2;
          _minute = this.getUINT16(data, i); i += 2;
          _second = this.getUINT16(data, i); i += 2;
          _timeVal = this.getUINT16(data, i); i += 2;
          // Puts the high word back into bits 16 to 31 of the time value.
          _timeVal |= (long)this.getUINT16(data, i) << 16; i += 2;
          _free3 = this.getUINT16(data, i); i += 2;
          _free4 = this.getUINT16(data, i); i += 2;
          _free5 = this.getUINT16(data, i); i += 2;
          _free6 = this.getUINT16(data, i); i += 2;
          _free7 = this.getUINT16(data, i); i += 2;
          _free8 = this.getUINT16(data, i); i += 2;
          _free9 = this.getUINT16(data, i); i += 2;
          _free10 = this.getUINT16(data, i); i += 2;
          _scriptlen = this.getUINT16(data, i); i += 2;
          _script = this.getString(data, i, 200);
      } // end setPacket

	  public void setAlriRexItemData(alriRex alrirex, int i, int typ)
      {
          _n = i;

          // typ selects which array is written. i must be 0 to 19, and the constructor fills all
          // 20 slots so that none is null.
          switch (typ)
		  {
              case 13569:
                  alrirex.alriRexSensors[i].name = _descr;
                  alrirex.alriRexSensors[i].system = _system;
                  alrirex.alriRexSensors[i].hc1 = _hc1;
                  alrirex.alriRexSensors[i].hc2 = _hc2;
                  alrirex.alriRexSensors[i].address = _address;
                  alrirex.alriRexSensors[i].val3 = _value3;
				  break;
			  case 13570:
                  alrirex.alriRexActors[i].name = _descr;
                  alrirex.alriRexActors[i].system = _system;
                  alrirex.alriRexActors[i].hc1 = _hc1;
                  alrirex.alriRexActors[i].hc2 = _hc2;
                  alrirex.alriRexActors[i].address = _address;
                  alrirex.alriRexActors[i].ip = _ip;
                  alrirex.alriRexActors[i].value = _value;
                  alrirex.alriRexActors[i].value2 = _value2;
                  alrirex.alriRexActors[i].repeat = _value3;
				  break;
              case 13571:
                  alrirex.alriRexScripts[i].name = _descr;
                  alrirex.alriRexScripts[i].actor = _actor;

                  alrirex.alriRexScripts[i].ezScripttext = _script;

                  // decode is called only for a non-empty script.
                  if (!"".equals(_script))
                  {
                      alrirex.alriRexScripts[i].decode();
                  }

                  alrirex.alriRexScripts[i].config = _configbits;
                  alrirex.alriRexScripts[i].weekday = (byte)_weekday;
                  alrirex.alriRexScripts[i].delayon = _timeoutOn;
                  alrirex.alriRexScripts[i].delayoff = _timeoutOff;
                  alrirex.alriRexScripts[i].ontime = _onTime;
                  alrirex.alriRexScripts[i].offtime = _offTime;
                  alrirex.alriRexScripts[i].ontime2 = _onTime2;
                  alrirex.alriRexScripts[i].offtime2 = _offTime2;
            	  break;
			}
      } // end sub

	  public alriRexSensor getEZSensorData()
      {
          alriRexSensor sensorData = new alriRexSensor();
          sensorData.name = _descr;
          sensorData.system = _system;
          sensorData.hc1 = _hc1;
          sensorData.hc2 = _hc2;
          sensorData.address = _address;
          sensorData.val1 = _value;
          sensorData.val2 = _value2;
          sensorData.val3 = _value3;
          return sensorData;
      } // end sub

	  public long getTime()
      {
          return _timeVal;
      } // end sub

	  public String getIP()
      {
          return _ip;
      } // end sub

	  public int getStatus()
      {
          return _status;
      } // end sub

	  int getTeleTyp()
      {
          return _teleType;
      } // end sub

  	} // end class

   // Objektklasse fuer allgemeine Abfrage des ezcontrols
   public class getConfig extends sendPacket
   {
       private int _teleType, _n;
	   /**
	    * The request is the 2-byte telegram type followed by the 2-byte element index.
	    */
	   public getConfig(int type, int n) {
		 super();
          _teleType = type;
          _n = n;
          generatePacket();
      }	// end sub

      public void generatePacket()
      {
          _data = new ezPacket();
          _data.addUINT16(_teleType);
          _data.addUINT16(_n);
      }
  	} // end class

	// wird zur Uebernahme der allgemeinen Sensoren vom alrirex verwendet
    public class getSensorAbbo extends sendPacket
   	{
	  public getSensorAbbo() {
         super();
          generatePacket();
      }	// end sub

      public void generatePacket()
      {
          _data = new ezPacket();
          _data.addUINT16(13825);
      } // end sub
  	} // end class


   // Objektklasse fuer das Auslesen der benutzten Systemnamen. Die Systemnamen werden zwar normalerweise sowohl bei
   // den Sensoren also auch bei den Kontrollern hinterlegt. Trotzdem befinden sich diese auch im Programmspeicher des
   // Contollers und koennen mit dem Befehl abgefragt werden. GetSystemNames ist genau dieser Befehl. Das alriRex liefert
   // dann als Antwort die ezSystemnames Struktur. Darin befinden sich dann die Systemnamen fuer R10 und T10
   public class getSysNames extends sendPacket
   {
       private int _teleType = 13572; // PacketType;
        public getSysNames() {
         super();
          generatePacket();
      }	// end sub

      public void generatePacket()
      {
          _data = new ezPacket();
          _data.addUINT16(_teleType);
      } // end sub

      // Funktion, um aus dem Rueckgabepacket die gewuenschten Daten zu bekommen (Systemnamen R10, T10)
       public boolean setAlriRexSysNameData(alriRex alrirex, byte[] data)
	{
	 int dataPos = 0;
          // hier einmal den R10Namen...
          dataPos = 2; // Optionscode ignorieren
          // The layout is 2 ignored bytes, a 2-byte R10 count, that many 20-byte names, then a
          // 2-byte T10 count and its 20-byte names.
          if (data == null || data.length < 4) return false;
          int n = getUINT16(data, dataPos);
          dataPos = 4;
          // Rejects a count that would need more 20-byte names than the bytes left. With a
          // 1500-byte buffer, 1496 bytes remain, so at most 74 R10 names are accepted.
          if (n > (data.length - dataPos) / 20) return false;

          alrirex.alriRexR10Systems = new String[n];
          alrirex.alriRexR10SystemCnt = n;

          for(int i = 0; i < n; i++)
          {
              alrirex.alriRexR10Systems[i] = getString(data, dataPos, 20);
              dataPos += 20;
          }

          // und hier liest er die Daten fuer T10 aus
          if (dataPos + 2 > data.length) return false;
          n = this.getUINT16(data, dataPos);
          dataPos += 2;
          if (n > (data.length - dataPos) / 20) return false;
          alrirex.alriRexT10Systems = new String[n];
          alrirex.alriRexT10SystemCnt = n;
          for(int i = 0; i < n; i++)
          {
              alrirex.alriRexT10Systems[i] = getString(data, dataPos, 20);
              dataPos += 20;
          }
          return true;
      }// end sub
  	} // end class


   // Methode, um das UDP-Paket zur Freigabe der allgemeinen Sensordaten an das alrirex abzusenden
   public void sendSensorAbboPacket(DatagramSocket socketObj)
   {
    getSensorAbbo packet = new getSensorAbbo();
    packet.send(_ip);
  } // end sub

   // Methode, um die Bestaetigung zum uebernommenen Telegramm zu schicken
   public void sendAckAbboPacket(DatagramSocket socketObj, int port)
   {
    sendOK packet = new sendOK(socketObj, port);
    packet.send(_ip);
  } // end sub

   // Klasse, um die Bestaetigung zum uebernommenen Telegramm zu schicken
   // das wird gemacht, damit das alrirex weiss, dass das Paket auch angekommen ist, welches kommt, wenn man sich freigibt
   public class sendOK extends sendPacket
   {
     private int _port;
     DatagramSocket _socketObj;
     /**
      * Replies on the socket and port given to the constructor instead of ip.toSocket and ip.port;
      * only the address is taken from ip.
      */
     public boolean send(ezTypeIP ip)
     {
       ezPacketData data = _data.getPacket();

       DatagramPacket packet = new DatagramPacket(
		 		data.data, data.len, ip.address, _port);
		try
		{
			_socketObj.send(packet);
		}
		catch(Exception e)
		{
			System.out.println(e);
			return false;
		}
		return true;
     } // end send

     public sendOK(DatagramSocket socketObj,int port)
     {
        super();
        _port = port;
        _socketObj = socketObj;
        generatePacket();
     }	// end sub

     public void generatePacket()
     {
         _data = new ezPacket();
         _data.addUINT16(0x34aa); // dann ist OK
         _data.addUINT16(21845);
     } // end sub
   } // end class

   // Routine, um die ankommenden UDP-Pakete vom alrirex zu verarbeiten. alriRexSensorList wird ueberall verwendet und ist
   // dann die globale Liste in der alle Sensordaten abgespeichert werden.
   // Diese Routine kommt vom UDP-Empfangsthread, sie wird immer aufgerufen, wenn ein Paket ankommt.
   public void handleSensorProviderPacket(DatagramPacket packet)
   {
       Config data = new Config();

	     data.setPacket(packet.getData());

		 Date datum = new Date();
		 DecimalFormat df = new DecimalFormat("00");
		 // Ist die Adresse schon in der Liste vorhanden, dann wird dieser Eintrag
		 // veraendert, ist die Adresse neu, dann wird ein neuer Eintrag gemacht.
		 if (alriRexSensorList.size() == 0)
		 {
            alriRexSensor sensor = data.getEZSensorData();
            // Each part is padded to two digits, so 9:05:07 is stored as "09:05:07".
            sensor.time = df.format(datum.getHours()) +":" + df.format(datum.getMinutes())+ ":" +df.format(datum.getSeconds());
            alriRexSensorList.add(sensor);
		 }
		 else //schaue ob in der Liste schon diese Adresse vorhanden ist und dann daten aendern
		 {
            int sensorCnt = alriRexSensorList.size();
			boolean found = false;
            for(int i = 0; i< sensorCnt; i++)
            {
                // Sensors are matched on hc1, hc2 and address only, not on system. Every matching
                // entry is updated, so duplicates already in the list all receive the same values.
                if((((alriRexSensor)alriRexSensorList.elementAt(i)).hc1 ==data._hc1) && (((alriRexSensor)alriRexSensorList.elementAt(i)).hc2 == data._hc2) && (((alriRexSensor)alriRexSensorList.elementAt(i)).address == data._address))
			    {
					 ((alriRexSensor)alriRexSensorList.elementAt(i)).time = df.format(datum.getHours()) +":" + df.format(datum.getMinutes())+ ":" +df.format(datum.getSeconds());
                     ((alriRexSensor)alriRexSensorList.elementAt(i)).val1 = data._value;
                     ((alriRexSensor)alriRexSensorList.elementAt(i)).val2 = data._value2;
                     ((alriRexSensor)alriRexSensorList.elementAt(i)).val3 = data._value3;
				     found = true;
				}
			}
			if(found== false)//haben eine noch nicht drin
			{
			  //schreibe dann in den naechsten freien Index den Eintrag
               alriRexSensor sensor = data.getEZSensorData();
               sensor.time = df.format(datum.getHours()) +":" + df.format(datum.getMinutes())+ ":" +df.format(datum.getSeconds());
			   alriRexSensorList.add(sensor);
			}
		  }
  } // end sub

	// interne Hilfsroutine, um die Daten vom alrirex zu kriegen
	private boolean getAlriRexData(ezTypeIP ip)
    {
     // Start mit der Abfrage der Systemnamen
     getSysNames sysNames = new getSysNames();

     int j = 0;
     Config data;
     byte[] databytes;
     // Tries until a reply arrives or five attempts have been made. The condition reads "stop when
     // data arrived or j reached 5".
     do
	 {
		j= j+1;
       sysNames.send(ip);
       // jetzt den Empfang machen
       databytes = sysNames.receive(ip);
      }
      while(!(databytes!=null || j==5)); // try mal jeweils fuenf mal bei Fehler

      if(databytes==null) return false;
      sysNames.setAlriRexSysNameData(this, databytes);

      j = 0;
      // For each of the 20 slots it fetches the sensor, then the actor, then the script. If any
      // request gets no reply after five tries the method returns false at once, and the slots
      // already filled keep their new values.
      for(int i = 0; i< 20; i++)
      {
          getConfig d = new getConfig(13569, i);
          j = 0;
          do
          {
        	j= j+1;
            d.send(ip);
            data = new Config();
            databytes = d.receive(ip);
          } while(!(databytes!=null || j==5)); // try mal jeweils fuenf mal bei Fehler

          if(databytes==null) return false;
          data.setPacket(databytes);
          data.setAlriRexItemData(this, i, 13569);
          d = new getConfig(13570, i);
          j = 0;
          do
          {
        	j= j+1;
            d.send(ip);
            data = new Config();
            databytes = d.receive(ip);
          } while(!(databytes!=null || j==5)); // try mal jeweils fuenf mal bei Fehler

          if(databytes==null) return false;
          data.setPacket(databytes);
          data.setAlriRexItemData(this, i, 13570);
          d = new getConfig(13571, i);
          j = 0;
          do
          {
        	j = j + 1;
            d.send(ip);
            databytes = d.receive(ip);
          } while(!(databytes!=null|| j==5)); // try mal jeweils fuenf mal bei Fehler

          if(databytes==null) return false;
          data = new Config();
          data.setPacket(databytes);
          data.setAlriRexItemData(this, i, 13571);
      }
      return true;
  } // end sub

	// diese Routine schickt die Einstellungen des NTP-Servers an das alriRex
	public boolean setAlriRexNTPserver(String ip, int enabled)
    {
     int j = 0;
     Config config = new Config();
     config.sendNTPconfigIP(ip, enabled);
     byte[] databytes;
     do
     {
    	 j= j+1;
       config.send(_ip);
       databytes = config.receive(_ip);
     } while(!(databytes!= null || j==3)); // try 3 mal

     if(databytes==null) return false;

     Config data = new Config();
     data.setPacket(databytes);
     // Only a reply whose telegram type is 0x34aa counts as success.
     if(0x34aa!= data.getTeleTyp()) return false;
     return true;
    } // end sub

	public boolean getAlriRexNTPserver( )
    {
     getConfig getNTPConfig = new getConfig(0x3508, 0);
     int j = 0;
     Config data;
     byte[] databytes;
     do
     {
    	 j = j+1;
       getNTPConfig.send(_ip);
       data = new Config();
       databytes = getNTPConfig.receive(_ip);
	 }while(!(databytes!=null || j==5)); // try 5 mal

     if(databytes==null) return false;

     data.setPacket(databytes);
     // The NTP address and the enabled flag are stored before the type check. They are overwritten
     // even when this method then returns false.
     _NTPip = data.getIP();
     _NTPenabled = data.getStatus();
     if(0x34aa!= data.getTeleTyp()) return false;
     return true;
    } // end sub

	// die aktuelle Uhrzeit wird mit dieser Funktion an das alriRex geschickt
	public boolean setAlriRexClock(long timeval)
    {
     Config config = new Config();
     int j = 0;
     config.sendConfig(timeval);
     byte[] databytes;
     do
     {
    	 j = j + 1;
       config.send(_ip);
       databytes = config.receive(_ip);
     } while(!(databytes!= null || j==3)); // try 3 mal

     if(databytes==null) return false;

     Config data = new Config();
     data.setPacket(databytes);
     if(0x34aa!= data.getTeleTyp()) return false;
     return true; 
    } // end sub

	public long getAlriRexClock( )
   	{
     getConfig getNTPTime = new getConfig(0x3505, 0);
     int j = 0;
     do
     {
    	 j = j + 1;
       getNTPTime.send(_ip);
       Config data = new Config();
       byte[] databytes = getNTPTime.receive(_ip);
       if(databytes!= null)
        {
           data.setPacket(databytes);
           return data.getTime();
        }
     } while(!(j==5)); // try 5 mal
     // After five failed attempts it returns 0, which cannot be told apart from a device time of
     // 0.
     return 0;

	} // end sub

    public boolean setAlriRexItem(alriRexActor item)
    {
     int j = 0;
	 byte[] databytes;
     Config config = new Config();
     config.sendConfig(item.n, item.name, item.system, item.hc1, item.hc2, item.address, item.value, item.value2, item.repeat, item.cycletime, item.ip);
     do
     {
    	 j = j + 1;
       config.send(_ip);
       databytes = config.receive(_ip);
     } while(!(databytes!= null || j==3));// try 3 mal

    if(databytes==null) return false;

    Config data = new Config();
    data.setPacket(databytes);
    return true;
    } // end sub

    public boolean setAlriRexItem(alriRexSensor item)
    {
     Config config = new Config();
     int j = 0;
     config.sendConfig(item.n, item.name, item.system, item.hc1, item.hc2, item.address, item.val3);
     Config data = new Config();
     byte[] databytes;
     do
     {
    	 j = j + 1;
       config.send(_ip);
       databytes = config.receive(_ip);
     } while(!(databytes!=null || j==3));// try 3 mal
    if(databytes==null) return false;
    data.setPacket(databytes);
    return true;
    } // end sub

    public boolean setAlriRexItem(alriRexScript item)
	{
     Config config = new Config();
	 int j = 0;
     item.encode();
     config.sendConfig(item.n, item.name, item.actor, item.ezScripttext, item.delayon, item.delayoff, item.config, item.weekday, item.ontime, item.offtime, item.ontime2, item.offtime2);
     item.decode(); // das Paket ist gebaut, das Skript behaelt seinen lesbaren Text
     byte[] databytes;
     do
     {
    	 j = j + 1;
       config.send(_ip);
       databytes = config.receive(_ip);
     }while(!(databytes!= null || j==3)); // try 3 mal

     if(databytes==null) return false;

     Config data = new Config();
     data.setPacket(databytes);
     return true;
    } // end sub


	// Funktion, um die Daten vom alrirex zu uebernehmen, mit dieser Funktion werden fast alle Daten uebernommen.
	public boolean getDataFromDevice()
    {
     return getAlriRexData(_ip);   
    }

	// Konstruktor (erster Aufruf hier. Hier wird die IP-Info vom alrirex uebernommen. Entweder hat man einen eth-
	// alrirex Server oder es wird vom Pc ueber das locale Netz auf das alrirex gegangen.
	public alriRex(ezTypeIP ip)
    {
     // Fills all 20 slots of each array so that later code can write fields without null checks.
     // Each slot's n equals its index.
     for(int i = 0; i<20; i++)
     {
         alriRexActors[i]= new alriRexActor();
         alriRexActors[i].n = i;
         alriRexActors[i].system = 0;
         alriRexActors[i].hc1 = 0;
         alriRexActors[i].hc2 = 0;
         alriRexActors[i].address = 0;
         alriRexActors[i].ip = "";
         alriRexActors[i].value = 0;
         alriRexActors[i].value2 = 0;
         alriRexActors[i].repeat = 0;
         alriRexActors[i].cycletime = 0;

         alriRexSensors[i] = new alriRexSensor();
         alriRexSensors[i].n = i;
         alriRexSensors[i].system = 0;
         alriRexSensors[i].hc1 = 0;
         alriRexSensors[i].hc2 = 0;
         alriRexSensors[i].address = 0;
         alriRexScripts[i] = new alriRexScript(this, "", "");
         alriRexScripts[i].n = i;
         alriRexScripts[i].ezScripttext = "";
         alriRexScripts[i].delayon = 0;
         alriRexScripts[i].delayoff = 0;
         alriRexScripts[i].ontime = 0;
         alriRexScripts[i].offtime = 0;
         alriRexScripts[i].ontime2 = 0;
         alriRexScripts[i].offtime2 = 0;
         alriRexScripts[i].config = 0;
         alriRexScripts[i].weekday = 0;
      }
       _ip = ip; // die Verbindungsdaten werden einmalig uebernommen
     
    } // end sub

	// ermitteln der Anzahl der Speicherbloecke
	public long getAlriRexStorageBlockCnt( )
    {
     getStorageBlockCnt getStorageBlockCntObj = new getStorageBlockCnt();
     return getStorageBlockCntObj.getBlockCnt();
    } // end sub

	// zur direkten Abfrage einzelner Bloecke
	public byte[] getAlriRexStorageBlock(long blockNr)
    {
     SendGetStorageBlock blockGet = new SendGetStorageBlock(blockNr);
     byte[] buffer = null;
     int j = 0;
     do
	 {
		j = j + 1;
       blockGet.send(_ip);
       buffer = blockGet.receive(_ip);
      }
      while(!(buffer!=null || j==5)); // try 5 mal
      // Returns null when five attempts produced no reply.
      if(buffer==null)
	  { // ging nicht? null
          return null;
      }
      blockGet.setPacket(buffer);
      return blockGet.buffer;
	} // end sub

    // Paket zur Abfrage der Anzahl der Speicherbloecke
	public class SendGetStorageBlockCnt extends sendPacket
	{
		private int _teleType; 
		// return-Parameter
		public long Val;
		
		public SendGetStorageBlockCnt() 
		{
			super();
			generatePacket();
		}
		 
		public void generatePacket() 
		{
			_data = new ezPacket();
			Val = 0;
			_data.addUINT16(0x3507); 
		}
	  
		public void setPacket( byte[] data)
		{
			
			int i=0;
			_teleType = getUINT16(data, i);
			// A reply whose type is 0x34aa is treated as a refusal rather than a count, and is
			// reported as -1.
			if(0x34aa == _teleType)
			{
				Val = -1;  // nicht OK zurueckgeben
				return;
			}
			i = i+2;
			// The block count is a 32-bit little-endian value that follows the 2-byte type.
			Val = getUINT32(data, i);
		}
	}

    // Paket zur Abfrage eines einzelnen Speicherblocks
	public class SendGetStorageBlock extends sendPacket
	{
		private int  _teleType; 
		// return-Parameter
		private int  _n;
		public byte[] buffer; 
		private long  _blockNr;
	  
		public SendGetStorageBlock(long blockNr) 
		{
			super();
			_blockNr = blockNr;
			generatePacket();
		} 
		public void generatePacket() 
		{
			_data = new ezPacket();
			// The request is the 2-byte type followed by the block number as 4 little-endian
			// bytes.
			_data.addUINT16(0x3506); 
			_data.addUINT32(_blockNr);
		} 
		public void setPacket(byte[] data) 
		{
			int  i=0;
			_teleType = getUINT16(data, i);
			i=i+2;
	 		_n = getUINT16(data, i);
	 		i=i+2;
	 		// The reply holds 2 bytes of type, then 2 bytes read into _n, then exactly 512 data
	 		// bytes. That is 516 bytes in total, which fits in the 1500-byte receive buffer.
	 		buffer = new byte[512];
	 		for(int a = 0; a<512; a++)
	  		buffer[a] = data[i+a];
	     } 
	} // end class


	// Objektklasse um einfach mit dieser zu handeln. Durch das Initialisieren wird das Paket verschickt
	// und in _val steht dann die Anzahl der Bloecke
	public class getStorageBlockCnt
	{
		  private long _val;
		  
		  public getStorageBlockCnt( ) 
		  {
			 //HIER MUSS EIN AUSNAHMENHANDLER GEBAUT WERDEN!!
			 int j;
			 byte[] buffer;
			 SendGetStorageBlockCnt bCntObj = new SendGetStorageBlockCnt();
			 buffer = null;
			 // noch anstehende Pakete aus dem Empfang verwerfen
			 do
			 {
		         // Reads and discards every pending datagram until one receive times out. This
		         // stops an old reply from being taken as the answer to the count request, but it
		         // always costs at least one second.
		         buffer = bCntObj.receive(_ip);
			 }
			 while(buffer!=null);
			 
			 j = 0;
			 do
			 {
				 j = j+1;
				bCntObj.send(_ip);
		        buffer = bCntObj.receive(_ip);
			  }
			  while(!(buffer!=null || j==5)); // try 5 mal
			  if(buffer==null)
			  { // ging nicht? -1
				  _val = -1;
		          return;
			  }
			  bCntObj.setPacket(buffer);
			  _val = bCntObj.Val;
		   } 
		  
		  public long getBlockCnt( ) 
		  { 
			return _val; 
		  } 
		} // end class


} // end class
