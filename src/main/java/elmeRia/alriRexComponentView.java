package elmeRia;

import alriRex.alriRex;

import org.eclipse.swt.widgets.Composite;

/**
 * Base class of the component views.
 */

public class alriRexComponentView extends Composite
{

	/**
	 * Creates the component view.
	 * @param parent org.eclipse.swt.widgets.Composite
	 * @param style int
	 */
	public alriRexComponentView(Composite parent, int style)
	{
		super(parent, style);
	}

	public void initData()
	{

	}
	
	/**
	 * Base defaults report no changes, store nothing and transfer nothing; views override only
	 * what they edit.
	 */
	public boolean dataChanged()
	{
		return false;
	}
	
	public void dataHasChange()
	{
		
	}
	
	public String getViewName()
	{
		return "";
	}
	
	public void setData()
	{

	}
	
	public String toString()
	{
		return "alriRexComponentView";
	}
	
	public boolean transferToEZ(alriRex alrirex)
	{
		return false;
	}
	
	public void fillSensorListView()
	{
		
	}
}
