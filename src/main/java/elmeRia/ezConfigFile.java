/*
 * Loads and saves the items of an SWT List as a file of strings, each ended by a zero byte.
 * loadConfigFile appends the entries to the list, and saveConfigFile writes every item in list
 * order.
 */
package elmeRia;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.swt.widgets.List;

/**
 * This class is used to load and save a config file of null-terminated list entries
 *
 */
public class  ezConfigFile{


	/**
	 * 
	 * List node for config file items
	 *
	 */
	private class configFileItem
	{
		public String	ip;
		public configFileItem next;
		
		configFileItem()
		{
			
		}
	}
	private configFileItem _firstItem=null;
	
	/**
	 * An open or read failure prints the exception and returns false.
	 */
	public boolean loadConfigFile(String filename, List liste)
	{
		try (FileInputStream fin = new FileInputStream (filename))
		{
			int fileSize = fin.available();
			// Only sizes from 1 to 1024 bytes are parsed; any other size returns true with the
			// list unchanged. Bytes after the last zero are dropped.
			if( (0 < fileSize) && (1024>=fileSize))
			{
				byte[] buffer = new byte[fileSize];
				char[] strBuffer = new char[80];
				int strPos=0;
				
				fin.read(buffer);
				for( int pos=0; fileSize!=pos; pos++)
				{
					strBuffer[strPos++] = (char) buffer[pos];
					if( 0 == buffer[pos])
					{
						// take only the characters of this entry, without the terminator
						StringBuffer newItem = new StringBuffer("");
						newItem.append(strBuffer, 0, strPos - 1);
						liste.add(new String(newItem));
						strPos=0;
					}
				}
			}
			return true;
		}
		catch(IOException e)
		{
			System.err.println(e);
		}
		return false;
	}
	
	public boolean saveConfigFile( String filename, List liste)
	{
		try (FileOutputStream fout = new FileOutputStream( filename ))
		{
			int itemCnt=liste.getItemCount();
			for( int i=0; i<itemCnt; i++)
			{
				String str = liste.getItem(i);
				byte[] buffer = new byte[str.length()+1];
				for (int a=0; a<str.length(); a++)
				{
					// Each char is cast to a byte, which keeps only its low 8 bits.
					buffer[a] = (byte) str.charAt(a);
				}
				buffer[str.length()] = 0;
				fout.write(buffer);
			}
			return true;
		}
		catch(IOException e)
		{
			System.err.println(e);
		}
		return false;
	}
	
	public int getItemCnt()
	{
		return 0;
	}
	
	public void addItem(String text)
	{
		
	}
	
	public void deleteItem( int nr)
	{
		
	}
	
	public String getItem( int nr )
	{
		return "";
	}
}
