/*
 * Builds the main window for one device: a tree of categories on the left and, on the right, one
 * component view per leaf, all in the same place with only one shown at a time. A singly linked
 * list of viewItem nodes pairs each tree item with its view, null for category nodes, and compLast
 * holds the view last shown. Selecting a tree item, Save and Close all run the same flow on
 * compLast: if dataChanged, ask, then setData and transferToEZ. On success every view gets
 * dataHasChange and every tree label is reread; on Cancel or a failed write the view reloads with
 * initData. createSShell must run before any method that uses sShell or tree.
 */
package elmeRia;

import alriRex.alriRex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This view class shows the settings, actors, sensors and scripts
 * of an alriRex device.
 */
public class alriRexView {
    
    /**
     * alriRex base object
     */
    alriRex _alriRexObj;

    private launchSWT _launchSWTobj;
    
    /** 
     * DataStorage view 
     */
    alriRexDataStorageView DataStorageView = null;
    
    /**
     * First element of the view/tree item list
     */
    viewItem _firstViewItem;
    
    /**
     * Element class of item/view list
     */
    class viewItem {
    	/**
    	 * Tree entry this node stands for; the selection listener finds nodes by comparing it with
    	 * the selected item.
    	 */
    	public TreeItem treeItem;
    	/**
    	 * View shown when the item is selected; null for category items.
    	 */
    	public alriRexComponentView view;
    	/**
    	 * Next node in creation order; null at the tail.
    	 */
    	public viewItem next;
    	public int cnt;
    }

    /**
     * Only stores the references; no widgets exist until createSShell.
     */
    public alriRexView(launchSWT launchSWTobj, alriRex alriRexObj) {
        _launchSWTobj = launchSWTobj;
        _alriRexObj = alriRexObj;
    }
    
    /**
     * Add item/view element without a view to the list
     * 
     * @param parent tree the new item is added to
     * @param style not used
     * @return the new tree item
     */
    public TreeItem addItem(Tree parent, int style, int cnt) {
    	// Walks from the head to the tail on every call, so nodes stay in the order their items
    	// are added. The node gets no view, which marks a top-level category.
    	viewItem dummy = null;
    	viewItem actual = null;
    	if (null != _firstViewItem) {
    		dummy = _firstViewItem;
    		while (dummy.next != null)
    			dummy = dummy.next;
    		dummy.next = new viewItem();
    		actual = dummy.next;
    	} else {
    		_firstViewItem = new viewItem();
    		actual = _firstViewItem;    		
    	}
    	actual.view = null;
    	actual.treeItem = new TreeItem(parent, SWT.NONE);
    	actual.next = null;
   		return actual.treeItem;
    }

    
    /**
     * Add item/view element to the list
     * 
     * @param parent tree item the new item is added to
     * @param style not used
     * @return the new tree item
     */
    public TreeItem addItem(TreeItem parent, int style, alriRexComponentView view) {
    	// Same tail append as the Tree overload, but the new item sits under parent and the node
    	// keeps the view for the selection listener.
    	viewItem dummy = null;
    	viewItem actual = null;
    	if (null != _firstViewItem) {
    		dummy = _firstViewItem;
    		while (dummy.next != null)
    			dummy = dummy.next;
    		dummy.next = new viewItem();
    		actual = dummy.next;
    	} else {
    		_firstViewItem = new viewItem();
    		actual = _firstViewItem;    		
    	}
    	actual.view = view;
    	actual.treeItem = new TreeItem(parent, SWT.NONE);
    	actual.next = null;
   		return actual.treeItem;
    }
    
	/**
	 * Main window
	 */
	Shell sShell = null;
	/**
	 * This is the tree
	 */
	Tree tree = null;
	
	/**
	 * View currently or last shown; null until the first view is selected. Selecting a category
	 * hides this view but keeps it here.
	 */
	alriRexComponentView compLast;
	/**
	 * Save and close buttons
	 */
	private Button save = null;
	private Button close = null;

	/**
	 * Creates the user interface
	 */
	public void createSShell() {
		// compLast and the list are reset before createTree so each call starts a fresh list. The
		// window title is the device's IP.
		sShell = new Shell();
		sShell.setText(this._alriRexObj.getIP().toString());
		sShell.setSize(new Point(620, 410));
		ezScaleObj.getInstance().addViewObj(sShell);
		compLast = null;
		_firstViewItem = null;
		createTree();
		save = new Button(sShell, SWT.NONE);
		close = new Button(sShell, SWT.NONE);
		ezScaleObj.getInstance().addViewObj(save);
		ezScaleObj.getInstance().addViewObj(close);
		save.setBounds(new Rectangle(174, 344, 80, 26));
		save.setText("Save");
		close.setBounds(new Rectangle(374, 344, 80, 26));
		close.setText("Close");
		sShell.addShellListener(new ShellAdapter() {
			public void shellClosed(ShellEvent e) {
				// While the export view is busy, the window stays open and the device connected.
				if (DataStorageView != null && DataStorageView.busy) {
					// In SWT, setting doit to false cancels the close.
					e.doit = false;
					return;
				}
				launchSWT.disconnectAlriRex(_alriRexObj);	
				System.out.println("shellClosed()");
			}
		});
		// Writes back changes as Save does, then disconnects the device and closes the window;
		// while the export view is busy, nothing happens.
		close.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (DataStorageView != null && DataStorageView.busy)
					return;
				// Only the view shown last is checked for unsaved changes, even when a category hides
				// it; every other view was asked when it was left.
				viewItem dummy = _firstViewItem;
				while (dummy != null) {
					if ((dummy.view != null) && (dummy.view == compLast) && (dummy.view.dataChanged())) {
						MessageBox messageBox = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
						messageBox.setMessage("save changes?");
						int erg = messageBox.open();
						// Cancel discards the edits by reloading the fields; OK saves them.
						if (SWT.CANCEL == erg) {
							dummy.view.initData();
						} else {
							dummy.view.setData();
							if (dummy.view.transferToEZ(_alriRexObj)) {
								// A successful write refreshes every view and relabels the tree,
								// since a saved name can change a view's label.
								viewItem tmp = _firstViewItem;
								while (tmp != null) {
									if (tmp.view != null) {
										tmp.view.dataHasChange();
										tmp.treeItem.setText(tmp.view.getViewName());
									}
									tmp = tmp.next;
								}
							} else {
								MessageBox messageBox2 = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
								messageBox2.setMessage("Couldn't write data to R10");
								erg = messageBox2.open();
								dummy.view.initData();
							}
						}
					}
					dummy = dummy.next;
				}
				launchSWT.disconnectAlriRex(_alriRexObj);
				sShell.close();
			}
		});
		// Same save flow as Close, but the window stays open and the device stays connected.
		save.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (DataStorageView != null && DataStorageView.busy)
					return;
				viewItem dummy = _firstViewItem;
				// Every node is visited, but only compLast's node can match, so at most one prompt
				// appears.
				while (dummy != null) {
					if ((dummy.view != null) && (dummy.view == compLast) && (dummy.view.dataChanged())) {
						MessageBox messageBox = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
						messageBox.setMessage("save changes?");
						int erg = messageBox.open();
						if (SWT.CANCEL == erg) {
							dummy.view.initData();
						} else {
							dummy.view.setData();
							if (dummy.view.transferToEZ(_alriRexObj)) {
								viewItem tmp = _firstViewItem;
								while (tmp != null) {
									if (tmp.view != null) {
										tmp.view.dataHasChange();
										tmp.treeItem.setText(tmp.view.getViewName());
									}
									tmp = tmp.next;
								}
							} else {
								MessageBox messageBox2 = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
								messageBox2.setMessage("Couldn't write data to R10");
								erg = messageBox2.open();
								dummy.view.initData();
							}
						}
					}
					dummy = dummy.next;
				}
			}
		});
		sShell.open();
	}
	/**
	 * close the view
	 */
	public void closeSShell() {
		// Closing fires the shellClosed listener, so the device is disconnected unless the export
		// view is busy.
		sShell.close();
	}
	/**
	 * This method initializes the tree and its views	
	 *
	 */
	private void createTree() {
		tree = new Tree(sShell, SWT.BORDER);

		ezScaleObj.getInstance().addViewObj(tree);

		tree.setBounds(new Rectangle(6, 6, 140, 360));

		// Items are added in this order, giving 66 list nodes: Sonstiges with Einstellungen and
		// Export, then Aktoren, Sensoren and Skripte with 20 views each.
		TreeItem GlobalTree = addItem(tree, SWT.NONE, 0);
		GlobalTree.setText("Sonstiges");

		alriRexGeneralView generalView = new alriRexGeneralView(sShell, SWT.NONE, _alriRexObj, sShell);
		ezScaleObj.getInstance().addViewObj(generalView);
		generalView.setBounds(new Rectangle(154, 6, 300, 320));
		generalView.setVisible(false);
		TreeItem GeneralTreeItem = addItem(GlobalTree, SWT.NONE, generalView);
		GeneralTreeItem.setText("Einstellungen");

		// Kept in a field because its busy flag blocks Save, Close and closing the window.
		DataStorageView = new alriRexDataStorageView(sShell, SWT.NONE, _alriRexObj);
		ezScaleObj.getInstance().addViewObj(DataStorageView);
		DataStorageView.setBounds(new Rectangle(154, 6, 300, 320));
		DataStorageView.setVisible(false);
		TreeItem DataStorageTreeItem = addItem(GlobalTree, SWT.NONE, DataStorageView);
		DataStorageTreeItem.setText("Export");
		

		TreeItem ActorTree = addItem(tree, SWT.NONE, 0);
		ActorTree.setText("Aktoren");
		// Reads indices 0 to 19 of alriRexActors, so the device object must hold at least 20
		// actors; the same holds for sensors and scripts below.
		for (int j = 0; j < 20; j++) {
			alriRexActorView view = new alriRexActorView(sShell, SWT.NONE, _alriRexObj, _alriRexObj.alriRexActors[j]);
			ezScaleObj.getInstance().addViewObj(view);
			// Every view sits at x 154 and starts hidden. The general and export views are 300
			// wide, the others 450.
			view.setBounds(new Rectangle(154, 6, 450, 320));
			view.setVisible(false);
			TreeItem ActorTreeItem = addItem(ActorTree, SWT.NONE, view);
			// Labels come from getViewName, so sensor items show the sensor's name.
			ActorTreeItem.setText(view.getViewName());
		}

		TreeItem SensorTree = addItem(tree, SWT.NONE, 0);
		SensorTree.setText("Sensoren");
		for (int j = 0; j < 20; j++) {
			alriRexSensorView view = new alriRexSensorView(sShell, SWT.NONE, _alriRexObj, _alriRexObj.alriRexSensors[j]);
			ezScaleObj.getInstance().addViewObj(view);
			view.setBounds(new Rectangle(154, 6, 450, 320));
			view.setVisible(false);
			TreeItem SensorTreeItem = addItem(SensorTree, SWT.NONE, view);
			SensorTreeItem.setText(view.getViewName());
		}
		
		TreeItem ScriptTree = addItem(tree, SWT.NONE, 0);
		ScriptTree.setText("Skripte");
		for (int j = 0; j < 20; j++) {
			alriRexScriptView view = new alriRexScriptView(sShell, SWT.NONE, _alriRexObj, _alriRexObj.alriRexScripts[j]);
			ezScaleObj.getInstance().addViewObj(view);
			view.setBounds(new Rectangle(154, 6, 450, 320));
			view.setVisible(false);
			TreeItem ScriptTreeItem = addItem(ScriptTree, SWT.NONE, view);
			ScriptTreeItem.setText(view.getViewName());
		}

		tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Finds the list node of the selected item. Leaving a view asks whether to save
				// its changes before that view is hidden.
				// Typing in the tree searches it and may leave nothing selected.
				if (0 == tree.getSelectionCount())
					return;
				TreeItem selected = tree.getSelection()[0];
				viewItem actual = _firstViewItem;
				while (actual != null) {
					if (actual.treeItem == selected) {
						// Selecting the view already shown still runs the prompt, then hides it
						// and shows it again.
						if (actual.view != null) {
							if (null != compLast) {
								alriRexComponentView view = compLast;
								if (view.dataChanged()) {
									MessageBox messageBox = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
									messageBox.setMessage("save changes?");
									int erg = messageBox.open();
									if (SWT.CANCEL == erg) {
										view.initData();
									} else {
										view.setData();
										if (view.transferToEZ(_alriRexObj)) {
											viewItem dummy = _firstViewItem;
											while (dummy != null) {
												if (dummy.view != null) {
													dummy.view.dataHasChange();
													dummy.treeItem.setText(dummy.view.getViewName());
												}
												dummy = dummy.next;
											}
										} else {
											MessageBox messageBox2 = new MessageBox(sShell, SWT.OK | SWT.CANCEL | SWT.ICON_WARNING);
											messageBox2.setMessage("Couldn't write data to R10");
											erg = messageBox2.open();
											view.initData();
										}
									}
								}
								// The old view is hidden whatever the prompt's answer, including
								// after a failed write.
								compLast.setVisible(false);
							}
							actual.view.setVisible(true);
							compLast = actual.view;
							sShell.layout();
						} else {
							// A category item only hides the current view; compLast keeps it,
							// which is why Save and Close can still prompt for it.
							if (null != compLast) {
								compLast.setVisible(false);
								sShell.layout();
							}
						}
					}
					actual = actual.next;
				}
			}
		});
	}
	/**
	 * Returns the device object this window edits.
	 */
	public alriRex getAlriRex() {
		return _alriRexObj;
	}
	/**
	 * Asks every view in the list to refill its received-sensor table. Sensor views do this
	 * through syncExec, so this method can be called from a thread other than the UI thread.
	 */
	public void sensorListHasChange() {
		viewItem dummy = _firstViewItem;
		while (dummy != null) {
			if (dummy.view != null)
				dummy.view.fillSensorListView();
			dummy = dummy.next;
		}
	}
}
