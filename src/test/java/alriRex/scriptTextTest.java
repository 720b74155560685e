/*
 * Tests the script text checks and the operator encoding. alriRexScript swaps two-character
 * comparisons for single characters and back, while ezScript also turns sensor names into letters
 * by their index.
 */
package alriRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class scriptTextTest
{
	@Test
	public void alriRexScriptChecksEncodesAndDecodes()
	{
		alriRexScript script = new alriRexScript(null, "x", "(A>=5)&(B<=3)");
		// check returns 0 for valid text, 1 for unbalanced parentheses and 4 for the text with "!"
		// as its own operator.
		assertEquals(0, script.check(script.ezScripttext));
		assertEquals(1, script.check("((A>=5)"));
		assertEquals(4, script.check("(!A)"));

		assertTrue(script.encode());
		assertEquals("(A;5)&(B:3)", script.ezScripttext);
		assertTrue(script.decode());
		assertEquals("(A>=5)&(B<=3)", script.ezScripttext);

		script.ezScripttext = "(A!=5)";
		assertTrue(script.encode());
		assertEquals("(A_5)", script.ezScripttext);
		assertTrue(script.decode());
		assertEquals("(A!=5)", script.ezScripttext);

		script.ezScripttext = "(A>=5";
		// Text that fails the check is not encoded and is left unchanged.
		assertFalse(script.encode());
		assertEquals("(A>=5", script.ezScripttext);
	}

	@Test
	public void ezScriptUsesSensorNamesAndAcceptsTwoCharacterOperators()
	{
		alriRex device = new alriRex(null);
		// Gives each of the 20 sensors a distinct name: "Z" plus two of the letters u to z, with
		// i/6 ranging over 0 to 3.
		for (int i = 0; i < 20; i++)
			device.alriRexSensors[i].name = "Z" + "uvwxyz".charAt(i / 6) + "uvwxyz".charAt(i % 6);
		// Namen mit Buchstaben, die encode fuer andere Sensoren einsetzt
		device.alriRexSensors[0].name = "Licht";
		device.alriRexSensors[1].name = "Temp";

		ezScript script = new ezScript(device, "x", "(Licht>=20)&(Temp<5)");
		assertEquals(0, script.check());
		assertEquals(1, new ezScript(device, "x", "(Licht>=20").check());
		// An operator run such as ">=>" gives check result 3.
		assertEquals(3, new ezScript(device, "x", "(Licht>=>20)").check());

		assertTrue(script.encode());
		// Sensor 0 becomes A and sensor 1 becomes B, ">=" becomes ";" and the one-character "<"
		// stays as it is.
		assertEquals("(A;20)&(B<5)", script.ezScripttext);
		assertTrue(script.decode());
		assertEquals("(Licht>=20)&(Temp<5)", script.ezScripttext);
	}
}
