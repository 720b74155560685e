package elmeRia;

import java.util.Vector;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

//
// Singelton-Klasse zum Skalieren einer oder mehrerer ezxxxView-Klassen auf eine andere Skalierungsgröße. Jede View-Klasse muss sich über addViewObj(....)
// anmelden, um skaliert zu werden.
//
public class ezScaleObj
{
  //
  // Singelton-Schnittstelle mit Lazy-Instantiation
  //
  static ezScaleObj instance = null;
  static ezScaleObj getInstance()
  {
    if (null == instance)
      instance = new ezScaleObj();
    return instance;
  }

  /**
   * Applied to x, y, width and height alike, and the int cast truncates. Example: a 55x20 control
   * at (60,0) becomes 82x30 at (90,0).
   */
  static double faktor = 1.5;

  //
  // Diese Klasse fasst die skalierbare View-Klasse und den Scal-Status der View-Klasse zusammen
  //
  public class ezViewObjItem
  {
    public Control ezViewObj;
    public boolean wasScaled;

    public ezViewObjItem(Control ezViewObj)
    { this.ezViewObj = ezViewObj; wasScaled = false; }
  }

  //
  // Ein Vektor, der alle ezViewObjItem-Instanzen aufnimmt
  //
  private Vector _ezViewObjs = new Vector();

  //
  // Fügt eine weitere skalierbare View-Klasse in die Skalierliste ein
  //
  public void addViewObj(Control ezViewObj)
  { _ezViewObjs.add(new ezViewObjItem(ezViewObj)); }

  //
  // Löscht die kompletter Skalierliste
  //
  public void removeAll()
  { _ezViewObjs.removeAllElements(); }

  //
  // Skaliert alle noch nicht skalierten Objekte der Liste mit faktor
  //
  public void scale()
  {
    for (int i = 0; i < _ezViewObjs.size(); i++)
    {
      ezViewObjItem viewObj = (ezViewObjItem)_ezViewObjs.elementAt(i);
      // The flag makes sure a registered control is scaled only once, even if scale() runs again
      // before removeAll().
      if (!viewObj.wasScaled)
      {
        // Bounds of a child are relative to its parent, so the child's position scales along with
        // the parent's size.
        Rectangle rect = viewObj.ezViewObj.getBounds();

        viewObj.wasScaled = true;

        rect.height = (int)(rect.height * faktor);
        rect.width  = (int)(rect.width  * faktor);
        rect.x      = (int)(rect.x * faktor);
        rect.y      = (int)(rect.y * faktor);

        viewObj.ezViewObj.setBounds(rect);
      }
    }
  }
}
