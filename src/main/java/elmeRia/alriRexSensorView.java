/*
 * Edits one sensor's settings and lists the sensors the device has received. The constructor
 * stores the device object and the sensor object. initialize then builds the form and the table,
 * copies the sensor's values into the fields with initData, and fills the table from the device's
 * alriRexSensorList. The fields stay separate from the sensor object until setData parses them
 * back; dataChanged compares the two, and transferToEZ hands the sensor object to the device.
 * Double-clicking a table row copies that received sensor's codes, address, system and value
 * choice into the fields only, so they can be saved as this sensor's settings.
 */
package elmeRia;

import alriRex.alriRexSensor;
import alriRex.alriRex;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * @see alriRexComponentView
 */
public class alriRexSensorView extends alriRexComponentView {

	/**
	 * Device object that supplies the system names for the combo and the table, and the list of
	 * received sensors.
	 */
	alriRex _alriRexObj;
	/**
	 * The sensor this view edits; within this class only setData writes to it.
	 */
	private alriRexSensor _alriRexSensorObj;
	private Text name = null;
	Combo system = null;
	Text hc1 = null;
	Text hc2 = null;
	Text address = null;
	private Label lname = null;
	private Label lsystem = null;
	private Label lhc1 = null;
	private Label lhc2 = null;
	private Label laddress = null;
	Combo valuen = null;
	private Label lvaluen = null;
	private Label lsensortable = null;
	private Composite composite = null;
	Table table = null;
	/**
	 * One TableItem per received sensor, kept between refills so row i always shows list entry i.
	 * Rows are only appended, so if the list shrinks the extra rows keep their last text.
	 */
	private Vector tableItems = null;
	/**
	 * Creates the view for one sensor
	 * 
	 */
	public alriRexSensorView(Composite parent, int style, alriRex alriRexObj, alriRexSensor alriRexSensorObj) {
		// Both objects and tableItems must be set before initialize, because initData and
		// fillSensorListView read them.
		super(parent, style);
		_alriRexSensorObj = alriRexSensorObj;
		_alriRexObj = alriRexObj;
		tableItems = new Vector();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		
		// createComposite must run before initData, since it creates the Text and Combo widgets
		// that initData writes to; createTable must run before fillSensorListView adds rows.
		createComposite();
		this.setSize(new Point(450, 320));
		createTable();
		initData();
		fillSensorListView();
	}


	public void initData() {
		name.setText(_alriRexSensorObj.name);
		// Numbers become text through StringBuffer, so an hc1 of 12 shows as "12".
		String txt = new StringBuffer().append(_alriRexSensorObj.hc1).toString();
		hc1.setText(txt);
		txt = new StringBuffer().append(_alriRexSensorObj.hc2).toString();
		hc2.setText(txt);
		txt = new StringBuffer().append(_alriRexSensorObj.address).toString();
		address.setText(txt);
		// Clearing first keeps repeated calls, such as a revert from alriRexView, from adding the
		// system names twice.
		system.removeAll();
		// Only the first alriRexR10SystemCnt names are offered, so a stored system number of that
		// count or higher matches no entry and select leaves the selection unchanged.
		for (int i=0; i<_alriRexObj.alriRexR10SystemCnt; i++)
			system.add(_alriRexObj.alriRexR10Systems[i]);
		system.select(_alriRexSensorObj.system);
		// val3 picks one of the three entries added in createValueCombo(), so only 0 to 2 select
		// anything.
		valuen.select(_alriRexSensorObj.val3);
	}

	public String getViewName() {
		return _alriRexSensorObj.name;
	}

	/**
	 * Checks the fields in form order and returns true at the first one that differs from the
	 * sensor object. An empty or non-numeric house code or address, such as "" or "12a", makes
	 * parseInt throw NumberFormatException. A combo with nothing selected gives -1, which differs
	 * from any stored index of 0 or more.
	 */
	public boolean dataChanged() {
		if (_alriRexSensorObj.name.compareTo(name.getText()) != 0)
			return true;
		if (_alriRexSensorObj.hc1 != Integer.parseInt(hc1.getText()))
			return true;
		if (_alriRexSensorObj.hc2 != Integer.parseInt(hc2.getText()))
			return true;
		if (_alriRexSensorObj.address != Integer.parseInt(address.getText()))
			return true;
		if (_alriRexSensorObj.system != system.getSelectionIndex())
			return true;
		if (_alriRexSensorObj.val3 != valuen.getSelectionIndex())
			return true;
		return false;
	}

	/**
	 * Writes the fields in order, so if hc2 holds "x" the name and hc1 are already stored when
	 * parseInt throws, and the remaining values keep their old contents. A combo with nothing
	 * selected stores -1.
	 */
	public void setData() {
		_alriRexSensorObj.name = name.getText();
		_alriRexSensorObj.hc1 = Integer.parseInt(hc1.getText());
		_alriRexSensorObj.hc2 = Integer.parseInt(hc2.getText());
		_alriRexSensorObj.address = Integer.parseInt(address.getText());
		_alriRexSensorObj.system = system.getSelectionIndex();
		_alriRexSensorObj.val3 = valuen.getSelectionIndex();
	}
	/**
	 * This method initializes the system combo	
	 *
	 */
	private void createCombo() {
		// Placed beside the "System" label at y 30 inside the composite; initData fills its
		// entries.
		system = new Combo(composite, SWT.NONE);
		ezScaleObj.getInstance().addViewObj(system);
		system.setBounds(new Rectangle(80, 30, 100, 20));
	}
	/**
	 * Returns the device's answer; alriRexView treats false as a failed write and reloads the
	 * fields with initData.
	 */
	public boolean transferToEZ(alriRex alrirex) {
		return alrirex.setAlriRexItem(_alriRexSensorObj);
	}

	/**
	 * Gives the same text for every sensor view; tree labels come from getViewName instead.
	 */
	public String toString() {
		return "alriRexSensorView";
	}
	/**
	 * This method initializes the sensor value combo	
	 *
	 */
	private void createValueCombo() {
		// The three entries sit at indices 0 to 2, which are the values setData stores in val3 and
		// initData reads back.
		valuen = new Combo(composite, SWT.NONE);
		ezScaleObj.getInstance().addViewObj(valuen);
		valuen.add("Value 1");
		valuen.add("Value 2");
		valuen.add("Value 3");
		valuen.setBounds(new Rectangle(80, 130, 100, 20));
	}

	private void createComposite() {
		// Form rows are 25 pixels apart: labels at x 5 and 70 wide, inputs at x 80 and 100 wide,
		// from y 5 for the name down to y 155 for the table heading. SWT's default tab order
		// follows creation order, and the widgets are created top to bottom.
		composite = new Composite(this, SWT.NONE);
		lname = new Label(composite, SWT.NONE);
		name = new Text(composite, SWT.BORDER);
		lsystem = new Label(composite, SWT.NONE);
		createCombo();
		lhc1 = new Label(composite, SWT.NONE);
		hc1 = new Text(composite, SWT.BORDER);
		lhc2 = new Label(composite, SWT.NONE);
		hc2 = new Text(composite, SWT.BORDER);
		laddress = new Label(composite, SWT.NONE);
		address = new Text(composite, SWT.BORDER);
		lvaluen = new Label(composite, SWT.NONE);
		createValueCombo();
		lsensortable = new Label(composite, SWT.NONE);
		ezScaleObj.getInstance().addViewObj(composite);
		ezScaleObj.getInstance().addViewObj(lname);
		ezScaleObj.getInstance().addViewObj(name);
		ezScaleObj.getInstance().addViewObj(lsystem);
		ezScaleObj.getInstance().addViewObj(lhc1);
		ezScaleObj.getInstance().addViewObj(hc1);
		ezScaleObj.getInstance().addViewObj(lhc2);
		ezScaleObj.getInstance().addViewObj(hc2);
		ezScaleObj.getInstance().addViewObj(laddress);
		ezScaleObj.getInstance().addViewObj(address);
		ezScaleObj.getInstance().addViewObj(lvaluen);
		ezScaleObj.getInstance().addViewObj(lsensortable);
		lname.setText("Sensorname");
		lname.setBounds(new Rectangle(5, 5, 70, 20));
		name.setBounds(new Rectangle(80, 5, 100, 20));
		lsystem.setText("System");
		lsystem.setBounds(new Rectangle(5, 30, 70, 20));
		lhc1.setText("Hauscode 1");
		lhc1.setBounds(new Rectangle(5, 55, 70, 20));
		hc1.setBounds(new Rectangle(80, 55, 100, 20));
		lhc2.setText("Hauscode 2");
		lhc2.setBounds(new Rectangle(5, 80, 70, 20));
		hc2.setBounds(new Rectangle(80, 80, 100, 20));
		laddress.setText("Adresse");
		laddress.setBounds(new Rectangle(5, 105, 70, 20));
		address.setBounds(new Rectangle(80, 105, 100, 20));
		lvaluen.setText("Sensorwert");
		lvaluen.setBounds(new Rectangle(5, 130, 70, 20));
		lsensortable.setBounds(new Rectangle(5, 155,140, 20));
		lsensortable.setText("Empfangene Sensoren:");
		// The composite, at 15,5 and 240 by 180, ends at y 185, just above the table at y 186,
		// which belongs to this view directly.
		composite.setBounds(new Rectangle(15, 5, 240, 180));
	}
	
	public void fillSensorListView() {
		
		// syncExec runs the fill on the UI thread and waits for it to finish, so
		// alriRexView.sensorListHasChange can trigger it from another thread; called on the UI
		// thread, it runs at once.
		final Display display = Display.getDefault();
		Runnable runnable = new Runnable() {
			public void run() {
					for (int i = 0; i < _alriRexObj.alriRexSensorList.size(); i++) {
						// Grows the table to the list size: with three sensors received and two
						// rows present, the third pass adds a row.
						if (tableItems.size() <= i)
							tableItems.add(new TableItem(table, SWT.NONE));
						TableItem item = (TableItem) tableItems.elementAt(i);

						// -9999 marks a missing value
						String val1 = "";
						if (-9999 != ((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val1)
							val1 = new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val1).toString();
						String val2 = "";
						if (-9999 != ((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val2)
							val2 = new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val2).toString();
						String val3 = "";
						if (-9999 != ((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val3)
							val3 = new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).val3).toString();

						// The cell order must match the eight columns built in createTable(). The
						// system number indexes alriRexR10Systems directly, so a value outside
						// that array throws ArrayIndexOutOfBoundsException.
						item.setText(new String[] {
								((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).time,
								_alriRexObj.alriRexR10Systems[((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).system],
								new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).hc1).toString(),
								new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).hc2).toString(),
								new StringBuffer ().append(((alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(i)).address).toString(),
								val1, val2, val3
						});
					}
			}
		};
		display.syncExec(runnable);		
	}
	
	/**
	 * This method initializes table	
	 *
	 */
	private void createTable() {
		// FULL_SELECTION lets a click anywhere in a row select it. The row index equals the sensor
		// list index because rows are created in list order.
		table = new Table(this, SWT.FULL_SELECTION | SWT.V_SCROLL);
		ezScaleObj.getInstance().addViewObj(table);
		table.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				System.out.println(new StringBuffer().append(table.getSelectionIndex()).toString());
				// getSelectionIndex is -1 when no row is selected, so the copy is skipped.
				if (table.getSelectionIndex() < 0)
					return;
				alriRexSensor sensorObj = (alriRexSensor) _alriRexObj.alriRexSensorList.elementAt(table.getSelectionIndex());
				// The name is not copied. The sensor object stays unchanged until setData, so the
				// copy can still be reverted with initData.
				String txt = new StringBuffer().append(sensorObj.hc1).toString();
				hc1.setText(txt);
				txt = new StringBuffer().append(sensorObj.hc2).toString();
				hc2.setText(txt);
				txt = new StringBuffer().append(sensorObj.address).toString();
				address.setText(txt);
				system.select(sensorObj.system);
				valuen.select(sensorObj.val3);
				System.out.println("Sensorwerte uebernommen");
			}
		});
		// The column widths add up to 390 pixels, leaving 20 of the table's 410 outside any
		// column.
		TableColumn tableColumn1 = new TableColumn(table, SWT.RIGHT);
		tableColumn1.setText("Zeit");
		tableColumn1.setWidth(55);
		TableColumn tableColumn2 = new TableColumn(table, SWT.RIGHT);
		tableColumn2.setText("System");
		tableColumn2.setWidth(55);
		TableColumn tableColumn3 = new TableColumn(table, SWT.RIGHT);
		tableColumn3.setText("HC1");
		tableColumn3.setWidth(45);
		TableColumn tableColumn4 = new TableColumn(table, SWT.RIGHT);
		tableColumn4.setText("HC2");
		tableColumn4.setWidth(45);
		TableColumn tableColumn5 = new TableColumn(table, SWT.RIGHT);
		tableColumn5.setText("Adr.");
		tableColumn5.setWidth(40);
		TableColumn tableColumn6 = new TableColumn(table, SWT.RIGHT);
		tableColumn6.setText("V1");
		tableColumn6.setWidth(50);
		TableColumn tableColumn7 = new TableColumn(table, SWT.RIGHT);
		tableColumn7.setText("V2");
		tableColumn7.setWidth(50);
		TableColumn tableColumn8 = new TableColumn(table, SWT.RIGHT);
		tableColumn8.setText("V3");
		tableColumn8.setWidth(50);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setBounds(new Rectangle(20, 186, 410, 118));
	}

}
