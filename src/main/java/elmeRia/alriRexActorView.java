/*
 * Edit form for one alriRexActor, shown as an alriRexComponentView page. The constructor stores
 * the alriRex and actor objects and then builds the widgets, and that build ends with initData
 * copying the actor's fields into them. dataChanged compares the widgets with the actor, and
 * setData writes the widget values back into the same actor object the caller passed in.
 * transferToEZ sends that actor as it stands, so edits reach it only if setData ran first.
 */
package elmeRia;

import alriRex.alriRexActor;
import alriRex.alriRex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * View to edit an actor.
 */
public class alriRexActorView extends alriRexComponentView
{

	/**
	 * Source of the system names listed in the combo; only initData reads it.
	 */
	private alriRex		_alriRexObj;
	/**
	 * Actor being edited: initData and dataChanged read it, and setData overwrites its fields in
	 * place.
	 */
	private alriRexActor	_alriRexActorObj;

    private Text name = null;
    private Text hc1 = null;
    private Text hc2 = null;
    private Text address = null;
    private Label lhc1 = null;
    private Label lhc2 = null;
    private Label laddress = null;
    private Combo system = null;
    private Label lsystem = null;
 
    private Text ip = null;
    private Label lip = null;
       
    private Text value = null;
    private Label lvalue1 = null;
    private Text value2 = null;
    private Label lvalue2 = null;

    private Label lname = null;


/**
 * Creates the actor view.
 * @param parent org.eclipse.swt.widgets.Composite
 * @param style int
 */
public alriRexActorView(Composite parent, int style, alriRex alriRexObj, alriRexActor alriRexActorObj)
{

    super(parent, style);
    _alriRexObj = alriRexObj;
    _alriRexActorObj = alriRexActorObj;
	// Runs after both objects are stored because initialize ends in initData, which reads them.
	initialize();
}

	private void initialize()
	{
		// Widgets are created before any bounds are set. On screen the rows run Aktorname at y=5,
		// IP at 30, System at 60, Hauscode 1 and 2 at 90 and 120, Wert 1 and 2 at 150 and 180, and
		// Adresse at 210.
		this.lname = new Label(this, SWT.NONE);
		this.name = new Text(this, SWT.BORDER);
		
		this.lsystem = new Label(this, SWT.NONE);
		createCombo();
		this.lhc1 = new Label(this, SWT.NONE);
		this.hc1 = new Text(this, SWT.BORDER);
		this.lhc2 = new Label(this, SWT.NONE);
		this.hc2 = new Text(this, SWT.BORDER);
		this.laddress = new Label(this, SWT.NONE);
		this.address = new Text(this, SWT.BORDER);
		this.lvalue1 = new Label(this, SWT.NONE);
		this.value = new Text(this, SWT.BORDER);
		this.lvalue2 = new Label(this, SWT.NONE);
		this.value2 = new Text(this, SWT.BORDER);
		this.lip = new Label(this, SWT.NONE);
		this.ip = new Text(this, SWT.BORDER);
		
		// Every widget, including the combo registered inside createCombo, is passed to the shared
		// ezScaleObj instance.
		ezScaleObj.getInstance().addViewObj( lname );
		ezScaleObj.getInstance().addViewObj( name );
		ezScaleObj.getInstance().addViewObj( lsystem );
		ezScaleObj.getInstance().addViewObj( lhc1 );
		ezScaleObj.getInstance().addViewObj( hc1 );
		ezScaleObj.getInstance().addViewObj( lhc2 );
		ezScaleObj.getInstance().addViewObj( hc2 );
		ezScaleObj.getInstance().addViewObj( laddress );
		ezScaleObj.getInstance().addViewObj( address );
		ezScaleObj.getInstance().addViewObj( lvalue1 );
		ezScaleObj.getInstance().addViewObj( value );
		ezScaleObj.getInstance().addViewObj( lvalue2 );
		ezScaleObj.getInstance().addViewObj( value2 );
		ezScaleObj.getInstance().addViewObj( lip );
		ezScaleObj.getInstance().addViewObj( ip );

		
		lname.setText("Aktorname");
		lname.setBounds(new org.eclipse.swt.graphics.Rectangle(10,5,60,13));
		name.setBounds(new org.eclipse.swt.graphics.Rectangle(110,5,100,20));
		
		lsystem.setText("System");
		lsystem.setBounds(new org.eclipse.swt.graphics.Rectangle(10,60,60,20));

		lhc1.setText("Hauscode 1");
		lhc1.setBounds(new org.eclipse.swt.graphics.Rectangle(10,90,60,20));
		hc1.setBounds(new org.eclipse.swt.graphics.Rectangle(110,90,100,20));

		lhc2.setText("Hauscode 2");
		lhc2.setBounds(new org.eclipse.swt.graphics.Rectangle(10,120,60,20));
		hc2.setBounds(new org.eclipse.swt.graphics.Rectangle(110,120,100,20));
		
		laddress.setBounds(new org.eclipse.swt.graphics.Rectangle(10,210,60,20));
		laddress.setText("Adresse");
		address.setBounds(new org.eclipse.swt.graphics.Rectangle(110,210,100,20));
		
		lvalue1.setBounds(new org.eclipse.swt.graphics.Rectangle(10,150,60,20));
		lvalue1.setText("Wert 1");
		value.setBounds(new org.eclipse.swt.graphics.Rectangle(110,150,100,20));

		lvalue2.setBounds(new org.eclipse.swt.graphics.Rectangle(10,180,60,20));
		lvalue2.setText("Wert 2");
		value2.setBounds(new org.eclipse.swt.graphics.Rectangle(110,180,100,20));

		lip.setBounds(new org.eclipse.swt.graphics.Rectangle(10,30,90,20));
		lip.setText("T-10 IP-Adresse");
		ip.setBounds(new org.eclipse.swt.graphics.Rectangle(110,30,100,20));
		
		// The 450 by 320 size covers the lowest row, which ends at y=230.
		this.setSize(new org.eclipse.swt.graphics.Point(450,320));
		
		initData();

	}

	

	public void initData()
	{
		name.setText(_alriRexActorObj.name);
		// Numeric fields become decimal text through StringBuffer.append, so hc1 = 12 shows as
		// "12".
		String txt = new StringBuffer().append(_alriRexActorObj.hc1).toString();
		hc1.setText( txt );
		txt = new StringBuffer().append(_alriRexActorObj.hc2).toString();
		hc2.setText( txt );
		txt = new StringBuffer().append(_alriRexActorObj.address).toString();
		address.setText( txt );
		// Adds the first alriRexT10SystemCnt names after whatever the combo already holds, so each
		// further call of initData appends the list again.
		for( int i=0; i<_alriRexObj.alriRexT10SystemCnt;i++)
		{
			system.add(_alriRexObj.alriRexT10Systems[i]);
		}
		// The stored system number is used as the combo index; SWT ignores an index outside the
		// item range and leaves nothing selected.
		system.select(_alriRexActorObj.system);
		txt = new StringBuffer().append(_alriRexActorObj.value).toString();
		value.setText( txt );
		txt = new StringBuffer().append(_alriRexActorObj.value2).toString();
		value2.setText( txt );
		
		txt = _alriRexActorObj.ip;
		ip.setText(txt);

	}
	
	/**
	 * Gives the stored name, not the text being edited, until setData runs.
	 */
	public String getViewName()
	{
		return _alriRexActorObj.name;
	}
	
	/**
	 * Checks fields in a fixed order and returns true at the first difference. Numeric fields go
	 * through Integer.parseInt, so text such as "" or "1a" throws NumberFormatException instead of
	 * returning. An unselected combo gives -1, which counts as a change unless the stored system
	 * is also -1.
	 */
	public boolean dataChanged()
	{
		if( 0!=_alriRexActorObj.name.compareTo(name.getText()))
		{
			return true;
		}
		if( _alriRexActorObj.hc1 != Integer.parseInt(hc1.getText()))
		{
			return true;
		}
		if( _alriRexActorObj.hc2 != Integer.parseInt(hc2.getText()))
		{
			return true;
		}
		if( _alriRexActorObj.address != Integer.parseInt(address.getText()))
		{
			return true;
		}
		if( _alriRexActorObj.system != system.getSelectionIndex())
		{
			return true;
		}
		if( _alriRexActorObj.value != Integer.parseInt(value.getText()))
		{
			return true;
		}
		if( _alriRexActorObj.value2 != Integer.parseInt(value2.getText()))
		{
			return true;
		}
		if( 0!=_alriRexActorObj.ip.compareTo(ip.getText()) )
		{
			return true;
		}
		return false;
    }
	
	/**
	 * Fields are written in order, so if a parseInt throws, the name and every field before the
	 * bad one are already changed. repeat and cycletime are reset to 0 on every call, since the
	 * form has no widgets for them.
	 */
	public void setData()
	{
		_alriRexActorObj.name = name.getText();
		_alriRexActorObj.hc1 = Integer.parseInt(hc1.getText());
		_alriRexActorObj.hc2 = Integer.parseInt(hc2.getText());
		_alriRexActorObj.address = Integer.parseInt(address.getText());
		_alriRexActorObj.system = system.getSelectionIndex();
		_alriRexActorObj.value = Integer.parseInt(value.getText());
		_alriRexActorObj.value2 = Integer.parseInt(value2.getText());
		_alriRexActorObj.repeat = 0;
		_alriRexActorObj.cycletime = 0;
		_alriRexActorObj.ip = ip.getText();
	}
	
	/**
	 * Called from initialize between the lsystem and lhc1 labels, which keeps the combo at that
	 * place in the creation order.
	 */
	private void createCombo()
	{
		this.system = new Combo(this, SWT.NONE);
		ezScaleObj.getInstance().addViewObj( system );
		this.system.setBounds(new org.eclipse.swt.graphics.Rectangle(110,60,100,20));

	}
	
	/**
	 * Returns whatever setAlriRexItem reports for the actor object.
	 */
	public boolean transferToEZ(alriRex alrirex)
	{
		return alrirex.setAlriRexItem(_alriRexActorObj);
	
	}

	public String toString()
	{
		return "alriRexActorView";
	}
	
}
