/*
 * Shows and edits the device's NTP server address, NTP on/off switch and clock in an SWT
 * composite. The constructor stores the device object and shell, then initialize builds and places
 * the widgets and calls initData to read the current values from the device. dataChanged compares
 * the widgets with the device object's _NTPip and _NTPenabled fields, and setData copies the
 * widgets into those fields. transferToEZ only sends what the given object's fields already hold,
 * so edits reach the device only after setData has run on that same object. The clock button acts
 * at once and does not go through setData.
 */
package elmeRia;

import alriRex.alriRex;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * View fuer die allgemeinen Einstellungen des Geraets: NTP-Server und Uhrzeit.
 */
public class alriRexGeneralView extends alriRexComponentView
{

	private alriRex	_alriRexObj;
	/**
	 * Parent for the warning box opened when setting the clock fails.
	 */
	private Shell		_shell;

	private Label lntpip = null;
	private Text ntpip = null;
	private Button ntpenabled = null;
	private Label lclock = null;
	private Text clock = null;
	private Button setclock = null;

	/**
	 * Erzeugt die View der allgemeinen Einstellungen.
	 */
	public alriRexGeneralView(Composite parent, int style, alriRex alriRexObj, Shell shell)
	{
		super(parent, style);
		_alriRexObj = alriRexObj;
		_shell = shell;
		initialize();
	}

	private void initialize()
	{
		lntpip = new Label(this, SWT.NONE);
		ntpip = new Text(this, SWT.BORDER);
		ntpenabled = new Button(this, SWT.CHECK);
		lclock = new Label(this, SWT.NONE);
		// Read-only because the clock is changed only through the button, never by typing.
		clock = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		setclock = new Button(this, SWT.NONE);

		ezScaleObj.getInstance().addViewObj( lntpip );
		ezScaleObj.getInstance().addViewObj( ntpip );
		ezScaleObj.getInstance().addViewObj( ntpenabled );
		ezScaleObj.getInstance().addViewObj( lclock );
		ezScaleObj.getInstance().addViewObj( clock );
		ezScaleObj.getInstance().addViewObj( setclock );

		lntpip.setText("NTP-Server");
		lntpip.setBounds(new Rectangle(10, 5, 90, 20));
		ntpip.setBounds(new Rectangle(110, 5, 120, 20));
		ntpenabled.setText("NTP aktiv");
		ntpenabled.setBounds(new Rectangle(110, 30, 120, 20));
		lclock.setText("Uhrzeit");
		lclock.setBounds(new Rectangle(10, 70, 90, 20));
		clock.setBounds(new Rectangle(110, 70, 120, 20));
		setclock.setText("Uhrzeit vom PC setzen");
		setclock.setBounds(new Rectangle(110, 95, 120, 23));

		// Setzt die Uhr des Geraets auf die Zeit dieses Rechners (Sekunden seit 1970)
		setclock.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// Whole seconds since 1970, truncated, so 1500 ms gives 1. showClock runs before
				// the result is checked, so the field shows the clock read back from the device
				// whether or not setting it worked.
				boolean ok = _alriRexObj.setAlriRexClock(System.currentTimeMillis() / 1000);
				showClock();
				if (!ok)
				{
					MessageBox messageBox = new MessageBox(_shell, SWT.OK | SWT.ICON_WARNING);
					messageBox.setMessage("Uhrzeit konnte nicht gesetzt werden");
					messageBox.open();
				}
			}
		});

		this.setSize(new Point(300, 320));

		initData();
	}

	/**
	 * Liest NTP-Einstellungen und Uhrzeit vom Geraet und zeigt sie an.
	 */
	public void initData()
	{
		_alriRexObj.getAlriRexNTPserver();
		// SWT Text.setText rejects null, so a missing server is shown as an empty field.
		ntpip.setText(null == _alriRexObj._NTPip ? "" : _alriRexObj._NTPip);
		// Any nonzero value counts as enabled, so both 1 and 2 tick the box.
		ntpenabled.setSelection(0 != _alriRexObj._NTPenabled);
		showClock();
	}

	private void showClock()
	{
		long time = _alriRexObj.getAlriRexClock();
		// Seconds are turned back into milliseconds and formatted in the local time zone, so 0
		// shows as 01.01.1970 00:00:00 only in UTC.
		clock.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(time * 1000)));
	}

	public String getViewName()
	{
		return "Einstellungen";
	}

	public boolean dataChanged()
	{
		// A null _NTPip never equals the text, so it always counts as changed.
		if (!ntpip.getText().equals(_alriRexObj._NTPip))
			return true;
		// Compares truth values rather than raw numbers, so a stored 2 with the box ticked is not
		// a change.
		if (ntpenabled.getSelection() != (0 != _alriRexObj._NTPenabled))
			return true;
		return false;
	}

	public void setData()
	{
		_alriRexObj._NTPip = ntpip.getText();
		// Writes 1 or 0, so a stored 2 becomes 1 after setData.
		_alriRexObj._NTPenabled = ntpenabled.getSelection() ? 1 : 0;
	}

	public boolean transferToEZ(alriRex alrirex)
	{
		return alrirex.setAlriRexNTPserver(alrirex._NTPip, alrirex._NTPenabled);
	}

	public String toString()
	{
		return "alriRexGeneralView";
	}
}
