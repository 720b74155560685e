package elmeRia;

import alriRex.alriRex;
import alriRex.ezSensorProvider;
import alriRex.ezTypeIP;

import java.net.InetAddress;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class launchSWT
{
  /**
   * Holds one open device window in _viewList.
   */
  class alriRexViewListItem
  { alriRexView view; }

  // Instanz zum Aufrufen von Gerätebefehle
  static ezSensorProvider _ezSensorProviderObj = null;

  public InetAddress ipAddress = null;

  // Liste der geoeffneten Geraetefenster
  static Vector _viewList = null;
  
  private Shell  sShell = null;
  
  private Button   connect         = null;
  private Button   closeall        = null;
  List list = null;
  private Text text = null;
  private Button add = null;
  private Button delete = null;
  Label connectstate = null;
  private Label label = null;

  public static void main(String[] args)
  {
    
    // Both statics must exist before createSShell, because the listeners and connectToAlriRex
    // use them.
    _ezSensorProviderObj = new ezSensorProvider();
    _viewList = new Vector();
	Display display = Display.getDefault();
	launchSWT thisClass = new launchSWT();
	thisClass.createSShell();
	thisClass.sShell.open();
	
    // Runs until the main shell is disposed.
    while (!thisClass.sShell.isDisposed())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    display.dispose();
  }

  /**
   * Erzeugt das Hauptfenster mit seinen Bedienelementen.
   */
  private void createSShell()
  {
	sShell       = new Shell();
	connect       = new Button(sShell, SWT.NONE);
	closeall      = new Button(sShell, SWT.NONE);
    list          = new List(sShell, SWT.BORDER | SWT.V_SCROLL);
    text          = new Text(sShell, SWT.BORDER);
	add           = new Button(sShell, SWT.NONE);
    delete        = new Button(sShell, SWT.NONE);
    connectstate  = new Label(sShell, SWT.NONE);
    label         = new Label(sShell, SWT.NONE);
    
    sShell.setText("Shell");

    connect.setBounds(new Rectangle(150, 10, 100, 23));
    connect.setText("Connect");

    closeall.setBounds(new Rectangle(180, 170, 100, 23));
    closeall.setText("Close all");
    
    list.setBounds(new Rectangle(10, 10, 130, 120));

    text.setBounds(new Rectangle(10, 140, 130, 23));
    
    add.setBounds(new Rectangle(10, 170, 40, 23));
    add.setText("Add");
    
    delete.setBounds(new Rectangle(96, 170, 44, 23));
    delete.setText("Delete");
    
    connectstate.setBounds(new Rectangle(150, 60, 130, 16));
    connectstate.setText("");
    
    label.setBounds(new Rectangle(146, 145, 136, 13));
    label.setText("© 2005 Example Devices");

    // All bounds above are unscaled; scale() below also enlarges the shell itself.
    sShell.setSize(new Point(300, 240));
    	  
    // Objekte zum Skalieren anmelden
    ezScaleObj.getInstance().addViewObj(sShell);
    ezScaleObj.getInstance().addViewObj(connect);
    ezScaleObj.getInstance().addViewObj(closeall);
    ezScaleObj.getInstance().addViewObj(list);
    ezScaleObj.getInstance().addViewObj(text);
    ezScaleObj.getInstance().addViewObj(add);
    ezScaleObj.getInstance().addViewObj(delete);
    ezScaleObj.getInstance().addViewObj(connectstate);
    ezScaleObj.getInstance().addViewObj(label);

    // Skalierung durchführen
    ezScaleObj.getInstance().scale();
    // Emptying the shared list means the next scale(), after a device window is created, only
    // touches that window's controls.
    ezScaleObj.getInstance().removeAll();

    ezConfigFile confFile = new ezConfigFile();
    // Fills the list with addresses; the second shell listener writes them back to the same file
    // on close.
    confFile.loadConfigFile("ezCOM.ini", list);

    // Behandelt das Schliessen des Hauptfensters
    sShell.addShellListener(new ShellAdapter() {
      public void shellClosed(ShellEvent e) {
      
        // Terminiere _ezSensorProviderObj
        _ezSensorProviderObj.terminate();

        // Ausgabe
        System.out.println("shellClosed()");
    }
    });
    
    // Doppelklick verbindet mit dem ausgewählten Gerät
    list.addMouseListener(new MouseAdapter()
    {
      public void mouseDoubleClick(MouseEvent e)
      {
        System.out.println("mouseDoubleClick()");

        connectToAlriRex();
      }
    });

    // Speichert eigene IP-Adressen in ein ConfigFile
    sShell.addShellListener(new ShellAdapter() {
      // A second listener on the same shell; both run when it closes.
      public void shellClosed(ShellEvent e) {
      
        // Speichere die Adressen in das ConfigFile
        ezConfigFile confFile = new ezConfigFile();
        confFile.saveConfigFile("ezCOM.ini", list);

        // Ausgabe
        System.out.println("shellClosed()");
    }
    });
    
    // Delete selected IP-Address
    delete.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
      	
        // -1 means no item has focus. Removal uses the focused item, not the selection.
        if (-1 != list.getFocusIndex())
          list.remove(list.getFocusIndex());	

        // Ausgabe
        System.out.println("widgetSelected()");
      }
    });
    
    // Add an IP-Address
    add.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
      	
        // Entries are added as typed, including empty and duplicate ones.
        list.add(text.getText());

        // Ausgabe
        System.out.println("widgetSelected()");
      }
   
      public void widgetDefaultSelected(SelectionEvent e) {}

    });

    // Mit dem Gerät verbinden
    connect.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        connectstate.setText("connecting...");
        connectToAlriRex();
    
        // Ausgabe
        System.out.println("widgetSelected()");
      }
    });
    
    // Schliesst alle Controlfenster
    closeall.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {

        int count = _viewList.size();

        // jede geöffnete alriRexView schließen (rückwärts, da disconnectAlriRex Einträge entfernt)
        for (int i = count - 1; i >= 0; i--)
        {
          alriRexViewListItem item = (alriRexViewListItem)_viewList.elementAt(i);
          item.view.closeSShell();
          disconnectAlriRex(item.view.getAlriRex());
        }
        _viewList.removeAllElements();
      }
    });
  }

  final void connectToAlriRex()  
  {
	
    // With no focused entry getItem(-1) throws. The catch leaves that case to the check below, and
    // ipAddress keeps its previous value.
    try
    {
      ipAddress = InetAddress.getByName(list.getItem(list.getFocusIndex()));
      System.out.println(list.getItem(list.getFocusIndex()));
    }
    catch (Exception e) {}

	// Connects to the focused entry's text on fixed port 7042.
	if (-1 != list.getFocusIndex())
    { 
      // Mit dem ausgewählten Gerät verbinden
      alriRex alriRexObj = new alriRex(new ezTypeIP(list.getItem(list.getFocusIndex()), 7042));

		connectstate.setText("loading configuration...");
	      
      // Es konnte keine Verbindung zum Gerät aufgebaut werden! Mit einer MessageBox dem Anwender
      // darüber informieren
      if (false == alriRexObj.getDataFromDevice())
      {
        // On failure no window is created and nothing is attached to the provider. connectstate
        // stays at "loading configuration...".
        MessageBox messageBox = new MessageBox(sShell, SWT.ICON_WARNING | SWT.OK);
        messageBox.setMessage("Es konnte keine Verbindung zum Gerät aufgebaut werden!");
        messageBox.open();
      }
      else // Es konnte eine Verbindung aufgebaut werden, zeige eine alriRexView an
      {
        connectstate.setText("done.");
      	
        alriRexViewListItem actual = new alriRexViewListItem();
        
        // createSShell must run before scale() so the new window's controls are registered. Only
        // those are enlarged, since the main window's controls were removed.
        actual.view = new alriRexView(this,alriRexObj);
        // Eigentliches Erzeugen des entsprechenden Fensters, um skalieren zu können
        actual.view.createSShell();
        
        _viewList.add(actual);

        // Skalierung durchführen
        ezScaleObj.getInstance().scale();
        ezScaleObj.getInstance().removeAll();
          
        // Haengt das Geraet an den _ezSensorProviderObj an
        _ezSensorProviderObj.addAlriRex(alriRexObj);
      }
    }
  }
  
  //
  // Entfernt das alriRex-Objekt und den zugehoerigen Eintrag der Fensterliste
  //
  public static void disconnectAlriRex(alriRex alriRexObj)
  {
    // Koppelt das Geraet von dem _ezSensorProviderObj ab
    _ezSensorProviderObj.removeAlriRex(alriRexObj);
    
    // Only the first matching entry is removed, and no match leaves the list unchanged. The
    // provider is detached in either case.
    int i;

    // Suche das entsprechende Fenster
    for (i = 0; i < _viewList.size(); i++ )
      if (alriRexObj == ((alriRexViewListItem)_viewList.elementAt(i)).view.getAlriRex())
      {
        _viewList.remove(i);  // Loesche das Listenelement
        break;
      }
  }

  //
  // Informiert alle geoeffneten Geraetefenster, dass sich die Sensorliste geaendert hat
  //
  public static void sensorListHasChange()
  {
    // _viewList is set in main, so this must not run earlier.
    for (int i = 0; i < _viewList.size(); i++ )
      ((alriRexViewListItem)_viewList.elementAt(i)).view.sensorListHasChange();
  }

}
