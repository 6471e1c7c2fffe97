/*
 * Builds one document window: a toolbar, a component list and a segment list, an info panel, and
 * top, front and side views, each reading the ProjectData held in data. Menu items and toolbar
 * buttons lead to handle methods. The File handlers read or write the project and can swap in a
 * whole new ProjectData, after which update() refreshes the labels, lists and views. Selecting a
 * component loads its segments into the segment model. The list models and info panel read through
 * window.data on every call, so they follow a replaced project without being rebuilt.
 */
import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomElement;
import rentevan.swing.AppUtilities;
import rentevan.swing.DynamicListModel;
import rentevan.tools.ParamTools.ParamDatabase;
import rentevan.tools.ParamTools.ParamException;
import rentevan.tools.ParamTools.ParamInput;
import rentevan.tools.math.MathTools;
import rentevan.tools.units.CannotConvertException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

/**
 * This class creates the document windows for this application suite.
 */
public class AppWindow extends JFrame implements ParamNames {
	
	/**
	 * Owning application object, used for new windows, quitting, the Windows and About menu items,
	 * the file name filter and title-change notices.
	 */
	private final AeroLS app;
	
	private static final short fWidth = 700;	//Width of app window.
	private static final short fHeight = 550;	//Height of app window.
	
	/**
	 * Each row holds a menu label, a shortcut key and the name of the handler method in this class
	 * that the item invokes, such as handleNew; createMenuBar declares NoSuchMethodException for
	 * these names.
	 */
	private static final String[][] fileMStrings = {
		{ "New", "N", "handleNew" },
		{ "Open...", "O", "handleOpen" },
		{ null, null, null },
		{ "Close", "W", "handleClose" },
		{ "Save", "S", "handleSave" },
		{ "Save As...", null, "handleSaveAs" },
	};
	
	/**
	 * Edit rows have no handler name, unlike the File and Analysis rows.
	 */
	private static final String[][] editMStrings = {
		{ "Undo", "Z", null },
		{ null, null, null },
		{ "Cut", "X", null },
		{ "Copy", "C", null },
		{ "Paste", "V", null },
	};
	
	private static final String[][] analMStrings = {
		{ "Test Conditions", null, "handleTC" },
		{ null, null, null },
		{ "Analyze", null, "handleAnalyze" },
	};
	
	/**
	 * Extension added by Save As when the chosen name lacks it, and used in the default name
	 * offered by Open.
	 */
	private static final String kExtension = ".xml";
	
	/**
	 * Replaced as a whole by handleOpen, so code that needs the current project must read this
	 * field each time rather than keep an earlier ProjectData.
	 */
	ProjectData data;
	
	private InfoPanel infoPanel;
	JList compList;
	private ComponentListModel compListModel;
	JList segList;
	SegmentListModel segListModel;
	/**
	 * Index 0 is the top view, 1 the front view and 2 the side view; zooming reads the scale from
	 * index 0 and writes it to all three.
	 */
	private ViewPanel[] views = new ViewPanel[3];
	
	/**
	 * Counts windows built so far, and only rises once a constructor finishes: the first window is
	 * titled "Untitled", the second "Untitled 1", and so on.
	 */
	private static int windowCount = 0;
	/**
	 * Null until the window is opened from or saved to a file; it decides whether Save must ask
	 * for a name and where the file dialogs start.
	 */
	private File fileRef;
	
	
	/**
	 * Create a new <code>AppWindow</code> with a title of
	 * "Untitled".
	 *
	 * @param app	The {@link AeroLS} instance in which this window will
	 *			be contained.
	 */
	public AppWindow(final AeroLS app) throws CannotConvertException, ParamException, Exception {
		super("Untitled" + (( windowCount > 0 ) ? (" " + String.valueOf(windowCount) ) : ""));
		this.app = app;
		// The project must exist before the panels below are built, since the info panel reads
		// data.pdb and the views take data.geometry.
		data = new ProjectData();
		
		// set application frame size and position.
		setSize(fWidth, fHeight);
		setResizable(true);
		AppUtilities.positionWindow(this, fWidth, fHeight);
		
		// register appropriate actions for window closing events.
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		
		Container cp = getContentPane();
		cp.setLayout( new BorderLayout() );
		
		//	Create the tool bar.
		JToolBar toolbar = new JToolBar();
		// One listener serves every toolbar button and tells them apart by the action command
		// string set on each, which must match the strings tested in ButtonL.
		ButtonL theBL = new ButtonL();
		JButton button = new JButton("Set Refs");
		button.addActionListener( theBL );
		button.setActionCommand( "References" );
		button.setToolTipText("Edit aerodynamic reference quantities");
		toolbar.add(button);
		button = new JButton("Add Comp");
		button.addActionListener( theBL );
		button.setActionCommand( "Add Component" );
		button.setToolTipText("Creates a new component for this vehicle");
		toolbar.add(button);
		button = new JButton("Del Comp");
		button.addActionListener( theBL );
		button.setActionCommand( "Del Component" );
		button.setToolTipText("Choose a component to delete or remove");
		toolbar.add(button);
		button = new JButton("Add Wing Seg");
		button.addActionListener( theBL );
		button.setActionCommand( "Add Wing Segment" );
		button.setToolTipText("Creates a new wing segment or network");
		toolbar.add(button);
		button = new JButton("Del Segment");
		button.addActionListener( theBL );
		button.setActionCommand( "Del Segment" );
		button.setToolTipText("Choose a segment to delete or remove");
		toolbar.add(button);
		button = new JButton("+Zoom");
		button.addActionListener( theBL );
		button.setActionCommand( "Zoom In" );
		button.setToolTipText("Increases the 3-view scale.");
		toolbar.add(button);
		button = new JButton("-Zoom");
		button.addActionListener( theBL );
		button.setActionCommand( "Zoom Out" );
		button.setToolTipText("Decreases the 3-view scale.");
		toolbar.add(button);
		cp.add("North", toolbar );
		
		JPanel dispPanel = new JPanel(new BorderLayout());
		cp.add("Center", dispPanel);
		Box listBox = Box.createHorizontalBox();
		dispPanel.add("North", listBox);
		// createComponentListPanel sets the compList field.
		JPanel listPanel = createComponentListPanel();
		listBox.add( listPanel );
		listPanel = createSegmentListPanel();
		listBox.add( listPanel );
		listBox.add( Box.createHorizontalStrut(200) );
		listBox.add( Box.createGlue() );
		JPanel viewPanel = new JPanel( new GridLayout(2, 2) );
		dispPanel.add("Center", viewPanel);
		infoPanel = new InfoPanel(this);
		viewPanel.add( infoPanel );
		// All three views take the same geometry object; handleOpen gives them the new one when a
		// file replaces the project.
		views[0] = new TopViewPanel(data.geometry);
		viewPanel.add( views[0] );
		views[1] = new FrontViewPanel(data.geometry);
		viewPanel.add( views[1] );
		views[2] = new SideViewPanel(data.geometry);
		viewPanel.add( views[2] );
		
		//Create the menu bar.
		final JMenuBar menuBar = createMenuBar();
		setJMenuBar(menuBar);
		
		// Done last, so the count only rises for windows whose construction succeeded.
		windowCount++;
	}
				
	
	// Create and return menus for the current document.
	private JMenuBar createMenuBar() throws NoSuchMethodException
	{
		JMenuBar menuBar = new JMenuBar();
		
		// standard "File" menu.
		JMenu menu = AppUtilities.buildMenu(this, "File", fileMStrings);
		menuBar.add( menu );
		
		// insert quit item from the app object.
		QuitJMenuItem quit = app.getQuitJMenuItem();
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { app.handleQuit(e); }
		});
		
		// The Quit item is added to File only on platforms that do not already show it in an
		// application menu.
		if (!QuitJMenuItem.isAutomaticallyPresent()) {
			menu.addSeparator();
			menu.add( quit );
		}
		
		// standard "Edit" menu.
		menu = AppUtilities.buildMenu(this, "Edit", editMStrings);
		menuBar.add( menu );
		
		// Analysis menu.
		menu = AppUtilities.buildMenu(this, "Analysis", analMStrings);
		menuBar.add( menu );
		
		// Windows menu.
		menu = app.newWindowsMenu("Windows");
		menuBar.add( menu );
		
		// Add an "about" item to Mac OS X's Apple menu.
		AboutJMenuItem about = app.createAboutMenuItem();
		// When the platform has no built-in About place, the item goes into a Help menu added at
		// the end of the bar.
		if( !AboutJMenuItem.isAutomaticallyPresent() ) {
			// no special access to app's menu on this platform.
			// add an "about" menu item to the help menu.
			menu = new JMenu("Help");
			menuBar.add(menu);
			menu.add(about);
		}
		
		return menuBar;
	}
	
//    
//    Utility Methods
//
	/**
	 * Call this anytime the contents of the geometry have changed,
	 * this will update all the internal lists and views.
	 */
	void update() {
		// Refreshes the model name label and the six reference fields from the current data.
		infoPanel.update();
		// The component list model fires no event when File > Open replaces the geometry.
		compList.repaint();
		int idx = compList.getSelectedIndex();
		// Clearing and then restoring the same index makes the selection actually change, so the
		// selection listener reloads the segment list from the current geometry; setting the
		// unchanged index alone would fire nothing.
		compList.clearSelection();
		compList.setSelectedIndex( idx );
		for (int i = 0; i < 3; i++) {
			if (views[i] != null) {
				views[i].repaint();
			}
		}
	}
	
	String getModelName() {
		return data.modelName;
	}
	
	/**
	 * Stores the name both in the project and on its geometry, so the two stay equal.
	 */
	void setModelName(String name) {
		data.modelName = name;
		data.geometry.setName(name);
	}


//    
//    Handle Menu Events
//
	
	//  The File menu.
	public Frame handleNew(ActionEvent event) {
		return app.handleNew(event);
	}
	
	public void handleOpen(ActionEvent event) {
		
		File theFile = fileRef;
		// Starts in the folder of the file last opened or saved and offers its name; with no such
		// file it offers the model name plus .xml.
		FileDialog fd = new FileDialog(this,
						"Choose a name for this analysis file",
						FileDialog.LOAD);
		if (theFile != null) {
			fd.setDirectory(theFile.getParent());
			fd.setFile(theFile.getName());
		} else {
			fd.setFile(data.modelName + kExtension);
		}
		fd.setFilenameFilter(app.getFileNameFilter());
		fd.show();
		
		String fileName = fd.getFile();
		// A null name means the user cancelled the dialog.
		if (fileName != null) {
			
			theFile = new File(fd.getDirectory(), fileName);
			
			try {
				InputStream input = new FileInputStream(theFile);
				try {
					// The reader is picked by extension, ignoring case: .vl0 and .ggp names use
					// their own readers and any other name is read as XML. Each reader receives
					// the current parameter database, and its result replaces data.
					if (fileName.toUpperCase().endsWith(".VL0") ) {
						data = VL0Reader.read(input, data.pdb);
					} else if (fileName.toUpperCase().endsWith(".GGP") ) {
						data = GGPReader.read(input, data.pdb);
					} else {
						data = XMLInterface.read(input, data.pdb);
					}
					//	Change the window title.
					if (fileName.lastIndexOf(".") >= 0) fileName = fileName.substring(0, fileName.lastIndexOf("."));
					setTitle(fileName);
					app.windowTitleChanged(this);
					
					// Set only after a successful read, so a failed open leaves the previous file
					// reference and project in place.
					fileRef = theFile;
					
					// The views still hold the old geometry object, so each is pointed at the new
					// one before update() repaints.
					for (int i = 0; i < 3; i++) {
						if (views[i] != null) {
							views[i].setGeometry(data.geometry);
						}
					}
					
					update();
				}
				catch (InterruptedException e) {
				} finally {
					input.close();
				}
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtilities.showException(null, "Unexpected Error", 
					"Copy the following message and e-mail it to the author:", e);
			}
		}
	}
	
	public void handleClose(ActionEvent event) {
		// Sends the same event as the window's close box, so closing follows the usual path and,
		// with DISPOSE_ON_CLOSE, disposes this frame.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
	
	public void handleSave(ActionEvent event) {
		// With no file yet, Save behaves as Save As.
		if (fileRef == null) {
			handleSaveAs(null);
		} else {
			writeOutData( fileRef );
		}
	}
	
	public void handleSaveAs(ActionEvent event) {
		
		File theFile = fileRef;
		FileDialog fd = new FileDialog(this,
						"Choose a name for this analysis file",
						FileDialog.SAVE);
		// Only the folder is preset here; unlike Open, no file name is offered.
		if (theFile != null) {
			fd.setDirectory(theFile.getParent());
		}
		fd.setFilenameFilter(app.getFileNameFilter());
		fd.show();
		
		String fileName = fd.getFile();
		if (fileName != null) {
			
			//	Make sure the file extension is one we use.
			if (!fileName.toLowerCase().endsWith(kExtension)) {
				fileName = fileName + kExtension;
			}
			
			theFile = new File(fd.getDirectory(), fileName);
			writeOutData( theFile );
		}
	}
	
	/**
	 * Always writes XML, whatever format the project was opened from. The title and fileRef change
	 * only after the stream is written and closed; an IOException leaves both unchanged and shows
	 * a dialog.
	 */
	private void writeOutData( File theFile ) {
		if (theFile != null) {
			try {
				OutputStream out = new FileOutputStream(theFile);
				try {
					XMLInterface.outputToXML(out, data);
				} finally {
					out.close();
				}
				
				//	Change the window title.
				String fileName = theFile.getName();
				if (fileName.lastIndexOf(".") >= 0) fileName = fileName.substring(0, fileName.lastIndexOf("."));
				setTitle(fileName);
				app.windowTitleChanged(this);
				
				fileRef = theFile;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	//  The Analysis menu.
	public void handleTC(ActionEvent event) {
		JDialog dialog = new TestConditionsDialog(this, "Test Conditions", data);
		dialog.pack();
		dialog.setLocation(AppUtilities.dialogPosition(dialog));
		dialog.show();
	}
	
	public void handleAnalyze(ActionEvent event) {
		// The analysis gets the application, the project and this window, and runs in its own
		// thread rather than on the thread handling the menu event.
		Thread analysisThread = new AnalysisThread(app, data, this);
		analysisThread.start();
	}
	
//    
//    Toolbar event handlers
//
	private void handleNewComponent(ActionEvent e) {
		String name = JOptionPane.showInputDialog(this,
					"Please input the name for this component:");
		// A cancelled dialog gives null and an empty name is also refused, so no component is
		// added in either case.
		if ((name != null) && (!name.equals(""))) {
			GeomComponent comp = new GeomComponent( name );
			data.geometry.add( comp );
			// Must follow the append, since the model reports the last geometry index as the new
			// row.
			compListModel.elementAdded();
		}
	}
	
	private void handleDelComponent(ActionEvent e) {
		
		int size = data.geometry.size();
		// Needs a selected component; with none selected or an empty geometry, nothing happens.
		if (size > 0) {
			int idx = compList.getSelectedIndex();
			if (idx > -1) {
				String name = data.geometry.get(idx).getName();
				//	Confirm that they really want to delete.
				int pick = JOptionPane.showConfirmDialog(this,
					"Are you sure you want to delete the component:  " + name,
					"Confirm Delete",
					JOptionPane.YES_NO_OPTION);
				if (pick == JOptionPane.YES_OPTION) {
					// The model event also clears the segment list, since the deleted component's
					// segments were shown there.
					compListModel.removeComponent(idx);
					data.geometry.remove(idx);
				}
			}
		}
		
	}
	
	private void handleNewWingSeg(ActionEvent e) {
		
		// With no components yet, the user is asked to create one first; if they cancel, the
		// geometry stays empty and the method ends without a dialog.
		if (data.geometry.size() < 1)
			handleNewComponent(null);
		int idx = compList.getSelectedIndex();
		// With no selection, several components lead to a pick dialog. A single component is
		// chosen at once. The chosen index is also selected in the list, so the segment list shows
		// that component.
		if (idx < 0) {
			int size = data.geometry.size();
			if (size > 1) {
				String[] names = new String[size];
				for (int i = 0; i < size; i++)
					names[i] = data.geometry.get(i).getName();
				String selValue = (String) JOptionPane.showInputDialog(this
										, "Choose the component to add this segment to:"
										, "Pick Component"
										, JOptionPane.PLAIN_MESSAGE
										, null
										, names
										, names[0]);
				// The chosen name is matched back to its index; a cancelled pick gives null,
				// matches nothing and leaves idx at -1. With duplicate names, the first match
				// wins.
				for (int i = 0; i < size; i++) {
					if (names[i].equals(selValue)) {
						idx = i;
						break;
					}
				}
				//	Select this element.
				compList.setSelectedIndex( idx );
			} else if (size == 1) {
				//	Select this element.
				idx = 0;
				compList.setSelectedIndex( idx );
			}
		}
		
		if( idx > -1 )
		{
			if( data.geometry.size() > 0 )
			{
				GeomComponent comp = (GeomComponent) data.geometry.get( idx );
				try
				{
					// The dialog gets the target component and the parameter database; its width
					// matches the main window and its height is fixed at 540.
					JDialog dialog = new NewWingSegDialog(this, "New Wing Segment", comp, data.pdb);
					dialog.pack();
					dialog.setSize( new Dimension( fWidth, 540 ) );
					dialog.setLocation( AppUtilities.dialogPosition( dialog ) );
					dialog.show();
				}
				catch (MalformedURLException err) {
					JOptionPane.showMessageDialog(null, err.getMessage(), "Improper URL", JOptionPane.ERROR_MESSAGE);
					err.printStackTrace();
				}
			}
		}
	}
	
	private void handleDelSegment(ActionEvent e) {
		if (data.geometry.size() > 0)
		{
			// Segments are found through the selected component; with no component selected there
			// is nothing to delete.
			int idx = compList.getSelectedIndex();
			if (idx < 0)
				return;
			GeomComponent comp = (GeomComponent) data.geometry.get( idx );
			if (comp.size() > 0) {
				int segIdx = segList.getSelectedIndex();
				if (segIdx > -1) {
					String name = comp.get(segIdx).getName();
					//	Confirm that they really want to delete.
					int pick = JOptionPane.showConfirmDialog(this,
						"Are you sure you want to delete the segment:  " + name,
						"Confirm Delete",
						JOptionPane.YES_NO_OPTION);
					if (pick == JOptionPane.YES_OPTION) {
						// The segment is removed from the list model and from the component, then
						// the content pane is repainted so the views drop it too.
						segListModel.removeElement(segIdx);
						comp.remove(segIdx);
						getContentPane().repaint();
					}
				}
			}
		}
	}
	
	private void handleReferences(ActionEvent e)
	{
		try {
			// The dialog edits the reference values in the parameter database that the info panel
			// displays.
			JDialog dialog = new ReferencesDialog(this, "Set References", data.pdb);
			dialog.pack();
			dialog.setLocation(AppUtilities.dialogPosition(dialog));
			dialog.show();
		}
		catch (MalformedURLException err) {
			JOptionPane.showMessageDialog(null, err.getMessage(), "Improper URL", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
	
	private void handleZoomIn(ActionEvent e) {
		
		// The scale is a denominator stepped through the 1-2-5 series: a larger denominator means
		// a smaller drawing. Adding 0.1 before truncating keeps log10 results slightly below a
		// whole number from dropping a decade.
		int denom = views[0].getScale();
		int p10 = (int) (MathTools.log10(denom) + 0.1);
		int value = (int) (denom/MathTools.pow10(p10));
		// Zooming in lowers the denominator: 100 gives p10 = 2 and value 1, so value becomes 5 and
		// p10 becomes 1, giving 50. Then 50 gives 20 and 20 gives 10. A value outside the series,
		// such as 30, steps to 20.
		if (value == 1) {
			value = 5;
			p10--;
		} else if (value == 2) {
			value = 1;
		} else {
			value = 2;
		}
		// 1 is the largest scale; zooming in from it keeps it.
		denom = Math.max(1, (int) (value * MathTools.pow10(p10)));
		for (int i = 0; i < 3; i++) {
			views[i].setScale( denom );
			views[i].repaint();
		}
	}
	
	private void handleZoomOut(ActionEvent e) {
		
		int denom = views[0].getScale();
		int p10 = (int) (MathTools.log10(denom) + 0.1);
		// Zooming out raises the denominator: 10 gives 20, 20 gives 50, and 50 gives value 5, so
		// value becomes 1 and p10 becomes 2, giving 100. A value outside the series, such as 30,
		// steps to 100.
		int value = (int) (denom/MathTools.pow10(p10));
		if (value == 1) {
			value = 2;
		} else if (value == 2) {
			value = 5;
		} else {
			value = 1;
			p10++;
		}
		denom = (int) (value * MathTools.pow10(p10));
		for (int i = 0; i < 3; i++) {
			views[i].setScale( denom );
			views[i].repaint();
		}
	}
	
//    
//    Helper methods for creating the panels which list the components and segments.
//
	
	private JPanel createComponentListPanel() {
		
		JPanel panel = new JPanel(new BorderLayout());
		
		JLabel label = new JLabel("Components:");
		panel.add("North", label);
		
		compListModel	= new ComponentListModel(this);			
		final JList list = new JList(compListModel);
		compList = list;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex( 0 );
		list.setPrototypeCellValue("Component Name");
		list.setVisibleRowCount(4);
		
		ListSelectionListener selListener = new ListSelectionListener() {
		
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change is handled, so the segment list is
				// not reloaded for each intermediate step.
				if (e.getValueIsAdjusting()) {
					return;
				}
				JList theList = (JList) e.getSource();
				if (theList.isSelectionEmpty()) {
					segListModel.setData(null);
				} else {
					int index = theList.getSelectedIndex();
					// The size check guards a selection left over after the geometry became empty;
					// in that case the segment list is cleared.
					if (data.geometry.size() > 0) {
						// The selected component itself serves as the segment list's data, so the
						// segment model shows its elements directly.
						segListModel.setData((List) data.geometry.get(index));
					} else {
						segListModel.setData(null);
					}
				}
			}
		};
		
		list.addListSelectionListener(selListener);
		
		//	Listen for double-clicks so the user can edit the names.
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// locationToIndex gives -1 for an empty list, so the double-click is ignored
					// there.
					int index = compList.locationToIndex(e.getPoint());
					if (index < 0)
						return;
					GeomElement comp = data.geometry.get( index );
					String name = comp.getName();
					name = JOptionPane.showInputDialog(AppWindow.this, 
									"Rename component \"" + name + "\":");
					// Cancelling or entering an empty name keeps the old name.
					if ((name != null) && (!name.equals(""))) {
						comp.setName(name);
					}
				}
			}
		};
		list.addMouseListener(mouseListener);
		
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension minimumSize = new Dimension(50, 50);
		listScrollPane.setMinimumSize(minimumSize);
		
		panel.add("Center", listScrollPane);
		
		return panel;
	}
	
	/**
	 * Holds no rows of its own: size and names are read from window.data.geometry on every call,
	 * so after File > Open it shows the new project but fires no event by itself.
	 */
	private static class ComponentListModel extends AbstractListModel {
		
		private final AppWindow window;
		
		private ComponentListModel(AppWindow window) {
			this.window = window;
		}   
		
		public int getSize() {
			int size = window.data.geometry.size();
			return size;
		}
		
		public Object getElementAt(int index) {
			GeomElement comp = window.data.geometry.get(index);
			return comp.getName(); 
		}
		
		/**
		 * Reports only the last index as added, so it must be called right after a component is
		 * appended to the geometry.
		 */
		public void elementAdded() {
			int pos = window.data.geometry.size() - 1;
			fireIntervalAdded(this, pos, pos);
		}
		
		/**
		 * Announces the removal of row idx and clears the segment list. It does not remove the
		 * component itself: the caller removes it from the geometry.
		 */
		public void removeComponent( int idx )
		{
			fireIntervalRemoved( this, idx, idx );
			window.segListModel.setData( null );
		}
	}
	
	private JPanel createSegmentListPanel() {
		
		JPanel panel = new JPanel(new BorderLayout());
		
		JLabel label = new JLabel("Segments:");
		panel.add("North", label);
		
		segListModel	= new SegmentListModel(this);			
		final JList list = new JList(segListModel);
		segList = list;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectedIndex( 0 );
		list.setPrototypeCellValue("Component Name");
		list.setVisibleRowCount(4);
		
		//	Listen for double-clicks so the user can edit the names.
		MouseListener mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					int index = segList.locationToIndex(e.getPoint());
					// The list behind the segment model can be null when no component is selected;
					// then a double-click does nothing.
					List comp = segListModel.getData();
					if (comp != null && index > -1) {
						GeomElement seg = (GeomElement) comp.get( index );
						String name = seg.getName();
						name = JOptionPane.showInputDialog(AppWindow.this, 
										"Rename segment \"" + name + "\":");
						if ((name != null) && (!name.equals(""))) {
							seg.setName(name);
						}
					}
				}
			}
		};
		list.addMouseListener(mouseListener);
		
		JScrollPane listScrollPane = new JScrollPane(list);
		listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension minimumSize = new Dimension(50, 50);
		listScrollPane.setMinimumSize(minimumSize);
		
		panel.add("Center", listScrollPane);
		
		return panel;
	}
	
	/**
	 * Shows each element of the list given through setData by its name, and is cleared with null
	 * when no component is selected.
	 */
	static class SegmentListModel extends DynamicListModel {
		
		private final AppWindow window;
		
		private SegmentListModel(AppWindow window) {
			this.window = window;
		}   
		
		public Object getElementAt(int index) {
			GeomElement element = (GeomElement) getData().get(index);
			return element.getName(); 
		}
	}
	
	//	This class listens for events from the toolbar buttons.
	private class ButtonL implements ActionListener {
		
		/**
		 * Commands are matched by exact string; an unknown command does nothing.
		 */
		public void actionPerformed(ActionEvent evt) {
			String cmd = evt.getActionCommand();
			if (		cmd.equals("References"))
				handleReferences( evt );
			else if (	cmd.equals( "Add Component" ))
				handleNewComponent( evt );
			else if (	cmd.equals( "Del Component" ))
				handleDelComponent( evt );
			else if (	cmd.equals( "Add Wing Segment" ))
				handleNewWingSeg( evt );
			else if (	cmd.equals( "Del Segment" ))
				handleDelSegment( evt );
			else if (	cmd.equals( "Zoom In" ))
				handleZoomIn( evt );
			else if (	cmd.equals( "Zoom Out" ))
				handleZoomOut( evt );
		}
	}
	
	/**
	 * Shows the model name and six reference parameters from the parameter database as read-only
	 * fields, which the Set Refs dialog changes.
	 */
	private static class InfoPanel extends JPanel {
		
		JLabel nameLbl;
		ParamInput[] paramFields;
		private final AppWindow window;
		
		InfoPanel(AppWindow window) {
			this.window = window;
			// The array size must match the six fields filled below, since update() refreshes
			// every entry.
			paramFields = new ParamInput[6];
			ParamDatabase pdb = window.data.pdb;
			
			Box centerBox = Box.createHorizontalBox();
			add(centerBox);
			
			centerBox.add( Box.createGlue() );
			Box fieldBox = Box.createVerticalBox();
			fieldBox.add( Box.createGlue() );
			
			nameLbl = new JLabel("Model Name = " + window.data.modelName);
			fieldBox.add(nameLbl);
			
			fieldBox.add(Box.createVerticalStrut(10));
			
			ParamInput paramInput = new ParamInput(pdb.get("Sref"));
			paramInput.setEditable(false);
			paramFields[0] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			paramInput = new ParamInput(pdb.get("cref"));
			paramInput.setEditable(false);
			paramFields[1] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			paramInput = new ParamInput(pdb.get("bref"));
			paramInput.setEditable(false);
			paramFields[2] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			paramInput = new ParamInput(pdb.get("Xmrc"));
			paramInput.setEditable(false);
			paramFields[3] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			paramInput = new ParamInput(pdb.get("Ymrc"));
			paramInput.setEditable(false);
			paramFields[4] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			paramInput = new ParamInput(pdb.get("Zmrc"));
			paramInput.setEditable(false);
			paramFields[5] = paramInput;
			fieldBox.add( paramInput );
			fieldBox.add(Box.createVerticalStrut(4));
			
			fieldBox.add( Box.createGlue() );
			centerBox.add(fieldBox);
			
			centerBox.add( Box.createGlue() );
			
			//Add a border
			setBorder(BorderFactory.createEtchedBorder());
		}
		
		/**
		 * Called by AppWindow.update(); reads the model name again through window.data, so a
		 * replaced project is shown, and asks each field to reset its text.
		 */
		public void update() {
			nameLbl.setText( "Model Name = " + window.data.modelName );
			int length = paramFields.length;
			for (int i = 0; i < length; i++) {
				paramFields[i].resetText();
			}
		}
	}
	
}
