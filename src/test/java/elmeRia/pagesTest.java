/*
 * Drives each device page the way saving does: fill the widgets, then call dataChanged, setData
 * and transferToEZ in that order on a connection from standInDevice. Each test then reads the
 * record through a second connection, so it passes only if the values reached the device and came
 * back, not just the first connection's objects. All views share one Shell and one standInDevice
 * for the whole class.
 */
package elmeRia;

import static elmeRia.widgetAccess.field;
import static elmeRia.widgetAccess.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alriRex.alriRexActor;
import alriRex.alriRexScript;
import alriRex.alriRexSensor;
import alriRex.alriRex;
import alriRex.standInDevice;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jede Seite des Geraetefensters: Felder aendern, setData und transferToEZ wie beim Speichern,
 * dann liest eine neue Verbindung die Werte vom Geraet zurueck.
 */
public class pagesTest
{
	private static standInDevice stub;
	private static Shell shell;

	/**
	 * Runs once before all tests, so earlier saves stay on the device for later tests; the pages
	 * use different element indexes (actor 2, sensor 3, script 4), so their records do not
	 * overlap.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		stub = new standInDevice();
		shell = new Shell();
	}

	/**
	 * Disposing the shell also disposes every view created on it, before the device is stopped.
	 */
	@AfterClass
	public static void stop() throws Exception
	{
		shell.dispose();
		stub.stop();
	}

	/**
	 * Looks the Text up by private field name; a wrong name or widget type fails the test with an
	 * exception.
	 */
	private static void text(Object view, String name, String value) throws Exception
	{
		((Text) field(view, name)).setText(value);
	}

	private static void check(Object view, String name) throws Exception
	{
		((Button) field(view, name)).setSelection(true);
	}

	@Test
	public void actorPageSavesToTheDevice() throws Exception
	{
		alriRex device = standInDevice.connect();
		alriRexActorView view = new alriRexActorView(shell, SWT.NONE, device, device.alriRexActors[2]);
		text(view, "name", "Lampe");
		text(view, "hc1", "12");
		text(view, "hc2", "34");
		text(view, "address", "5");
		text(view, "value", "-1");
		text(view, "value2", "200");
		text(view, "ip", "127.0.0.44");
		((Combo) field(view, "system")).select(1);
		assertTrue(view.dataChanged());
		view.setData();
		assertTrue(view.transferToEZ(device));

		alriRexActor actor = standInDevice.connect().alriRexActors[2];
		assertEquals("Lampe", actor.name);
		assertEquals(1, actor.system);
		assertEquals(12, actor.hc1);
		assertEquals(34, actor.hc2);
		assertEquals(5, actor.address);
		assertEquals(-1, actor.value);
		assertEquals(200, actor.value2);
		assertEquals("127.0.0.44", actor.ip);
	}

	@Test
	public void sensorPageSavesToTheDevice() throws Exception
	{
		alriRex device = standInDevice.connect();
		// Here the widgets are reached as package-visible fields of the view instead of through
		// reflection.
		alriRexSensorView view = new alriRexSensorView(shell, SWT.NONE, device, device.alriRexSensors[3]);
		text(view, "name", "Temp");
		view.hc1.setText("7");
		view.hc2.setText("8");
		view.address.setText("9");
		view.system.select(1);
		view.valuen.select(2);
		assertTrue(view.dataChanged());
		view.setData();
		assertTrue(view.transferToEZ(device));

		alriRexSensor sensor = standInDevice.connect().alriRexSensors[3];
		assertEquals("Temp", sensor.name);
		assertEquals(1, sensor.system);
		assertEquals(7, sensor.hc1);
		assertEquals(8, sensor.hc2);
		assertEquals(9, sensor.address);
		assertEquals(2, sensor.val3);
	}

	@Test
	public void scriptPageSavesEncodedAndReadsBackDecoded() throws Exception
	{
		alriRex device = standInDevice.connect();
		alriRexScriptView view = new alriRexScriptView(shell, SWT.NONE, device, device.alriRexScripts[4]);
		text(view, "name", "Heizung");
		text(view, "script", "(A>=5)");
		text(view, "waitbefore", "10");
		text(view, "waitafter", "20");
		((Combo) field(view, "actor")).select(2);
		check(view, "offifnot");
		check(view, "onSunset");
		check(view, "offSunrise");
		check(view, "monday");
		check(view, "friday");
		check(view, "or");
		((ezTimeControl) field(view, "onTime1")).setTime(90);
		((ezTimeControl) field(view, "offTime1")).setTime(-30);
		((Combo) field(view, "wd_start")).select(2);
		((ezTimeControl) field(view, "onTime2")).setTime(450);
		((Combo) field(view, "wd_stop")).select(6);
		((ezTimeControl) field(view, "offTime2")).setTime(1380);
		// Times are in minutes; offTime1 is negative (-30) and must come back with its sign.
		view.setData();
		assertTrue(view.transferToEZ(device));
		// After a successful transfer the page is expected to report no pending changes.
		assertFalse(view.dataChanged());

		alriRexScript script = standInDevice.connect().alriRexScripts[4];
		assertEquals("Heizung", script.name);
		assertEquals("(A>=5)", script.ezScripttext);
		assertEquals(2, script.actor);
		assertEquals(10, script.delayon);
		assertEquals(20, script.delayoff);
		// The three flags combine to 0x0D, that is 13.
		assertEquals(0x01 | 0x04 | 0x08, script.config);
		// The three bits give 0x91 = 145, which does not fit a signed byte; the cast makes the
		// expected value -111.
		assertEquals((byte) (0x01 | 0x10 | 0x80), script.weekday);
		assertEquals(90, script.ontime);
		assertEquals(-30, script.offtime);
		// The weekday combo index and the time are combined as index * 1440 + minutes, here 2 *
		// 1440 + 450 = 3330.
		assertEquals(2 * 1440 + 450, script.ontime2);
		assertEquals(6 * 1440 + 1380, script.offtime2);
	}

	@Test
	public void generalPageStoresNtpServerAndSetsTheClock() throws Exception
	{
		alriRex device = standInDevice.connect();
		alriRexGeneralView view = new alriRexGeneralView(shell, SWT.NONE, device, shell);
		assertEquals("0.0.0.0", ((Text) field(view, "ntpip")).getText());
		text(view, "ntpip", "127.0.0.123");
		check(view, "ntpenabled");
		assertTrue(view.dataChanged());
		view.setData();
		assertTrue(view.transferToEZ(device));

		alriRex again = standInDevice.connect();
		// A second view on the new connection loads the saved NTP values and must start unchanged.
		alriRexGeneralView shown = new alriRexGeneralView(shell, SWT.NONE, again, shell);
		assertEquals("127.0.0.123", ((Text) field(shown, "ntpip")).getText());
		assertTrue(((Button) field(shown, "ntpenabled")).getSelection());
		assertFalse(shown.dataChanged());

		// The delta of 2 seconds allows for time passing between setting and reading the clock.
		assertTrue(again.setAlriRexClock(1000000000L));
		assertEquals(1000000000L, again.getAlriRexClock(), 2.0);
		// Fires a Selection event on the setclock button directly; afterwards the device clock
		// must be within 2 seconds of the PC's Unix time in seconds.
		select(field(shown, "setclock"));
		assertEquals(System.currentTimeMillis() / 1000, again.getAlriRexClock(), 2.0);
		String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
		assertTrue(((Text) field(shown, "clock")).getText().startsWith(today));
	}
}
