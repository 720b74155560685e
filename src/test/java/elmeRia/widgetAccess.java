/*
 * Test helpers that reach a view's private widgets by reflection, fire selection events on them,
 * and run the SWT event loop until a condition holds.
 */
package elmeRia;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * Testhilfe: Zugriff auf die Widgets einer View und Abarbeiten der SWT-Ereignisse.
 */
class widgetAccess
{
	@SuppressWarnings("unchecked")
	static <T> T field(Object view, String name) throws Exception
	{
		// getDeclaredField finds only fields declared in the view's own class, not inherited ones.
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(view);
	}

	static void select(Widget widget)
	{
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static void pumpUntil(BooleanSupplier done) throws Exception
	{
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 20000;
		// Returns silently after 20 seconds, so callers must check the condition themselves.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
				Thread.sleep(20);
		}
	}
}
