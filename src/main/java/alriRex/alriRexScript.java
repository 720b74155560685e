package alriRex;

public class alriRexScript
{

	public int n;                    // Eindeutige Id

	public String name;              //Name des Scripts

	public int    actor;

	public String ezScripttext;      // Ausfuehrung in Command-String gespeichert.

	public int    delayon;
	public int    delayoff;
	public int    config;

	// Steuerung
	public byte weekday;
	public int ontime;
	public int offtime;
	public int ontime2;
	public int offtime2;

	private alriRex _alrirex;

	public alriRexScript(alriRex alrirex, String name, String ezScripttext)
	{

		this.name = name;
		this.ezScripttext = ezScripttext;
		delayon = 0;
		delayoff = 0;

		_alrirex = alrirex;
	}

	/**
	 * ontime is stored in delayon and delay in delayoff; both shorts widen to int.
	 */
	public alriRexScript(alriRex alrirex, String name, String ezScripttext, short ontime, short delay)
	{

		this.name = name;
		this.ezScripttext = ezScripttext;
		delayon = ontime;
		delayoff = delay;

		_alrirex = alrirex;
	}

	/*
	 * Liefert ueber den Rueckgabewert eine Zahl wie folgt:
	 *  0 --> keine Fehler da
	 *  1 --> Klammerfehler (falsche Anzahl von Klammern) da
	 *  2 --> opFehler (falscher(fehlender) Operator) _
	 *  3 --> opFehler (doppelten Operator) --
	 *  4 --> opFehler !_  oder  !(  oder  !=  expected
	 *
	 * time-complexity:n
	 */
	public int check(String text)
	{

		//half-way parsing of Scripttext
		  int klammer = 0;
		  // Only the last operator fault found is kept, so a later fault overwrites an earlier
		  // code.
		  int error = 0;

	  	// An empty text returns 0. The last character has no successor, so the operator rules skip
	  	// it.
	  	for (int i = 0; i < text.length(); i++) {

	  		/** check of missing/too much brakes */
	  		switch (text.charAt(i)) {
					case '(': 	klammer++; 		break;
					case ')': 	klammer--; 		break;
	  		}

	  		/** check of correct opMatching */
	  		if(i+1 < text.length())
	  		switch (text.charAt(i)) {
					/** op1:  '-'*/
					case '-': 	if(text.charAt(i+1) == '-') error = 3;
									break;

					/** op1:  '_'*/
					case '_': 	if(text.charAt(i+1) != '-' && text.charAt(i+1) != ')')
										error = 2;
									break;

					/** op1:  '!'*/
					case '!': 	if(text.charAt(i+1) != '_' && text.charAt(i+1) != '(' && text.charAt(i+1) != '=')
										error = 4;
									break;
	  		}
	  	}

	  	// A bracket fault takes precedence over any operator code.
	  	if(klammer != 0) return 1;

	  	return error;

	}

	/*
	 * Kodiert den Scripttext zu ScriptCode
	 */
	  public boolean encode() {

	  	// The text is encoded only when check reports 0; otherwise it stays unchanged and false is
	  	// returned.
	  	if(check(ezScripttext) == 0) {

			// replaceAll reads its first argument as a regex; these operators carry no special
			// meaning there. Example: "a>=b" becomes "a;b".
			ezScripttext = ezScripttext.replaceAll(">=", ";");
			ezScripttext = ezScripttext.replaceAll("<=", ":");
			ezScripttext = ezScripttext.replaceAll("!=", "_");

			return true;
	  	}

	  	return false;
	  }

	/*
	 * Dekodiert den ScriptCode zu Scripttext
	 */
	  public boolean decode() {

	  	// The text is rewritten before it is checked, so the field keeps the decoded form even
	  	// when false is returned.
	  	ezScripttext = ezScripttext.replaceAll(";", ">=");
	  	ezScripttext = ezScripttext.replaceAll(":", "<=");
	  	ezScripttext = ezScripttext.replaceAll("_", "!=");

	  	if(check(ezScripttext) == 0) return true;

	  	return false;

	  }
}
