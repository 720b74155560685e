/*
 * Checks a List of addresses saved to a temporary ini file and loaded back in the same order, and
 * ezTimeControl's signed minutes, range limit and delete key.
 */
package elmeRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

public class widgetsTest
{
	private final Shell shell = new Shell();

	@After
	public void dispose()
	{
		shell.dispose();
	}

	@Test
	public void addressListIsSavedAndLoadedInOrder() throws Exception
	{
		List list = new List(shell, SWT.NONE);
		list.add("127.0.0.1");
		list.add("geraet2");
		list.add("127.0.0.3");
		File file = File.createTempFile("ezCOM", ".ini");
		try
		{
			assertTrue(new ezConfigFile().saveConfigFile(file.getPath(), list));
			List loaded = new List(shell, SWT.NONE);
			assertTrue(new ezConfigFile().loadConfigFile(file.getPath(), loaded));
			assertArrayEquals(list.getItems(), loaded.getItems());
		}
		finally
		{
			file.delete();
		}
	}

	@Test
	public void timeControlKeepsSignHoursAndMinutes() throws Exception
	{
		ezTimeControl time = new ezTimeControl(shell, SWT.NONE);
		// -90 minutes splits into sign -1, 1 hour and 30 minutes.
		time.setTime(-90);
		assertEquals(-90, time.getTime());
		assertEquals(-1, time.getSign());
		assertEquals(1, time.getHour());
		assertEquals(30, time.getMinute());
		time.setTime(1439);
		assertEquals(1439, time.getTime());
		// Both 1440 and -1440 are expected to read back as 1439.
		time.setTime(1440);
		assertEquals(1439, time.getTime());
		time.setTime(-1440);
		assertEquals(1439, time.getTime());

		// Entf vor der Einerstelle der Stunde laesst den Doppelpunkt stehen
		Text text = widgetAccess.field(time, "timeVal");
		// 754 minutes is 12 h 34 min; with the caret at 3 the delete key is expected to blank the
		// 2, giving the text below.
		time.setTime(754);
		text.setSelection(3);
		Event delete = new Event();
		delete.keyCode = 127;
		text.notifyListeners(SWT.KeyDown, delete);
		assertEquals("+ 1 :34", text.getText());
	}
}
