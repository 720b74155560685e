/*
 * Fetches the alriRex storage blocks into a local file and exports that file as text lines. The
 * Daten abrufen button starts an importThread running importData. importData appends each block
 * received from the alriRex object to a file named after its IP address, with dots replaced by
 * underscores and .ezs added, and reports progress on the UI thread through updateProgress. busy
 * stays true from the button press until the thread ends, and Abbrechen sets the abort flag that
 * the loop checks after each block. Export reads the same file name and writes comma-separated
 * lines to the file picked in a save dialog.
 */
package elmeRia;

import alriRex.alriRex;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class alriRexDataStorageView extends alriRexComponentView
{

	alriRex 		_alriRexObj;

    private Button fetch = null;
    private Label label = null;
	ProgressBar progressBar = null;
    private Button cancel = null;
    private Label progressLabel = null;
    private Button export = null;
	FileDialog	fileDlg = null;
    MessageBox messageBox = null;

	/**
	 * Blocks to fetch in the current run, or -1 when the block count could not be read; the import
	 * thread writes it and updateProgress reads it.
	 */
	private long		_blockCnt;
	private long		_blocksReaded;
	/**
	 * True while an import thread runs; the fetch handler ignores presses while it is set.
	 */
	public boolean		busy;

	public static class	alriRexStorageFile
	{
	
		private String				_filename;
		/**
		 * stopImportData sets it and startImportData clears it; the import loop reads it on its
		 * own thread.
		 */
		private boolean				_abort;
		final alriRexDataStorageView dataView;
	
		public alriRexStorageFile(alriRexDataStorageView view, String filename)
		{
			dataView = view;
			_filename = filename;
		}
	
		/**
		 * Copies size bytes from offset in reversed order, so bytes 01 02 become 02 01. Size 1 is
		 * a plain copy, and any other size gives an all-zero array of that length.
		 */
		private byte[] getValueArray(byte[] buffer, int offset, int size)
		{
			byte[]	erg = new byte[size];
	
			switch( size )
			{
				case 1:
						erg[0] = buffer[0+offset];
						break;
				case 2:
						erg[1] = buffer[0+offset];
						erg[0] = buffer[1+offset];
						break;
				case 4:
						erg[3] = buffer[0+offset];
						erg[2] = buffer[1+offset];
						erg[1] = buffer[2+offset];
						erg[0] = buffer[3+offset];
						break;
			}
		
			return erg;
		}
	
		static class importThread extends Thread
		{
			final alriRexStorageFile storage;
	
			importThread(alriRexStorageFile file)
			{
				storage = file;
			}
			
			public void run()
			{
				// busy is cleared only after importData returns, whatever its result, so the next
				// fetch can start.
				storage.importData();
				storage.dataView.busy = false;
			}
		}
	
		public void startImportData()
		{
			importThread task = new importThread(this);
			
			// Cleared before the thread starts so an earlier cancel does not stop this run.
			_abort = false;
			task.start();
		}
	
		public void stopImportData()
		{
			_abort = true;
		}
	
		private boolean importData()
		{
			File			exportFile = new File(_filename); 
			long			fileSize = exportFile.length();
			long			blockCnt = dataView._alriRexObj.getAlriRexStorageBlockCnt();
	
			if( -1 == blockCnt )
			{
				dataView._blockCnt = -1;
				dataView._blocksReaded = 0;
				dataView.updateProgress();
				return false;
			}
			// Append mode keeps the blocks already in the file; reading resumes at block
			// fileSize/512. The stream is closed on every way out of the try.
			try (FileOutputStream fout = new FileOutputStream (_filename, true))
			{
				// A file shorter than 2048000 bytes, which is 4000 blocks of 512, is accepted only
				// when empty. The empty file gets 4000 zero blocks, so fetching begins at block
				// 4000 or later.
				if( 2048000 > fileSize )
				{
					if( 0 != fileSize )
					{
						System.out.println("filesize ung\u00fcltig");
						return false;
					}
					
					// Storage-Blocks 0 bis 3999 werden mit Nullen aufgefuellt.
					
					byte[] dummyBuffer = new byte[512];
					
					for( int a=0; a<4000; a++)
							fout.write(dummyBuffer);
					
					fileSize = 2048000;
				}
				byte[] buffer = null;
				
				// Counts the blocks left to read. With a 2,560,000-byte file the loop resumes at
				// block 5000, and a device count of 6000 leaves 1000. A size that is not a
				// multiple of 512 is rounded down by the division.
				dataView._blockCnt = blockCnt-fileSize/512;
				dataView._blocksReaded = 0;
				dataView.updateProgress();
				for( long blocks=fileSize/512; blocks<blockCnt; blocks++ )
				{
					buffer = dataView._alriRexObj.getAlriRexStorageBlock(blocks);
					// No answer after five tries: the file keeps the blocks read so far.
					if( null == buffer )
						return false;
					//------------------------------------
					// Daten speichern
					//------------------------------------
				
					int pos=0;

					// Each field is rewritten through getValueArray. The 2 + 4 header bytes, 21
					// entries of 4+1+1+2+2+2+4+4+4 bytes and a 2-byte trailer add up to 512, so
					// the file grows by whole blocks.
					fout.write(getValueArray(buffer, pos, 2));
					pos+=2;
					fout.write(getValueArray(buffer, pos, 4));
					pos+=4;
					
					// 21 Eintraege zu je 24 Bytes pro 512-Byte-Block
					for( int data=0; data<21; data++)
					{
						fout.write(getValueArray(buffer, pos, 4));
						pos+=4;
						fout.write(getValueArray(buffer, pos, 1));
						pos+=1;
						fout.write(getValueArray(buffer, pos, 1));
						pos+=1;
						fout.write(getValueArray(buffer, pos, 2));
						pos+=2;
						fout.write(getValueArray(buffer, pos, 2));
						pos+=2;
						fout.write(getValueArray(buffer, pos, 2));
						pos+=2;
						fout.write(getValueArray(buffer, pos, 4));
						pos+=4;
						fout.write(getValueArray(buffer, pos, 4));
						pos+=4;
						fout.write(getValueArray(buffer, pos, 4));
						pos+=4;
					}
					fout.write(getValueArray(buffer, pos, 2));
					pos+=2;
					System.out.println("Read Block="+blocks);
					dataView._blocksReaded++;
					dataView.updateProgress();
					// The flag is checked only after a full block is written, so a cancel leaves
					// the file ending on a block boundary, and the method still returns true.
					if(_abort)
						break;
				}
			}
			catch(IOException e)
			{
				System.err.println(e);
				return false;
			}
	
			return true;
		}
	
		/**
		 * Reads the file named when this object was made; the filename argument only names the
		 * text output.
		 */
		public boolean exportData(String filename)
		{
			File	exportFile = new File(_filename); 
			long	fileSize = exportFile.length();
	
			if( 2048000 > fileSize )
			{
				return false;
			}
			try (FileInputStream fin = new FileInputStream (_filename); FileOutputStream fout = new FileOutputStream (filename))
			{		
				// DataInputStream reads big-endian, the order getValueArray wrote. It reads
				// straight from fin, so the bytes skipped through fin below are not seen again.
				DataInputStream input = new DataInputStream(fin);
	
				// Storage-Blocks 0 bis 3999 werden ueberlesen
	
				byte[] dummyBuffer = new byte[512];
				
				for( int i=0; i<4000; i++)
					fin.read(dummyBuffer);
				
				// One pass for each stored block from 4000 up to the last whole block; a trailing
				// partial block is not read.
				for( long blocks=4000; blocks<fileSize/512; blocks++ )
				{
					int cnt = input.readUnsignedShort();
					
					long aktuell = input.readInt();				// Wird immer ueberlesen
					String line = "";
						
					for( int sensor=0; sensor<21; sensor++)
					{
							long time = input.readInt();
							int system = input.readUnsignedByte();
							int typ = input.readUnsignedByte();
							int hc = input.readUnsignedShort();
							int h2 = input.readUnsignedShort();
							int adr = input.readUnsignedShort();
							float val1 = input.readFloat();
							float val2 = input.readFloat();
							float val3 = input.readFloat();
							
							// The time is read as a signed int and shifted into the unsigned
							// range, so bytes FF FF FF FF read as -1 become 4294967295.
							if( time<0 )
								time += 4294967296L;
							
						line = ""+time+","+system+","+typ+","+ hc+","+ h2+","+ adr+","+val1+","+val2+","+val3+"\0"+"\n";
						fout.write(line.getBytes());
					}
					// Consumes the 2-byte trailer so the next pass starts on the next block.
					input.readUnsignedShort();
					System.out.println("Read Block="+blocks);
				}
			}
			catch(IOException e)
			{
				System.err.println(e);
				return false;
			}
			return true;
		}
	}

    /**
     * Import of the latest fetch; the cancel handler acts on it, and it stays null until the first
     * fetch.
     */
    alriRexStorageFile storageFile = null;
    public Shell p_shell;

	/**
	 * Creates the data storage view.
	 * 
	 */
	public alriRexDataStorageView(Composite parent, int style, alriRex alriRexObj)
	{
		super(parent, style);
		busy = false;
		_alriRexObj = alriRexObj;
		initialize();
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		fetch = new Button(this, SWT.NONE);
		label = new Label(this, SWT.NONE);
		progressBar = new ProgressBar(this, SWT.NONE);
		cancel = new Button(this, SWT.NONE);
		progressLabel = new Label(this, SWT.NONE);
		export = new Button(this, SWT.NONE);
		
		// The save dialog and the error box are built once here and reused by each export.
		fileDlg = new FileDialog(getShell(), SWT.SAVE);
		fileDlg.setFilterExtensions(new String[] {"*.csv", "*.*" });
		fileDlg.setFilterNames(new String[] {"*.csv", "*.*" });
		fileDlg.setText("Save As");
		
		messageBox = new MessageBox(getShell(), SWT.OK|SWT.ICON_ERROR);

		fetch.setBounds(new org.eclipse.swt.graphics.Rectangle(10,45,97,23));
		fetch.setText("Daten abrufen");
		label.setBounds(new org.eclipse.swt.graphics.Rectangle(10,21,106,13));
		label.setText("Export");
		progressBar.setBounds(new org.eclipse.swt.graphics.Rectangle(9,96,206,19));
		cancel.setBounds(new org.eclipse.swt.graphics.Rectangle(121,45,92,23));
		cancel.setText("Abbrechen");
		progressLabel.setBounds(new org.eclipse.swt.graphics.Rectangle(10,79,205,13));
		progressLabel.setText("Label");
		export.setBounds(new org.eclipse.swt.graphics.Rectangle(10,127,78,23));
		export.setText("Export");
		
		ezScaleObj.getInstance().addViewObj( fetch );
		ezScaleObj.getInstance().addViewObj( label );
		ezScaleObj.getInstance().addViewObj( progressBar );
		ezScaleObj.getInstance().addViewObj( cancel );
		ezScaleObj.getInstance().addViewObj( progressLabel );
		ezScaleObj.getInstance().addViewObj( export );

		
		progressLabel.setText("");
		
		p_shell = getShell();
			
		this.setSize(new org.eclipse.swt.graphics.Point(300,320));

		cancel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				System.out.println("widgetSelected()");
				if(storageFile!=null)
					storageFile.stopImportData();
			}
		});
		export.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				System.out.println("widgetSelected()");
				
				// Uses the same IP-derived name as fetch, so export reads the file that fetch
				// filled; cancelling the dialog returns null and nothing is written.
				String filename = _alriRexObj.getIP().toString();
				filename = filename.replace('.', '_');
				
				alriRexStorageFile exportFile = new alriRexStorageFile(alriRexDataStorageView.this, filename+".ezs");
				
				String fileName = fileDlg.open();
				if (fileName != null)
				{
					if(!exportFile.exportData(fileName))
					{
						messageBox.setMessage("Export fehlgeschlagen");
						messageBox.open();
						System.out.println("ERROR in storageFile.export()");
					}
				}
			}
		});
		fetch.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// One import at a time; Abbrechen reaches the running one.
				if(busy)
					return;
				String filename = _alriRexObj.getIP().toString();
				filename = filename.replace('.', '_');
				storageFile = new alriRexStorageFile(alriRexDataStorageView.this, filename+".ezs");
				// The bar is reset before the thread starts; updateProgress later sets the real
				// maximum.
				progressBar.setMaximum(0);
				progressBar.setMinimum(0);
				progressBar.setSelection(0);
				// Set on the UI thread before start, so a second press cannot create another
				// import.
				busy = true;
				storageFile.startImportData();
				System.out.println("set alriRexBlock");
			}
		});

		// Both calls reach the base class's empty versions, because this class does not override
		// them.
		initData();
		fillSensorListView();

	}
	
	public void updateProgress()
	{
		Display	display = Display.getDefault();
		// syncExec runs the update on the UI thread and blocks the calling import thread until it
		// is done. Each block's progress is therefore shown before the next block is requested.
		display.syncExec(new Runnable()
		{
			public void run()
			{
				// -1 is set by importData when getAlriRexStorageBlockCnt returns -1; a warning
				// is shown instead of progress.
				if( -1 == _blockCnt )
				{
					MessageBox		messageBox = new MessageBox(p_shell, SWT.OK|SWT.ICON_WARNING);
					messageBox.setMessage("Fehler beim auslesen der Sensor Daten");
					messageBox.open();
					progressLabel.setText("Fehler beim Auslesen der Sensor Daten");
				}
				else
				{
					progressBar.setMaximum((int)_blockCnt);
					progressBar.setSelection((int)_blocksReaded);
					progressLabel.setText("gelesene Bl\u00f6cke: "+_blocksReaded+" von "+_blockCnt);
				}
			}
		});
	}

	public String getViewName()
	{
		return "Export";
	}

	public String toString()
	{
		return "alriRexDataStorageView";
	}

	} //  @jve:decl-index=0:visual-constraint="18,13"
