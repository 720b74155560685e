/*
 * Starts a second demo program: it creates a ralreTra instance, then opens two alike shells, each
 * holding one unlabelled button.
 */
package elmeRia;

import ralreTra.ralreTra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class swtApp
{
  private Shell sShell       = null;
  private Shell bsShell      = null;
  private Button button      = null;
  private Button bbutton     = null;
  public static void main(String[] args)
  {
	_application = new ralreTra();
	Display display = Display.getDefault();
	swtApp thisClass = new swtApp();
	thisClass.createSShell();
	thisClass.sShell.open();
	thisClass.bsShell.open();
	
    // The loop ends only when the first shell is disposed; closing bsShell alone keeps it running,
    // and disposing the display afterwards also disposes bsShell.
    while (!thisClass.sShell.isDisposed())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    display.dispose();
  }

  /**
   * This method initializes sShell and bsShell
   */
  private void createSShell()
  {
	sShell       = new Shell();
	button       = new Button(sShell, SWT.NONE);
	sShell.setText("Shell");
	button.setBounds(new Rectangle(156, 46, 79, 41));
	sShell.setSize(new Point(300, 200));

	// Same size and button bounds as the first shell, so the two windows differ only in their
	// titles.
	bsShell       = new Shell();
	bbutton       = new Button(bsShell, SWT.NONE);
	bsShell.setText("bShell");
	bbutton.setBounds(new Rectangle(156, 46, 79, 41));
	bsShell.setSize(new Point(300, 200));
  }
  
  //
  // Die Instanz des ralreTra-Objektes
  //
  private static ralreTra _application = null;
}
