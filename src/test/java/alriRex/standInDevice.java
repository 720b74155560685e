package alriRex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Testhilfe: startet den Geraete-Ersatz aus stubs/ so wie das README, reicht Sensorzeilen an
 * seine Standardeingabe weiter und beendet ihn wieder.
 */
public class standInDevice
{
	private final Process _process;
	private final Writer _input;
	private final List<String> _output = Collections.synchronizedList(new ArrayList<String>());

	public standInDevice() throws Exception
	{
		_process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/alriRexDevice.java",
				"--r10", "FS20,FHT", "--t10", "FS20,X10").redirectErrorStream(true).start();
		_input = new OutputStreamWriter(_process.getOutputStream());
		final BufferedReader out = new BufferedReader(new InputStreamReader(_process.getInputStream()));
		Thread reader = new Thread(() -> {
			try { for (String line; (line = out.readLine()) != null; ) _output.add(line); }
			catch (IOException e) { }
		});
		reader.setDaemon(true);
		reader.start();
		await("listening");
	}

	/** Eine Zeile "SYSTEM HC1 HC2 ADDRESS V1 V2 V3", wartet bis der Ersatz sie gesendet hat. */
	public void sensor(String line) throws Exception
	{
		_output.clear();
		_input.write(line + "\n");
		_input.flush();
		await(line);
	}

	private void await(String text) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			synchronized (_output) { for (String line : _output) if (line.contains(text)) return; }
			Thread.sleep(50);
		}
		throw new AssertionError("stand-in did not print " + text + ": " + _output);
	}

	/** Verbindet wie launchSWT.connectToAlriRex mit dem Ersatz. */
	public static alriRex connect()
	{
		alriRex device = new alriRex(new ezTypeIP("127.0.0.1", 7042));
		if (!device.getDataFromDevice()) throw new AssertionError("no answer from the stand-in");
		return device;
	}

	public void stop() throws Exception
	{
		_process.destroy();
		_process.waitFor();
	}
}
