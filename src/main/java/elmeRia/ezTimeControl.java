/*
 * Signed hour-and-minute entry widget: a read-only text field holding the fixed pattern "+ 00:00"
 * with a "+" and a "-" button stacked beside it. The text is the only store of the value: getters
 * parse fixed character positions (0 sign, 2–3 hours, 5–6 minutes) and setters rewrite them.
 * lastCurserPos, recorded on key press and mouse down, picks the field that the buttons, double
 * click and digit keys act on: below 2 the sign, below 5 the hour, otherwise the minute.
 */
package elmeRia;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ezTimeControl extends Composite
{
  private Text   timeVal  = null;
  private Button timeUp   = null;
  private Button timeDown = null;
  
  /**
   * Caret index captured before each edit; the field choice compares it with 2 and 5, while the
   * edit methods switch on exact values 2–7.
   */
  private int lastCurserPos = 0;
   
  //
  // Konstruktor
  //
  ezTimeControl(Composite parent, int style)
  {
    super(parent, style);
    
    timeVal = new Text(this, SWT.RIGHT | SWT.BORDER);
    timeUp = new Button(this, SWT.NONE);
    timeDown = new Button(this, SWT.NONE);

    // Registered before their bounds are set; scale() reads bounds only when it runs, so the sizes
    // below are the unscaled layout, later multiplied by 1.5.
    ezScaleObj.getInstance().addViewObj(timeVal);
    ezScaleObj.getInstance().addViewObj(timeUp);
    ezScaleObj.getInstance().addViewObj(timeDown);

    // timeVal init
    timeVal.setBounds(new Rectangle(0, 0, 55, 20));
    // Read-only so typed keys don't change the text directly; every edit goes through the key
    // handlers, which rewrite the whole string.
    timeVal.setEditable(false);
    
    Color white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
    timeVal.setBackground(white);
    
    timeVal.setText("+ 00:00");
    
    timeVal.addKeyListener(new KeyListener()
    {
      public void keyPressed(KeyEvent e)
      {
        System.out.println("press");

        // Recorded first so insertChar, delChar and entfChar see the caret as it was when the key
        // went down.
        lastCurserPos = timeVal.getCaretPosition();

        System.out.println(e.keyCode);
      	
        // The arrows move the caret here; doit=false keeps the text from moving it once more.
        if (SWT.ARROW_RIGHT == e.keyCode)
        {
          timeVal.setSelection(lastCurserPos+1, lastCurserPos+1);
          e.doit = false;
        }
        else if (SWT.ARROW_LEFT == e.keyCode)
        {
          timeVal.setSelection(lastCurserPos-1, lastCurserPos-1);
          e.doit = false;
        }
        else if (SWT.BS == e.keyCode)
          delChar();
        else if (SWT.DEL == e.keyCode)
          entfChar();
        else
          insertChar((char)e.keyCode);
      }

	  public void keyReleased(KeyEvent e)
	  { System.out.println("release"); }

    });
    
    timeVal.addMouseListener(new MouseListener()
    {
      public void mouseUp(MouseEvent e)
      {
      	System.out.println("up");
      }

      public void mouseDoubleClick(MouseEvent e)
      {
        System.out.println("doubleclick");
        
        // Uses the position stored by the preceding mouseDown; a double click at index 3, for
        // instance, selects the hour digits.
        if (lastCurserPos < 2)
          selectSign();
        else if (lastCurserPos < 5)
          selectHour();
        else
          selectMinute();
      }
      
      public void mouseDown(MouseEvent e)
      {
      	System.out.println("down");
      	 
        // With at most two characters selected the click just records the caret; a wider selection
        // is replaced by the field chosen from the previously recorded position.
        if (timeVal.getSelectionCount() <= 2)
          lastCurserPos = timeVal.getCaretPosition();
        else
        {
          if (lastCurserPos < 2)
            selectSign();
          else if (lastCurserPos < 5)
            selectHour();
          else
            selectMinute();
            
        }

      }

    });

    // timeUp init
    timeUp.setBounds(new Rectangle(60, 0, 15, 10));
    timeUp.setText("+");

    timeUp.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        System.out.println("widgetSelected()");
        incTime();
      }
	
      public void widgetDefaultSelected(SelectionEvent e) {}	

    });
    
    // timeDown init
    timeDown.setBounds(new Rectangle(60, 10, 15, 10));
    timeDown.setText("-");
    
    timeDown.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        System.out.println("widgetSelected()");
        decTime();
      }
	
      public void widgetDefaultSelected(SelectionEvent e) {}	

    });
    
  }
  
  //
  // liefert die Zeit in Minuten (mit Vorzeichen) als int zurück
  //
  public int getTime()
  {
    // Blank digits, left by delChar or entfChar, count as zero. Example: "- 01:15" gives
    // (0*10+1)*60 + 15 = 75, negated to -75.
    StringBuffer text = new StringBuffer(timeVal.getText());
    int erg = 0;
    
    if (' ' != text.charAt(2)) erg += (text.charAt(2)-'0')*10;
    if (' ' != text.charAt(3)) erg += (text.charAt(3)-'0');

    erg *= 60;
    
    if (' ' != text.charAt(5)) erg += (text.charAt(5)-'0')*10;
    if (' ' != text.charAt(6)) erg += (text.charAt(6)-'0');
    
    if (-1 == getSign()) 
      erg *= -1;
    	
    return erg;
  }
  
  //
  // setzt die Zeit in Minuten (mit Vorzeichen)
  //
  public void setTime(int time)
  {
  	StringBuffer text = new StringBuffer(timeVal.getText());
	
  	// Only values strictly between -1440 and 1440 are written; anything else leaves the text
  	// unchanged. Example: -75 becomes sign '-', hour 1, minute 15, text "- 01:15".
  	if ((time > -60*24) && (time < 60*24))
    {
      if (time < 0)
      {
        time *= -1;
        text.setCharAt(0, '-');
      }
      else
        text.setCharAt(0, '+');

      int minute = time % 60;
      int hour = time / 60;
  	
      text.setCharAt(5, (char)('0' + minute/10));
      text.setCharAt(6, (char)('0' + minute%10));
   
      text.setCharAt(2, (char)('0' + hour/10));
      text.setCharAt(3, (char)('0' + hour%10));
   
      timeVal.setText(text.toString());
    }
  }
  
  //
  // Minute
  //
  public int getMinute()
  {
    StringBuffer text = new StringBuffer(timeVal.getText());
    int erg = 0;
    
    if (' ' != text.charAt(5)) erg += (text.charAt(5)-'0')*10;
    if (' ' != text.charAt(6)) erg += (text.charAt(6)-'0');

    return erg;
  }

  public void setMinute(int minute)
  {
    StringBuffer text = new StringBuffer(timeVal.getText());
    
    text.setCharAt(5, (char)('0' + minute/10));
    text.setCharAt(6, (char)('0' + minute%10));
    
    timeVal.setText(text.toString());
  }
  
  //
  // Hour
  //
  public int getHour()
  {
    StringBuffer text = new StringBuffer(timeVal.getText());
    int erg = 0;
    
    if (' ' != text.charAt(2)) erg += (text.charAt(2)-'0')*10;
    if (' ' != text.charAt(3)) erg += (text.charAt(3)-'0');
    
    return erg;
  }
  
  public void setHour(int hour)
  {
    StringBuffer text = new StringBuffer(timeVal.getText());

    text.setCharAt(2, (char)('0' + hour/10));
    text.setCharAt(3, (char)('0' + hour%10));
    
    timeVal.setText(text.toString());
  }

  //
  // Sign
  //
  public int getSign()
  {
    StringBuffer text = new StringBuffer(timeVal.getText());
    // Any character other than '+' at index 0 counts as negative.
    if ('+' == text.charAt(0))
      return 1;
    else	
      return -1;
  }
  
  public void setSign(int sign) // 1 or -1
  {
    StringBuffer text = new StringBuffer(timeVal.getText());
    if (1 == sign)
      text.setCharAt(0, '+');
    else	
      text.setCharAt(0, '-');
    
    timeVal.setText(text.toString());
  }
  
  //
  // Marks one Minute
  //
  private void selectMinute()
  {
    timeVal.setFocus();
    // Selection end is exclusive, so this covers both minute digits; hours use 2–4 and the sign
    // 0–1.
    timeVal.setSelection(5,7);
  }
	
  //
  // Marks one Hour
  //
  private void selectHour()
  { 
    timeVal.setFocus();
    timeVal.setSelection(2,4);
  }
  
  //
  // Marks the Sign
  //
  private void selectSign()
  { 
    timeVal.setFocus();
    timeVal.setSelection(0,1);
  }
  
  //
  // Increases the actual position
  //
  
  private void incTime()
  {
    int time = getTime();
    
    // On the sign field both buttons negate the value. Results outside setTime's range are
    // dropped, so an hour step from "+ 23:30" (1410+60=1470) changes nothing.
    if (lastCurserPos < 2)
    {
      time *= -1;
      setTime(time);
      selectSign();
    }
    else if (lastCurserPos < 5)
    {
      time += 60;
      setTime(time);
      selectHour();
    }
    else
    {
      time += 1;
      setTime(time);
      selectMinute();
    }
  }

  //
  // Decreases the actual position
  //

  private void decTime()
  {
    int time = getTime();
    
    // Stepping below zero crosses into negative values: a minute step down from "+ 00:00" gives
    // -1, shown as "- 00:01".
    if (lastCurserPos < 2)
    {
      time *= -1;
      setTime(time);
      selectSign();
    }
    else if (lastCurserPos < 5)
    {
      time -= 60;
      setTime(time);
      selectHour();
    }
    else
    {
      time -= 1;
      setTime(time);
      selectMinute();
    }
  }
   
  
  //
  // Inserts an new Char 
  //
  private void insertChar(char key)
  {
  	StringBuffer text = new StringBuffer(timeVal.getText());
  	
    // Only digit codes are handled; other keys change nothing. The raw key code is cast to a char,
    // which matches '0'–'9' for keys whose code is the character itself.
    if ((key >= '0') && (key <= '9'))
    {
      int number = key - '0';
      
      switch (lastCurserPos)
      {
        case 2:
          // Tens digit of the hour. It is accepted only if the new hour, ten times the digit plus
          // the current ones digit, stays below 24.
          number *= 10;
          if ((getHour()%10+number) < 24)
          text.setCharAt(lastCurserPos, key);
          break;
        case 3:
          // Caret between the hour digits: sets the ones digit and moves the caret back to 2.
          // Example: hour "20" with key '5' gives 20+5=25, so it is refused.
          if ((getHour()/10*10+number) < 24)
          {
            text.setCharAt(lastCurserPos, key);
            lastCurserPos--;
          }
          break;
		case 6:
		  // Caret between the minute digits: the tens digit at 5 is the target, kept only below
		  // 60; "07" with '6' gives 7+60=67 and is refused, '5' gives 57.
		  lastCurserPos--;
		  number *= 10;
		  if ((getMinute()%10+number) < 60)
		  text.setCharAt(lastCurserPos, key);
		  break;
		case 7:
		  // Caret after the last digit: the minute ones digit at 6 is replaced, again only below
		  // 60, and the caret ends at 6.
		  lastCurserPos--;
		  if ((getMinute()/10*10+number) < 60)
		  text.setCharAt(lastCurserPos, key);
		  break;
      }
      timeVal.setText(text.toString());
      timeVal.setSelection(lastCurserPos, lastCurserPos);
    }
  }
  
  //
  // Deletes a Character (Backspace)
  //
  private void delChar()
  {
	StringBuffer text = new StringBuffer(timeVal.getText());

  	// Backspace: at 3 or 6 the tens digit is blanked; at 4 or 7 the ones digit is removed by
  	// shifting the tens digit into its place, so "+ 12:30" at 4 becomes "+  1:30". Other positions
  	// leave the text as is, and the caret never moves.
  	switch (lastCurserPos)
	{
	  case 3:
	  case 6:
	    text.setCharAt(lastCurserPos-1, ' ');
	    break;
	  case 4:
	  case 7:
	  	text.setCharAt(lastCurserPos-1, text.charAt(lastCurserPos-2));
	    text.setCharAt(lastCurserPos-2, ' ');
	    break;
	}  	  	
		
	timeVal.setText(text.toString());
	timeVal.setSelection(lastCurserPos, lastCurserPos);
  }

  //
  // Deletes a Character (Del)
  //
  private void entfChar()
  {
	StringBuffer text = new StringBuffer(timeVal.getText());
	
	switch (lastCurserPos)
	{
	  // Case 2 has no break. From 2, both hour digits are blanked and the caret ends at 4; the
	  // colon at 4 stays.
	  case 2:
	    text.setCharAt(lastCurserPos, ' ');
	    lastCurserPos++;
	  case 3:
	    text.setCharAt(lastCurserPos, ' ');
	    lastCurserPos++;
	    break;
	  // Cases 5 and 6 blank only the one digit under the caret and step once, so from 5 the minute
	  // ones digit stays.
	  case 5:
	  case 6:
	    text.setCharAt(lastCurserPos, ' ');
	    lastCurserPos++;
	    break;
	}
			
	timeVal.setText(text.toString());
	timeVal.setSelection(lastCurserPos, lastCurserPos);
  }


}
