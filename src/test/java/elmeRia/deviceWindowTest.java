/*
 * Tests the SWT windows against a fresh standInDevice process, started before and stopped after
 * each test. They check that the device window's tree shows device names and view labels and stays
 * open while a fetch is busy. They check that sensor telegrams fill and update one table row in
 * the open window. They check that a stored-readings fetch writes a .ezs file that exports as CSV,
 * rejects a file that is too short, and still ends when the blocks never arrive. widgetAccess
 * helpers select widgets, read private fields and pump the SWT event loop until a condition holds.
 */
package elmeRia;

import static elmeRia.widgetAccess.field;
import static elmeRia.widgetAccess.pumpUntil;
import static elmeRia.widgetAccess.select;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import alriRex.alriRex;
import alriRex.ezSensorProvider;
import alriRex.ezTypeIP;
import alriRex.standInDevice;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class deviceWindowTest
{
	private standInDevice stub;

	@Before
	public void start() throws Exception
	{
		stub = new standInDevice();
	}

	@After
	public void stop() throws Exception
	{
		stub.stop();
	}

	/**
	 * Collects the labels of tree items in order so they can be compared as one array.
	 */
	private static String[] texts(TreeItem[] items)
	{
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++)
			texts[i] = items[i].getText();
		return texts;
	}

	@Test
	public void treeShowsTheDeviceNamesAndEveryLabelComesFromItsView() throws Exception
	{
		alriRex device = standInDevice.connect();
		device.alriRexActors[0].name = "Lampe";
		// The name is written to the device first, so the label read back through the second
		// connect shows it came from the device.
		assertTrue(device.setAlriRexItem(device.alriRexActors[0]));

		alriRexView window = new alriRexView(new launchSWT(), standInDevice.connect());
		window.createSShell();
		try
		{
			TreeItem[] top = window.tree.getItems();
			assertArrayEquals(new String[] {"Sonstiges", "Aktoren", "Sensoren", "Skripte"}, texts(top));
			assertArrayEquals(new String[] {"Einstellungen", "Export"}, texts(top[0].getItems()));
			// One child per actor, 20 in all.
			assertEquals(20, top[1].getItemCount());
			assertEquals("Lampe", top[1].getItem(0).getText());
			// Nach dem Speichern setzt das Fenster jede Beschriftung aus getViewName neu
			for (alriRexView.viewItem item = window._firstViewItem; item != null; item = item.next)
				if (item.view != null)
					assertEquals(item.treeItem.getText(), item.view.getViewName());

			// Tippen im Baum kann die Auswahl leeren
			window.tree.deselectAll();
			// Selecting with nothing chosen must not throw.
			select(window.tree);
			// waehrend des Datenabrufs bleibt das Fenster offen
			window.DataStorageView.busy = true;
			window.sShell.close();
			// While busy is set, closing is refused and the shell is not disposed.
			assertFalse(window.sShell.isDisposed());
		}
		finally
		{
			window.sShell.dispose();
		}
	}

	@Test
	public void sensorTelegramsFillTheTableOfTheOpenWindow() throws Exception
	{
		final alriRex device = standInDevice.connect();
		// The static view list and sensor provider are replaced, so state left by other tests does
		// not leak into this one.
		launchSWT._viewList = new Vector();
		launchSWT._ezSensorProviderObj = new ezSensorProvider();
		launchSWT program = new launchSWT();
		launchSWT.alriRexViewListItem entry = program.new alriRexViewListItem();
		entry.view = new alriRexView(program, device);
		entry.view.createSShell();
		launchSWT._viewList.add(entry);
		alriRexView.viewItem item = entry.view._firstViewItem;
		// Walks the linked view items until it reaches the sensor view.
		while (!(item.view instanceof alriRexSensorView))
			item = item.next;
		final Table table = ((alriRexSensorView) item.view).table;
		try
		{
			assertTrue(launchSWT._ezSensorProviderObj.addAlriRex(device));
			// Gives the provider half a second after registering the device before the first
			// telegram is sent.
			Thread.sleep(500);
			// System 1 is the second name in the r10 list, FHT. The value -9999 shows up as an
			// empty cell.
			stub.sensor("1 12 34 5 215 -9999 60");
			pumpUntil(() -> table.getItemCount() == 1);
			assertArrayEquals(new String[] {"FHT", "12", "34", "5", "215", "", "60"},
					new String[] {table.getItem(0).getText(1), table.getItem(0).getText(2), table.getItem(0).getText(3),
							table.getItem(0).getText(4), table.getItem(0).getText(5), table.getItem(0).getText(6), table.getItem(0).getText(7)});

			// Same system, codes and address as before, so the existing row and sensor entry are
			// updated rather than a second one being added.
			stub.sensor("1 12 34 5 216 -9999 61");
			pumpUntil(() -> "216".equals(table.getItem(0).getText(5)));
			assertEquals("61", table.getItem(0).getText(7));
			assertEquals(1, device.alriRexSensorList.size());
			assertEquals(1, table.getItemCount());
		}
		finally
		{
			// ausstehende Aktualisierungen abarbeiten, bis der Empfangsthread endet
			launchSWT._ezSensorProviderObj.terminate();
			launchSWT._viewList.clear();
			// Keeps pumping events for 1.5 s, so updates still queued for the table run before its
			// shell is disposed.
			final long end = System.currentTimeMillis() + 1500;
			pumpUntil(() -> System.currentTimeMillis() > end);
			entry.view.sShell.dispose();
		}
	}

	@Test
	public void storedReadingsAreImportedAndExportedAsCsv() throws Exception
	{
		alriRex device = standInDevice.connect();
		stub.sensor("0 1 2 3 10 20 30");
		stub.sensor("1 4 5 6 -7 8 9");
		// The storage file is named after the device's address in the working directory. It is
		// deleted first so the fetch starts without an old file.
		File ezs = new File("127_0_0_1.ezs");
		File csv = File.createTempFile("export", ".csv");
		ezs.delete();
		Shell shell = new Shell();
		try
		{
			final alriRexDataStorageView view = new alriRexDataStorageView(shell, SWT.NONE, device);
			select(field(view, "fetch"));
			Object running = field(view, "storageFile");
			// The same storageFile object afterwards shows that the second press did not start a
			// new fetch.
			select(field(view, "fetch")); // ein zweiter Abruf startet nicht, solange einer laeuft
			assertSame(running, field(view, "storageFile"));
			pumpUntil(() -> !view.busy);
			// 4001 blocks of 512 bytes give 2,048,512 bytes.
			assertEquals(4001 * 512, ezs.length());

			assertTrue(new alriRexDataStorageView.alriRexStorageFile(view, ezs.getPath()).exportData(csv.getPath()));
			List<String> lines = Files.readAllLines(csv.toPath());
			// The exported lines are compared below. The first one starts with a time in seconds,
			// which must be within 60 of now.
			assertEquals(21, lines.size());
			String[] first = lines.get(0).split(",", 2);
			assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(first[0]), 60.0);
			// The two sent sensor lines come out as the first two records, each ending in a NUL
			// character. The third line shows an empty record as all zeros.
			assertEquals("0,0,1,2,3,10.0,20.0,30.0\0", first[1]);
			assertTrue(lines.get(1).endsWith(",1,0,4,5,6,-7.0,8.0,9.0\0"));
			assertEquals("0,0,0,0,0,0,0.0,0.0,0.0\0", lines.get(2));

			// eine Datei ohne die 4000 leeren Bloecke wird weder importiert noch exportiert
			Files.write(ezs.toPath(), new byte[100]);
			assertFalse(new alriRexDataStorageView.alriRexStorageFile(view, ezs.getPath()).exportData(csv.getPath()));
			select(field(view, "fetch"));
			pumpUntil(() -> !view.busy);
			// Fetching with the short file in place leaves it at 100 bytes, so it was neither
			// imported nor replaced.
			assertEquals(100, ezs.length());
		}
		finally
		{
			shell.dispose();
			ezs.delete();
			csv.delete();
		}
	}

	@Test
	public void anImportEndsWhenABlockNeverArrives() throws Exception
	{
		File ezs = new File("127_0_0_1.ezs");
		ezs.delete();
		Shell shell = new Shell();
		try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
		{
			Thread countOnly = new Thread(() -> {
				try
				{
					DatagramPacket request = new DatagramPacket(new byte[1500], 1500);
					// Requests are skipped until one whose first byte is 0x07 arrives.
					do peer.receive(request); while (request.getData()[0] != 0x07); // 0x3507
					// The count is little-endian: 0xa1 + 0x0f * 256 = 4001.
					byte[] answer = {0x07, 0x35, (byte) 0xa1, 0x0f, 0, 0}; // 4001 Bloecke
					peer.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
				}
				catch (Exception e) { }
			});
			countOnly.start();
			final alriRexDataStorageView view = new alriRexDataStorageView(shell, SWT.NONE,
					new alriRex(new ezTypeIP("127.0.0.1", peer.getLocalPort())));
			select(field(view, "fetch"));
			pumpUntil(() -> !view.busy);
			assertFalse(view.busy);
			// Only the count is answered and no block ever follows, yet the fetch ends and the
			// file holds 4000 blocks, 2,048,000 bytes.
			assertEquals(4000 * 512, ezs.length());
		}
		finally
		{
			shell.dispose();
			ezs.delete();
		}
	}
}
