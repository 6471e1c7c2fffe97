import rentevan.io.MacOSTypeFilter;
import rentevan.swing.AppUtilities;
import rentevan.tools.tables.FTReaderFactory;
import rentevan.tools.tables.FTableDatabase;
import rentevan.tools.tables.FTableReader;
import rentevan.tools.tables.FloatTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

public class TableWindow extends JFrame {

	/**
	 * Each row is label, shortcut key and handler method name; an all-null row is a separator and
	 * named handlers must exist as public methods here.
	 */
	private static final String[][] fileMStrings = { { "New", null, null }, { "Open...", null, null }, { null, null, null }, { "Close", "W", "handleClose" }, { "Save", null, null }, { "Save To CSV...", null, "handleSaveToCSV" }, { "Save To FDA...", null, "handleSaveToFDA" }  };

	private static final String[][] editMStrings =  { { "Undo", "Z", null }, { null, null, null }, { "Cut", "X", null }, { "Copy", "C", null }, { "Paste", "V", null } };

	//Private class fields
	private JButton removeButton = new JButton("Remove");
	private JButton viewButton = new JButton("View");
	private JButton lookupButton = new JButton("Lookup");
	private JButton plotButton = new JButton("Plot");

	private MacOSTypeFilter fnFilter = new MacOSTypeFilter();

	private JList tableList = null;

	private DefaultListModel listModel;

	private FTableDatabase allTables = null;

	private File lastFile;			//Last file reference (or null if none).

	//Reference to the main program listening to this window.
	private final AeroLS app;


	//Constructor
	public TableWindow(AeroLS app, String name, FTableDatabase tdb) throws NoSuchMethodException {
		super(name);			//Create window with name for the title bar

		//Set the allTables field to the FTableDatabase holding the tables
		//  to display in this window.
		allTables = tdb;
		// The save dialogs list only .fda and .csv files.
		fnFilter.addSuffix("fda");
		fnFilter.addSuffix("csv");
		// Closing disposes this window rather than only hiding it.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setResizable(true);

		this.app = app;

		//Create the buttons
		ButtonL theBL = new ButtonL();

		removeButton.setAlignmentX(0.5f);
		removeButton.addActionListener(theBL);
		// The action command must match a string tested in ButtonL.
		removeButton.setActionCommand("Remove");
		removeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		removeButton.setToolTipText("Removes the selected tables");

		plotButton.setAlignmentX(0.5f);
		plotButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		plotButton.setToolTipText("Creates plots of the selected tables");
		plotButton.addActionListener(theBL);
		plotButton.setActionCommand("Plot");

		lookupButton.setAlignmentX(0.5f);
		lookupButton.addActionListener(theBL);
		lookupButton.setActionCommand("Lookup");
		lookupButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lookupButton.setToolTipText("Lookup values in the selected tables");

		viewButton.setAlignmentX(0.5f);
		viewButton.addActionListener(theBL);
		viewButton.setActionCommand("View");
		viewButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		viewButton.setToolTipText("View the data in tabular form");

		//Create the box to hold the buttons
		Box buttonBox = Box.createVerticalBox();

		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(viewButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(lookupButton);
		buttonBox.add(Box.createVerticalStrut(6));
		buttonBox.add(plotButton);
		// Glue pushes Remove to the bottom, apart from the other buttons.
		buttonBox.add(Box.createGlue());
		buttonBox.add(removeButton);
		buttonBox.add(Box.createVerticalStrut(20));

		//Create the list of table names in my list model
		listModel = new DefaultListModel();
		tableList = new JList(listModel);

		// A prototype value fixes the cell size without measuring every table name.
		tableList.setPrototypeCellValue("A Table Entry Size");

		// Several tables may be selected; View, Lookup, Plot and Remove act on each one.
		tableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		//Create a scroll pane and place the table list inside it with
		//  vertical bar always visible.
		JScrollPane listScrollPane = new JScrollPane(tableList);
		listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		//Fill the list model with the names of the tables in the database.
		Enumeration e = tdb.elements();
		while (e.hasMoreElements()) {
			FloatTable table = (FloatTable)e.nextElement();
			listModel.addElement( table.getTableName() );
		}

		//Now let's set this up with swing
		JPanel contentPanel = new JPanel(new BorderLayout());
		getContentPane().add(contentPanel);

		//Create the prompt label
		JLabel label = new JLabel("Select a table from the list:");
		JPanel panel = new JPanel();
		panel.add(label);
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));

		//Add the prompt label at the top, and lay out the list and button box
		contentPanel.add("North", panel);
		contentPanel.add("Center", listScrollPane);
		contentPanel.add("East", buttonBox);

		JMenuBar menuBar = createMenuBar();
		setJMenuBar(menuBar);
	}

	//Create the menubar
	private JMenuBar createMenuBar() throws NoSuchMethodException {

		JMenuBar menuBar = new JMenuBar();

		JMenu menu = AppUtilities.buildMenu(this, "File", fileMStrings);
		menuBar.add(menu);

		//Create the global app "Quit" menu item.
		QuitJMenuItem quit = app.getQuitJMenuItem();
		quit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {app.handleQuit(e);}
		});
		if (!QuitJMenuItem.isAutomaticallyPresent()) {
			menu.addSeparator();
			menu.add(quit);
		}

		//Create the "Edit" menu.
		menu = AppUtilities.buildMenu(this, "Edit", editMStrings);
		menuBar.add(menu);

		//Create the global app "Window" menu.
		menu = app.newWindowsMenu("Windows");
		menuBar.add(menu);

		//Create the global app "About" menu item.
		AboutJMenuItem about = app.createAboutMenuItem();
		if ( ! AboutJMenuItem.isAutomaticallyPresent() ) {
			menu = new JMenu("Help");
			menuBar.add(menu);
			menu.add(about);
		}

		return menuBar;
	}

	public void handleSaveToCSV(ActionEvent event) {

		// allTables is null once every table has been removed, so there is nothing to save.
		if (allTables == null) return;

		Object[] selection = tableList.getSelectedValues();

		// getSelectedValues gives an empty array when nothing is selected.
		if (selection.length < 1) return;

		FileDialog fd = new FileDialog(this, "Save data file as: ", FileDialog.SAVE);
		// Outside macOS a previous save supplies the default name; with no previous save the
		// dialog starts with a placeholder name.
		if (lastFile != null) {
			if (!AppUtilities.isMacOS())
				fd.setFile(lastFile.getPath());
		} else {
			fd.setFile("Untitled.csv");
		}
		fd.setFilenameFilter(fnFilter);
		fd.show();
		String fileName = fd.getFile();

		//If there is a filename specified then assume the user was OK with the
		//dialog.  Write the file
		if (fileName != null) {
			//if the filename does not have ".csv" at its end, then add it.
			if (!fileName.toLowerCase().endsWith(".csv"))
				fileName = fileName + ".csv";
			// The extension check ignores case, so a name already ending in ".CSV" is kept as is.
			File theFile = new File(fd.getDirectory(), fileName);
			exportFile(theFile, selection, 0);
			// Later save dialogs in this window, and view windows opened afterwards, start from
			// this file.
			lastFile = theFile;
		}
	}

	// Handle saving the selected tables to an FDA file.
	public void handleSaveToFDA(ActionEvent event) {
		//Do not do anything if there are no tables loaded
		if (allTables == null) return;

		Object[] selection = tableList.getSelectedValues();

		if (selection.length < 1) return;

		FileDialog fd = new FileDialog(this, "Save data file as: ", FileDialog.SAVE);
		if (lastFile != null) {
			if (!AppUtilities.isMacOS())
				fd.setFile(lastFile.getPath());
		} else {
			fd.setFile("Untitled.fda");
		}
		fd.setFilenameFilter(fnFilter);
		fd.show();
		String fileName = fd.getFile();

		//If there is a filename specified then assume the user was OK with the
		//dialog.  Write the file
		if (fileName != null) {
			//if the filename does not have ".fda" at its end, then add it.
			if (!fileName.toLowerCase().endsWith(".fda"))
				fileName = fileName + ".fda";
			// The extension check ignores case, so a name already ending in ".FDA" is kept as is.
			File theFile = new File(fd.getDirectory(), fileName);
			exportFile(theFile, selection, 1);
			lastFile = theFile;
		}
	}

	/**
	 * Writes the selected tables, with every note of the full database, to theFile. type picks the
	 * writer: 0 for CSV, 1 for FDA, as passed by the two save handlers. On an I/O or index error
	 * the partly written file is deleted before the message is shown.
	 */
	private void exportFile(File theFile, Object[] selection, int type) {

		FTableDatabase theTables = new FTableDatabase();
		int length = selection.length;
		for (int i = 0; i < length; i++) {
			// List entries are table names and serve as keys into allTables.
			theTables.put( allTables.get((String)selection[i]) );
		}
		theTables.addAllNotes( allTables.getAllNotes() );

		try {
			FTableReader treader = FTReaderFactory.getInstance(type);
			treader.write(theFile, theTables);
		} catch (IOException e) {
			theFile.delete();
			JOptionPane.showMessageDialog(this, e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
		} catch (ArrayIndexOutOfBoundsException e) {
			theFile.delete();
			JOptionPane.showMessageDialog(this, e.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	//Method that handles the removal operation
	private void handleRemove() {

		//If there is nothing selected in the list, do not do anything
		if (tableList.isSelectionEmpty()) return;

		Object[] selection = tableList.getSelectedValues();
		int length = selection.length;
		StringBuffer buffer =
		new StringBuffer("Are you sure you want to remove these tables?\n    ");
		for (int i=0; i<length; i++) {
			buffer.append((String)selection[i]);
			if (i < length-1)
				buffer.append(", ");
		}
		// The confirmation lists every selected name, comma separated.
		int result = JOptionPane.showConfirmDialog(this,
		buffer.toString(),
		"Warning",
		JOptionPane.YES_NO_OPTION,
		JOptionPane.WARNING_MESSAGE);
		// Each name is removed from both the database and the list model so the two stay in step.
		if (result == JOptionPane.YES_OPTION) {
			for (int i=0; i<length; i++) {
				String table = (String)selection[i];
				allTables.remove(table);
				listModel.removeElement(table);
			}
			//With every table removed there is nothing left to save.
			if (allTables.size() == 0)
				allTables = null;

			//Clear the selection
			tableList.clearSelection();

			//Refresh the table list so the one removed actually goes away.
			repaint();
		}
	}

	private void handleView() {

		//If there is nothing selected in the list, do not do anything
		if (tableList.isSelectionEmpty()) return;

		try {
			Object[] selection = tableList.getSelectedValues();
			int length = selection.length;
			for (int i=0; i<length; i++) {
				FloatTable theTable = allTables.get((String)selection[i]);

				// Each selected table gets its own window, registered with app; the view window
				// receives lastFile for its own save dialog.
				TableViewWindow viewWindow = new TableViewWindow(app, theTable, lastFile);
				// Pack first so positionWindow works with the final size.
				viewWindow.pack();
				AppUtilities.positionWindow(viewWindow, viewWindow.getWidth(), viewWindow.getHeight());
				viewWindow.show();
				app.addWindow(viewWindow);
			}

		} catch (NoSuchMethodException e) {
			// Should never happen!
			System.err.println("Menu action listener method not found!");
			e.printStackTrace();
		}

	}

	private void handleLookup() {

		//If there is nothing selected in the list, do not do anything
		if (tableList.isSelectionEmpty()) return;

		try {
			Object[] selection = tableList.getSelectedValues();
			int length = selection.length;
			for (int i=0; i<length; i++) {
				FloatTable theTable = allTables.get((String)selection[i]);

				// One lookup window per selected table, each registered with app.
				LookupWindow lookup = new LookupWindow(app, theTable);
				lookup.pack();
				AppUtilities.positionWindow(lookup, lookup.getWidth(), lookup.getHeight());
				lookup.show();
				app.addWindow(lookup);
			}

		} catch (NoSuchMethodException e) {
			// Should never happen!
			System.err.println("Menu action listener method not found!");
			e.printStackTrace();
		}

	}

	private void handlePlot() {

		//If there is nothing selected in the list, do not do anything
		if (tableList.isSelectionEmpty()) return;

		try {
			Object[] selection = tableList.getSelectedValues();
			int length = selection.length;
			for (int i=0; i<length; i++) {
				FloatTable theTable = allTables.get((String)selection[i]);

				// One plot window per selected table, each registered with app.
				TablePlotWindow plot = new TablePlotWindow(app, theTable);
				AppUtilities.positionWindow(plot, plot.getWidth(), plot.getHeight());
				plot.show();
				app.addWindow(plot);
			}

		} catch (NoSuchMethodException e) {
			// Should never happen!
			System.err.println("Menu action listener method not found!");
			e.printStackTrace();
		}
	}

	public void handleClose(ActionEvent event) {
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * Routes button clicks by action command; an unmatched command does nothing.
	 */
	private class ButtonL implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			String cmd = evt.getActionCommand();

			if (cmd.equals("Remove")) {
				handleRemove();
			} else if (cmd.equals("Lookup")) {
				handleLookup();
			} else if (cmd.equals("View")) {
				handleView();
			} else if (cmd.equals("Plot")) {
				handlePlot();
			}
		}
	}

}
