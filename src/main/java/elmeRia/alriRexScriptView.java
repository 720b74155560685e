/*
 * Builds an SWT editor for one alriRexScript and moves its values between the widgets and that
 * object. The constructor stores the shared alriRex and the script object, and initialize then
 * creates the widgets and fills them through initData. dataChanged compares each widget with its
 * model field, setData writes the widgets back, and transferToEZ passes the object to
 * alriRex.setAlriRexItem. The second time window is packed into one int as weekday index times
 * 1440 plus the time-of-day value. The config and weekday fields are bit masks that
 * getConfigByte/getWeekdayByte build and setConfigByte/setWeekdayByte decode.
 */
package elmeRia;

import alriRex.alriRexScript;
import alriRex.alriRex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Editor page for one script item: name, actor, logical expression, ON/OFF delays, a weekday mask
 * with a daily time window, and a second window whose start and end each carry their own weekday.
 * Widgets are read into and written back from _alriRexScriptObj.
 */
public class alriRexScriptView extends alriRexComponentView
	{
	/**
	 * Model being edited; initData reads it, setData overwrites it, and getViewName reports its
	 * name.
	 */
	private alriRexScript _alriRexScriptObj;
	
	private Label lname = null;
	private Text name = null;
	private Label lactor = null;
	private Combo actor = null;
	private Label lscript = null;
	private Text script = null;
	private Button offifnot = null;
	private Label lwaitbefore = null;
	private Text waitbefore = null;
	private Label lwaitbefore2 = null;
	private Label lwaitafter = null;
	private Text waitafter = null;
	private Label lwaitafter2 = null;
	/**
	 * Source of the 20 actor names (actor combo) and 20 sensor names (list), read by index 0 to
	 * 19.
	 */
	private alriRex _alriRexObj;
	/**
	 * Shows sensors as letters A to T followed by the sensor name, so the letter for index i is
	 * 'A' + i.
	 */
	private List list = null;
	private Button monday = null;
	private Button tuesday = null;
	private Button wednesday = null;
	private Button thursday = null;
	private Button friday = null;
	private Button saturday = null;
	private Button sunday = null;
	private ezTimeControl onTime1 = null;
	private ezTimeControl offTime1 = null;
	private Label lontime1 = null;
	private Label lofftime1 = null;
	/**
	 * Together with or, this encodes bit 0x80 of the weekday mask: ODER sets it, UND leaves it
	 * clear.
	 */
	private Button and = null;
	private Button or = null;
	/**
	 * Item index 0 to 6 (Mo to So) is the day offset stored as ontime2 / 1440; wd_stop does the
	 * same for offtime2.
	 */
	private Combo wd_start = null;
	private ezTimeControl onTime2 = null;
	private ezTimeControl offTime2 = null;
	private Label lontime2 = null;
	private Label lofftime2 = null;
	private Combo wd_stop = null;
	private Composite composite = null;
	private Composite compositetimes1 = null;
	private Composite compositetimes2 = null;
	private Button onClock = null;
	private Button onSunrise = null;
	private Button onSunset = null;
	private Button offClock = null;
	private Button offSunrise = null;
	private Button offSunset = null;

	public alriRexScriptView( Composite parent, int style, alriRex alriRexObj, alriRexScript alriRexScriptObj )
		{
		super( parent, style );
		_alriRexObj = alriRexObj;
		_alriRexScriptObj = alriRexScriptObj;
		initialize();
		}

	/**
	 * Widgets must all exist before initData runs, so it comes last; createComposite also builds
	 * the actor combo that initData selects into.
	 */
	private void initialize()
		{
		createComposite();
		list = new List( this, SWT.BORDER | SWT.V_SCROLL );
		createDailyTimes();
		// or and and are direct children of this view, while the clock/sunrise/sunset radios sit
		// in their own composites, so SWT treats each set as a separate radio group.
		or = new Button( this, SWT.RADIO );
		and = new Button( this, SWT.RADIO );
		or.setBounds( new Rectangle( 130, 250, 69, 26 ) );
		and.setText("UND");
		and.setBounds( new Rectangle( 199, 250, 59, 26 ) );
		or.setText("ODER");
		createWeeklyTimes();
		list.setBounds( new Rectangle( 280, 5, 160, 145 ) );
		ezScaleObj.getInstance().addViewObj( or );
		ezScaleObj.getInstance().addViewObj( and );
		ezScaleObj.getInstance().addViewObj( list );
		setSize( new Point( 450, 320 ) );
		initData();
		}

	/**
	 * Splits packed values back into widget form, e.g. ontime2 = 3000 gives wd_start index 3000 /
	 * 1440 = 2 ("Mi") and onTime2 = 3000 % 1440 = 120.
	 */
	public void initData()
		{
		// Daten des Scripts anzeigen
		String txt;
		name.setText( _alriRexScriptObj.name );
		txt = _alriRexScriptObj.ezScripttext;
		script.setText( txt );
		actor.select( _alriRexScriptObj.actor );
		// delayon and delayoff are numbers, so they become decimal text here, and
		// dataChanged/setData parse that text back.
		txt = new StringBuffer().append( _alriRexScriptObj.delayon ).toString();
		waitbefore.setText( txt );
		txt = new StringBuffer().append( _alriRexScriptObj.delayoff ).toString();
		waitafter.setText( txt );
		onTime1.setTime( _alriRexScriptObj.ontime );
		offTime1.setTime( _alriRexScriptObj.offtime );
		onTime2.setTime( _alriRexScriptObj.ontime2 % 1440 );
		offTime2.setTime( _alriRexScriptObj.offtime2 % 1440 );
		wd_start.select( _alriRexScriptObj.ontime2 / 1440 );
		wd_stop.select( _alriRexScriptObj.offtime2 / 1440 );
		// The mask setters only switch buttons on (apart from the radio groups), so they depend on
		// the buttons still being in their unselected creation state.
		setWeekdayByte( _alriRexScriptObj.weekday );
		setConfigByte( _alriRexScriptObj.config );
		// Daten der Sensorliste setzen
		for ( int i = 0; i < 20; i++ )
			{
			// Entries read "A = name", "B = name" and so on for sensor indices 0 to 19.
			txt = new StringBuffer( String.valueOf( (char) ( 'A' + i ) ) ).append( " = " ).append( _alriRexObj.alriRexSensors[ i ].name ).toString();
			list.add( txt );
			}
		}

	/**
	 * Bit 0x01 is "send OFF if false"; the ON source uses 0x02 (sunrise) or 0x04 (sunset) and the
	 * OFF source uses 0x08 or 0x10, with clock meaning neither bit. Example: checkbox on, ON at
	 * sunset, OFF by clock gives 0x01 | 0x04 = 0x05.
	 */
	public int getConfigByte()
		{
		int config = 0;
		if ( offifnot.getSelection() ) { config |= 0x01; }
		if ( onSunrise.getSelection() ) { config |= 0x02; }
		else if ( onSunset.getSelection() ) { config |= 0x04; }
		if ( offSunrise.getSelection() ) { config |= 0x08; }
		else if ( offSunset.getSelection() ) { config |= 0x10; }
		return ( config );
		}

	/**
	 * When both bits of a pair are set, sunrise wins because it is tested first; with neither bit
	 * set, the clock radio is selected.
	 */
	public void setConfigByte( int config )
		{
		if ( ( config & 0x01 ) != 0 ) { offifnot.setSelection( true ); }
		// The three radios are cleared first so that exactly one of them ends up selected whatever
		// the previous state was.
		onClock.setSelection( false );
		onSunrise.setSelection( false );
		onSunset.setSelection( false );
		if ( ( config & 0x02 ) != 0 ) { onSunrise.setSelection( true ); }
		else if ( ( config & 0x04 ) != 0 ) { onSunset.setSelection( true ); }
		else { onClock.setSelection( true ); }
		offClock.setSelection( false );
		offSunrise.setSelection( false );
		offSunset.setSelection( false );
		if ( ( config & 0x08 ) != 0 ) { offSunrise.setSelection( true ); }
		else if ( ( config & 0x10 ) != 0 ) { offSunset.setSelection( true ); }
		else { offClock.setSelection( true ); }
		}

	/**
	 * Bits 0x01 to 0x40 are Monday to Sunday and 0x80 marks ODER. Because the result is a byte, Mo
	 * + Fr + ODER = 0x91 reads as -111.
	 */
	public byte getWeekdayByte()
		{
		byte weekday = 0;
		if ( monday.getSelection() ) { weekday |= 0x01; }
		if ( tuesday.getSelection() ) { weekday |= 0x02; }
		if ( wednesday.getSelection() ) { weekday |= 0x04; }
		if ( thursday.getSelection() ) { weekday |= 0x08; }
		if ( friday.getSelection() ) { weekday |= 0x10; }
		if ( saturday.getSelection() ) { weekday |= 0x20; }
		if ( sunday.getSelection() ) { weekday |= 0x40; }
		if ( or.getSelection() ) { weekday |= 0x80; }
		return ( weekday );
		}

	/**
	 * Bit 0x80 still tests correctly for a negative byte, because widening to int sign-extends the
	 * value and keeps bit 7 set.
	 */
	public void setWeekdayByte( byte weekday )
		{
		if ( ( weekday & 0x01 ) != 0 ) { monday.setSelection( true ); }
		if ( ( weekday & 0x02 ) != 0 ) { tuesday.setSelection( true ); }
		if ( ( weekday & 0x04 ) != 0 ) { wednesday.setSelection( true ); }
		if ( ( weekday & 0x08 ) != 0 ) { thursday.setSelection( true ); }
		if ( ( weekday & 0x10 ) != 0 ) { friday.setSelection( true ); }
		if ( ( weekday & 0x20 ) != 0 ) { saturday.setSelection( true ); }
		if ( ( weekday & 0x40 ) != 0 ) { sunday.setSelection( true ); }
		if ( ( weekday & 0x80 ) != 0 )   { or.setSelection( true ); }
		else { and.setSelection( true ); }
		}

	/**
	 * Returns true at the first field that differs from its widget. The two delay fields are
	 * parsed with Integer.parseInt, which throws NumberFormatException if their text is not an
	 * integer.
	 */
	public boolean dataChanged()
		{
		if ( _alriRexScriptObj.name.compareTo( name.getText() ) != 0 )                  { return ( true ); }
		if ( _alriRexScriptObj.actor != actor.getSelectionIndex() )                     { return ( true ); }
		if ( _alriRexScriptObj.ezScripttext.compareTo( script.getText() ) != 0 )                { return ( true ); }
		if ( _alriRexScriptObj.delayon != Integer.parseInt( waitbefore.getText() ) )    { return ( true ); }
		if ( _alriRexScriptObj.delayoff != Integer.parseInt( waitafter.getText() ) )    { return ( true ); }
		if ( _alriRexScriptObj.ontime != onTime1.getTime() )                            { return ( true ); }
		// Repacks the second window the same way setData stores it, e.g. "Mi" and 120 give 2 *
		// 1440 + 120 = 3000.
		if ( _alriRexScriptObj.ontime2 != onTime2.getTime() + wd_start.getSelectionIndex() * 1440 )   { return ( true ); }
		if ( _alriRexScriptObj.offtime != offTime1.getTime() )                          { return ( true ); }
		if ( _alriRexScriptObj.offtime2 != offTime2.getTime() + wd_stop.getSelectionIndex() * 1440 )  { return ( true ); }
		// config and weekday are compared with masks rebuilt from the current widgets, not with
		// cached values.
		if ( _alriRexScriptObj.config != getConfigByte() )                              { return ( true ); }
		if ( _alriRexScriptObj.weekday != getWeekdayByte() )                            { return ( true ); }
		return ( false );
		}

	/**
	 * Field-for-field counterpart of dataChanged; the delay texts go through the same integer
	 * parse and then a short cast, so 40000 would be stored as -25536.
	 */
	public void setData()
		{
		_alriRexScriptObj.name = name.getText();
		_alriRexScriptObj.actor = actor.getSelectionIndex(); 
		_alriRexScriptObj.ezScripttext = script.getText();
		_alriRexScriptObj.delayon = (short)Integer.parseInt( waitbefore.getText() ); 
		_alriRexScriptObj.delayoff = (short)Integer.parseInt( waitafter.getText() ); 
		_alriRexScriptObj.ontime = onTime1.getTime() ;
		_alriRexScriptObj.ontime2 = onTime2.getTime() + wd_start.getSelectionIndex() * 1440; 
		_alriRexScriptObj.offtime = offTime1.getTime();
		_alriRexScriptObj.offtime2 = offTime2.getTime() + wd_stop.getSelectionIndex() * 1440;
		_alriRexScriptObj.config = getConfigByte();
		_alriRexScriptObj.weekday = getWeekdayByte();
		}

	/**
	 * Rebuilds the actor combo and the sensor list from the current names in _alriRexObj while
	 * keeping the selected positions, so renamed items show up without losing the selection.
	 */
	public void dataHasChange()
		{
		// The indices have to be saved before removeAll, because removeAll clears the selection.
		int listPos = list.getSelectionIndex();
		int actorPos = actor.getSelectionIndex();
		actor.removeAll();
		list.removeAll();
		for ( int i = 0; i < 20; i++ )
			{
			actor.add( _alriRexObj.alriRexActors[ i ].name );
			// This entry is written as "A=name", without the spaces that initData uses.
			String txt = new StringBuffer( String.valueOf( (char)( 'A' + i ) ) ).append( "=" ).append( _alriRexObj.alriRexSensors[ i ].name ).toString();
			list.add( txt );
			}
		actor.select( actorPos );
		list.setSelection( listPos );
		}

	/**
	 * Returns the model name, so an edit in the name field only shows here after setData.
	 */
	public String getViewName()
		{
		return ( _alriRexScriptObj.name );
		}
	
	/**
	 * Returns whatever setAlriRexItem reports for this script object.
	 */
	public boolean transferToEZ( alriRex alrirex )
		{
		return alrirex.setAlriRexItem( _alriRexScriptObj );
		}

	public String toString() { return( "alriRexScriptView" ); }

	/**
	 * Builds the weekday checkboxes, the first window's from/to time controls and the two radio
	 * groups that pick clock, sunrise or sunset for ON and OFF.
	 */
	private void createDailyTimes()
		{
		monday = new Button( this, SWT.CHECK );
		tuesday = new Button( this, SWT.CHECK );
		wednesday = new Button( this, SWT.CHECK );
		thursday = new Button( this, SWT.CHECK );
		friday = new Button( this, SWT.CHECK );
		saturday = new Button( this, SWT.CHECK );
		sunday = new Button( this, SWT.CHECK );
		lontime1 = new Label( this, SWT.NONE );
		onTime1 = new ezTimeControl( this, SWT.NONE );
		lofftime1 = new Label( this, SWT.NONE );
		offTime1 = new ezTimeControl( this, SWT.NONE );
		// This composite holds the ON-source radios so they form their own group apart from the
		// OFF-source radios and the UND/ODER pair.
		compositetimes1 = new Composite( this, SWT.NONE );
		onClock = new Button( compositetimes1, SWT.RADIO );
		onSunrise = new Button( compositetimes1, SWT.RADIO );
		onSunset = new Button( compositetimes1, SWT.RADIO );
		ezScaleObj.getInstance().addViewObj( compositetimes1 );
		ezScaleObj.getInstance().addViewObj( onClock );
		ezScaleObj.getInstance().addViewObj( onSunrise );
		ezScaleObj.getInstance().addViewObj( onSunset );
		compositetimes1.setBounds( new Rectangle( 90, 186, 110, 55 ) );
		onClock.setBounds( new Rectangle( 5, 4, 105, 12 ) );
		onClock.setText( "Uhrzeit" );
		onSunrise.setBounds( new Rectangle( 5, 22, 105, 13 ) );
		onSunrise.setText( "Sonnenaufgang" );
		onSunset.setBounds( new Rectangle( 5, 40, 105, 12 ) );
		onSunset.setText( "Sonnenuntergang" );
		// Same arrangement for the OFF-source radios, placed under the "bis" time control at x =
		// 295.
		compositetimes2 = new Composite( this, SWT.NONE );
		offClock = new Button( compositetimes2,  SWT.RADIO );
		offSunrise = new Button( compositetimes2, SWT.RADIO );
		offSunset = new Button( compositetimes2, SWT.RADIO );
		ezScaleObj.getInstance().addViewObj( compositetimes2 );
		ezScaleObj.getInstance().addViewObj( offClock );
		ezScaleObj.getInstance().addViewObj( offSunrise );
		ezScaleObj.getInstance().addViewObj( offSunset );
		compositetimes2.setBounds( new Rectangle( 295, 186, 110, 55 ) );
		offClock.setBounds( new Rectangle( 5, 4, 105, 12 ) );
		offClock.setText( "Uhrzeit" );
		offSunrise.setBounds( new Rectangle( 5, 22, 105, 13 ) );
		offSunrise.setText( "Sonnenaufgang" );
		offSunset.setBounds( new Rectangle( 5, 40, 105, 12 ) );
		offSunset.setText( "Sonnenuntergang" );
		ezScaleObj.getInstance().addViewObj( monday );
		ezScaleObj.getInstance().addViewObj( tuesday );
		ezScaleObj.getInstance().addViewObj( wednesday );
		ezScaleObj.getInstance().addViewObj( thursday );
		ezScaleObj.getInstance().addViewObj( friday );
		ezScaleObj.getInstance().addViewObj( saturday );
		ezScaleObj.getInstance().addViewObj( sunday );
		ezScaleObj.getInstance().addViewObj( lontime1 );
		ezScaleObj.getInstance().addViewObj( onTime1 );
		ezScaleObj.getInstance().addViewObj( lofftime1 );
		ezScaleObj.getInstance().addViewObj( offTime1 );
		monday.setText("Mo");
		// The checkboxes sit 44 pixels apart in one row at y = 170, from Monday at x = 12 to
		// Sunday at x = 276.
		monday.setBounds( new Rectangle( 12, 170, 38, 16 ) );
		tuesday.setText("Di");
		tuesday.setBounds( new Rectangle( 56, 170, 38, 16 ) );
		wednesday.setText("Mi");
		wednesday.setBounds( new Rectangle( 100, 170, 38, 16 ) );
		thursday.setText("Do");
		thursday.setBounds( new Rectangle( 144, 170, 38, 16 ) );
		friday.setText("Fr");
		friday.setBounds( new Rectangle( 188, 170, 38, 16 ) );
		saturday.setText("Sa");
		saturday.setBounds( new Rectangle( 232, 170, 38, 16 ) );
		sunday.setText("So");
		sunday.setBounds( new Rectangle( 276, 170, 38 , 16 ) );
		lontime1.setText( "von" );
		lontime1.setBounds( new Rectangle( 10, 188, 26, 21 ) );
		lofftime1.setText( "bis" );
		lofftime1.setBounds( new Rectangle( 210, 188, 31, 22 ) );
		onTime1.setBounds( new Rectangle( 10, 212, 77, 25 ) );
		offTime1.setBounds( new Rectangle( 210, 212, 77, 25 ) );
		}

	/**
	 * Builds the second window: a weekday combo plus a time control for each end, laid out in one
	 * row at y = 285.
	 */
	private void createWeeklyTimes()
		{
		lontime2 = new Label( this, SWT.NONE );
		// The items are added in Mo to So order so that each combo index equals the day offset
		// packed into ontime2 or offtime2.
		wd_stop = new Combo( this, SWT.NONE );
		wd_stop.add( "Mo" );
		wd_stop.add( "Di" );
		wd_stop.add( "Mi" );
		wd_stop.add( "Do" );
		wd_stop.add( "Fr" );
		wd_stop.add( "Sa" );
		wd_stop.add( "So" );
		wd_start = new Combo( this, SWT.NONE );
		wd_start.add( "Mo" );
		wd_start.add( "Di" );
		wd_start.add( "Mi" );
		wd_start.add( "Do" );
		wd_start.add( "Fr" );
		wd_start.add( "Sa" );
		wd_start.add( "So" );
		onTime2 = new ezTimeControl( this, SWT.NONE );
		lofftime2 = new Label( this, SWT.NONE );
		offTime2 = new ezTimeControl( this, SWT.NONE );
		ezScaleObj.getInstance().addViewObj( wd_start );
		ezScaleObj.getInstance().addViewObj( wd_stop );
		ezScaleObj.getInstance().addViewObj( lontime2 );
		ezScaleObj.getInstance().addViewObj( lofftime2 );
		ezScaleObj.getInstance().addViewObj( onTime2 );
		ezScaleObj.getInstance().addViewObj( offTime2 );
		lontime2.setText("von");
		lontime2.setBounds( new Rectangle( 5, 285, 25, 20 ) );
		wd_start.setBounds( new Rectangle( 30, 285, 60, 21 ) );
		onTime2.setBounds( new Rectangle( 100, 285, 80, 25 ) );
		lofftime2.setText( "bis" );
		lofftime2.setBounds( new Rectangle( 190, 285, 20, 20 ) );
		wd_stop.setBounds( new Rectangle( 210, 285, 50, 21 ) );
		offTime2.setBounds( new Rectangle( 270, 285, 77, 25 ) );
		}

	/**
	 * Actor item positions match the alriRexActors indices, which are stored in the model as the
	 * actor value.
	 */
	private void createCombo()
		{
		// The combo's parent is composite, so this must run after createComposite has created it.
		actor = new Combo( composite, SWT.NONE );
		for ( int i = 0; i < 20; i++ )
			{ actor.add( _alriRexObj.alriRexActors[ i ].name ); }
		ezScaleObj.getInstance().addViewObj( actor );
		actor.setBounds( new Rectangle( 80, 30, 100, 20 ) );
		}
	
	/**
	 * Lays out the name, actor, expression, delay and "send OFF if false" widgets inside one
	 * composite at (15, 5), with the labels at x = 5 and the inputs at x = 80.
	 */
	private void createComposite()
		{
		composite = new Composite( this, SWT.NONE );
		lname = new Label( composite, SWT.NONE );
		name = new Text( composite, SWT.BORDER );
		lactor = new Label( composite, SWT.NONE );
		// Called between the actor label and the expression label, so the actor combo is created
		// after lactor and before lscript.
		createCombo();
		lscript = new Label( composite, SWT.NONE );
		script = new Text( composite, SWT.BORDER );
		lwaitbefore = new Label( composite, SWT.NONE );
		waitbefore = new Text( composite, SWT.BORDER );
		lwaitbefore2 = new Label( composite, SWT.NONE );
		lwaitafter = new Label( composite, SWT.NONE );
		waitafter = new Text( composite, SWT.BORDER );
		lwaitafter2 = new Label( composite, SWT.NONE );
		offifnot = new Button( composite, SWT.CHECK );
		ezScaleObj.getInstance().addViewObj( composite );
		ezScaleObj.getInstance().addViewObj( lname );
		ezScaleObj.getInstance().addViewObj( name );
		ezScaleObj.getInstance().addViewObj( lactor );
		ezScaleObj.getInstance().addViewObj( lscript );
		ezScaleObj.getInstance().addViewObj( script );
		ezScaleObj.getInstance().addViewObj( lwaitbefore );
		ezScaleObj.getInstance().addViewObj( waitbefore );
		ezScaleObj.getInstance().addViewObj( lwaitbefore2 );
		ezScaleObj.getInstance().addViewObj( lwaitafter );
		ezScaleObj.getInstance().addViewObj( waitafter );
		ezScaleObj.getInstance().addViewObj( lwaitafter2 );
		ezScaleObj.getInstance().addViewObj( offifnot );
		composite.setBounds( new Rectangle( 15, 5, 260, 150 ) );
		lname.setText( "Scriptname" );
		lname.setBounds( new Rectangle( 5, 5, 70, 20 ) );
		lactor.setText( "Aktor" );
		lactor.setBounds( new Rectangle( 5, 30, 70, 20 ) );
		lscript.setText( "log. Ausdruck" );
		lscript.setBounds( new Rectangle( 5, 55, 70, 20 ) );
		lwaitbefore.setText( "warte" );
		lwaitbefore.setBounds( new Rectangle( 5, 80, 70, 20 ) );
		lwaitbefore2.setText( "vor dem ON" );
		lwaitbefore2.setBounds( new Rectangle( 170, 80, 60, 20 ) );
		lwaitafter.setText( "nach" );
		lwaitafter.setBounds( new Rectangle( 5, 105, 60, 20 ) );
		lwaitafter2.setText( "OFF senden" );
		lwaitafter2.setBounds( new Rectangle( 170, 105, 60, 20 ) );
		offifnot.setText( "sende OFF wenn unwahr" );
		offifnot.setBounds( new Rectangle( 5, 130, 160, 20 ) );
		name.setBounds( new Rectangle( 80, 5, 100, 20 ) );
		script.setBounds( new Rectangle( 80, 55, 160, 20 ) );
		waitbefore.setBounds( new Rectangle( 80, 80, 70, 20 ) );
		waitafter.setBounds( new Rectangle( 80, 105, 70, 20 ) );
		}

	}
