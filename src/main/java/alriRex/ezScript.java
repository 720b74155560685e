package alriRex;

public class ezScript {

	public String name;
	public String ezScripttext;
	public short ontime;
	public short delay;
	public boolean offifnot;
	private alriRex _alrirex;

	/** Kodierter Scripttext
	 *  Sensoren (Name)   werden zu Gross-Buchstaben 'A'+i
	 *  Sensoren (Name2)  werden zu Klein-Buchstaben 'a'+i
	 *  !     	_
	 *  >=    	;
	 *  <=    	:
	 */

	public ezScript(alriRex alrirex, String name, String ezScripttext)
	{
		this.name = name;
		this.ezScripttext = ezScripttext;
		ontime = 0;
		delay = 0;
		offifnot = false;

		_alrirex = alrirex;

	}


	public ezScript(alriRex alrirex, String name, String ezScripttext, short ontime, short delay, boolean offifnot)
	{

		this.name = name;
		this.ezScripttext = ezScripttext;
		this.ontime = ontime;
		this.delay = delay;
		this.offifnot = offifnot;

		_alrirex = alrirex;
	}


	/*
	 * Liefert ueber den Rueckgabewert eine Zahl wie folgt:
	 *  0 --> keine Fehler da
	 *  1 --> Klammerfehler (falsche Anzahl von Klammern) da
	 *  2 --> opFehler (falscher(fehlender) Operator) _
	 *  3 --> opFehler (doppelten Operator) --
	 *  4 --> opFehler !_  oder  !(  expected
	 *
	 * time-complexity:n
	 */
	public int check()
	{

		//half-way parsing of Scripttext
		  int klammer = 0;
		  // Only the last operator fault found is kept, so a later fault overwrites an earlier
		  // code.
		  int error = 0;

		  // Originaltext sichern, die Pruefung arbeitet auf einer vereinfachten Form
		  String original = ezScripttext;

	  	// Needs at least 20 entries in alriRexSensors, each with a non-null name, which is used
	  	// as a regex. name+"2" is replaced first; otherwise the bare name would take its prefix
	  	// and leave a stray 2.
	  	for(int i = 0; i < 20; i++) {
	  		ezScripttext = ezScripttext.replaceAll(_alrirex.alriRexSensors[i].name + "2", "_");
	  		ezScripttext = ezScripttext.replaceAll(_alrirex.alriRexSensors[i].name, "_");

	  	}

	  	  // Comparison and logic operators collapse to '-', so the scan below sees '_' for
	  	  // operands and '-' for operators. The two-character operators go first, so that
	  	  // ">=" and "<=" each become a single '-'.
	  	  ezScripttext = ezScripttext.replaceAll(">=", "-");
	  	  ezScripttext = ezScripttext.replaceAll("<=", "-");

	  	  ezScripttext = ezScripttext.replaceAll(">", "-");
	  	  ezScripttext = ezScripttext.replaceAll("=", "-");
	  	  ezScripttext = ezScripttext.replaceAll("<", "-");

	  	  ezScripttext = ezScripttext.replaceAll("&", "-");
	  	  // The pipe is escaped because a bare | means alternation in a regex.
	  	  ezScripttext = ezScripttext.replaceAll("\\|", "-");

	  	for(int i = 0; i < ezScripttext.length(); i++) {

	  		/** check of missing/too much brakes */
	  		switch (ezScripttext.charAt(i)) {
					case '(': 	klammer++; 		break;
					case ')': 	klammer--; 		break;
	  		}

	  		/** check of correct opMatching */
	  		if(i+1 < ezScripttext.length())
	  		switch (ezScripttext.charAt(i)) {
					/** op1:  '-'*/
					case '-': 	if(ezScripttext.charAt(i+1) == '-') error = 3;


									break;

					/** op1:  '_'*/
					case '_': 	if(ezScripttext.charAt(i+1) != '-' && ezScripttext.charAt(i+1) != ')')
										error = 2;
									break;

					/** op1:  '!'*/
					case '!': 	if(ezScripttext.charAt(i+1) != '_' && ezScripttext.charAt(i+1) != '(')
										error = 4;
									break;
	  		}
	  	}

	  	// Restores the text, so a completed check leaves ezScripttext as it found it.
	  	ezScripttext = original;

	  	if(klammer != 0) return 1;

	  	return error;

	}

	/*
	 * Kodiert den Scripttext zu ScriptCode
	 */
	  public boolean encode() {

	  	// Sensor i becomes letter 'A'+i, and its name+"2" then folds to 'a'+i. Example: sensor 2
	  	// named X gives "X2" → "C2" → "c".
	  	if(check() == 0) {

	  		//Sensor using n
	  		for(int i = 0; i < 20; i++) {

	  			ezScripttext = ezScripttext.replaceAll(_alrirex.alriRexSensors[i].name, (char)('A'+i)+"");

	  			ezScripttext = ezScripttext.replaceAll((char)('A'+i)+"2", (char)('a'+i)+"");

	  		}

			ezScripttext = ezScripttext.replaceAll(">=", ";");
			ezScripttext = ezScripttext.replaceAll("<=", ":");
			// '!' is encoded as '_', matching the class comment; decode reverses it.
			ezScripttext = ezScripttext.replaceAll("!", "_");

			return true;
	  	}

	  	return false;
	  }

	/*
	 * Dekodiert den ScriptCode zu Scripttext
	 */
	  public boolean decode() {

	  	// One pass over the code, so letters inside a restored name stay as they are; needs 20
	  	// sensor entries.
	  	StringBuffer text = new StringBuffer();
	  	for(int c = 0; c < ezScripttext.length(); c++) {
	  		char letter = ezScripttext.charAt(c);
	  		if(letter >= 'A' && letter < 'A'+20) text.append(_alrirex.alriRexSensors[letter-'A'].name);
	  		else if(letter >= 'a' && letter < 'a'+20) text.append(_alrirex.alriRexSensors[letter-'a'].name + "2");
	  		else text.append(letter);
	  	}
	  	ezScripttext = text.toString();

	  	ezScripttext = ezScripttext.replaceAll(";", ">=");
	  	ezScripttext = ezScripttext.replaceAll(":", "<=");
	  	ezScripttext = ezScripttext.replaceAll("_", "!");

	  	// The field keeps the decoded text even when false is returned.
	  	if(check() == 0) return true;

	  	return false;

	  }

}
