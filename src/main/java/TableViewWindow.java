/*
 * Shows one FloatTable as an editable grid, with one column per independent variable holding its
 * breakpoint values, then a last column of table values, and one row per stored element. The
 * nested table model turns each row number into a breakpoint index for every dimension, then reads
 * and writes through the table using two number formats. Only the value column can be edited. The
 * third entry in each menu row matches the name of a public handler below, such as handleCopy.
 * Copy and Paste go through a clipboard adapter on the grid, and Save To CSV writes this table
 * with a date note.
 */
import rentevan.swing.AppUtilities;
import rentevan.swing.DecimalField;
import rentevan.swing.TableClipboardAdapter;
import rentevan.tools.tables.FTReaderFactory;
import rentevan.tools.tables.FTableDatabase;
import rentevan.tools.tables.FTableReader;
import rentevan.tools.tables.FloatTable;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.roydesign.app.AboutJMenuItem;
import net.roydesign.app.QuitJMenuItem;

public class TableViewWindow extends JFrame {

	private static final String[][] fileMStrings = { { "New", "N", null }, { "Open...", "O", null }, { null, null, null }, { "Close", "W", "handleClose" }, { "Save", "S", null }, { "Save To CSV...", null, "handleSaveAs" } };
	private static final int kNewItem			= 0,
	kOpenItem			= 1,
	kCloseItem			= 3,
	kSaveItem			= 4,
	kSaveAsItem			= 5,
	kQuitItem			= 7;

	private static final String[][] editMStrings =  { { "Undo", "Z", null }, { null, null, null }, { "Cut", "X", null }, { "Copy", "C", "handleCopy" }, { "Paste", "V", "handlePaste" } };
	private static final int  kUndoItem				= 0,
	kCutItem				= 2,
	kCopyItem				= 3,
	kPasteItem				= 4;


	private File lastFile;
	TableClipboardAdapter clipboard;

	/**
	 * nfd formats and parses table values with at least 4 decimals, and nfi formats breakpoints
	 * with at least 2.
	 */
	NumberFormat 	nfd = NumberFormat.getInstance();
	NumberFormat	nfi = NumberFormat.getInstance();
	FloatTable table;

	private String[] names;
	/**
	 * Scratch index array shared by getValueAt and setValueAt; each call overwrites it with the
	 * indexes for the requested row.
	 */
	private int[] pos;

	private AeroLS app;

	// Constructor
	public TableViewWindow(AeroLS app, FloatTable tbl, File lastFile) throws NoSuchMethodException {

		super(tbl.toString());			//Create window titled with the table's description

		this.app = app;
		this.lastFile = lastFile;

		setResizable(true);
		nfi.setMinimumFractionDigits(2);
		nfd.setMinimumFractionDigits(4);

		table = tbl;
		int numDims = tbl.dimensions();
		// Headers: independent-variable names in dimension order, then the table name as the value
		// column's header.
		names = new String[numDims + 1];
		pos = new int[numDims];	//Position pointer

		for (int i = 0; i < numDims; i++) {
			names[i] = tbl.getIndepName(i);
		}
		names[numDims] = tbl.getTableName();

		final DecimalField decField = new DecimalField(8, nfd);
		// Returning the formatted text gives setValueAt a String it can parse with nfd.
		final DefaultCellEditor decEditor = new DefaultCellEditor(decField) {
			public Object getCellEditorValue() {
				return nfd.format(decField.getValue());
			}
		};

		// The model reads names, pos, table and both formats straight from this window, so these
		// must be set before it is used.
		TableModel dataModel = new ViewTableModel(this);

		JTable tableView = new JTable(dataModel);
		// getValueAt always returns a String, so getColumnClass reports String and this editor
		// covers every editable cell.
		tableView.setDefaultEditor(String.class, decEditor);
		tableView.setCellSelectionEnabled(true);

		clipboard = new TableClipboardAdapter(tableView);

		JScrollPane scrollpane = new JScrollPane(tableView);
		scrollpane.setPreferredSize(new Dimension(250, 300));

		Container cp = getContentPane();
		cp.add("Center", scrollpane);

		JMenuBar menuBar = createMenuBar();
		setJMenuBar(menuBar);
	}

	/**
	 * Static nested class, so it reaches the window's fields through the explicit reference.
	 */
	private static class ViewTableModel extends AbstractTableModel {

		private final TableViewWindow window;

		private ViewTableModel(TableViewWindow window) {
			this.window = window;
		}

		public int getColumnCount() {
			return window.names.length;
		}

		public int getRowCount() {
			return window.table.size();
		}

		public Object getValueAt(int row, int col) {
			String value = null;
			int numDims = window.table.dimensions();

			// Column index numDims is the value column; lower indexes are independent variables.
			if (col == numDims) {
				window.pos = tablePosition(row, numDims, window.pos);
				value = window.nfd.format( window.table.get(window.pos) );
			} else {
				int idx = indepPosition(row, col);
				value = window.nfi.format( window.table.getBreakpoint(col, idx) );
			}

			return value;
		}

		public String getColumnName(int column) {
			return window.names[column];
		}	

		public Class getColumnClass(int col) {
			return (getValueAt(0, col).getClass());
		}

		/**
		 * Breakpoint columns are read-only, so only the last column is ever edited.
		 */
		public boolean isCellEditable(int row, int col) {
			boolean value = true;
			if (col < window.table.dimensions())
				value = false;
			return value;
		}

		public void setValueAt(Object aValue, int row, int col) {
			try {
				int numDims = window.table.dimensions();
				if (col == numDims) {
					float value = window.nfd.parse((String)aValue).floatValue();
					window.pos = tablePosition(row, numDims, window.pos);
					window.table.set(window.pos, value);
				} else {
					float value = window.nfi.parse((String)aValue).floatValue();
					int idx = indepPosition(row, col);
					window.table.setBreakpoint(col, idx, value);
				}
			} catch (ParseException e) {
				// On a parse failure the table is left unchanged, and the repaint redraws the old
				// value.
				JOptionPane.showMessageDialog(window, "Illegal input, please try again.", "Parsing Error", JOptionPane.ERROR_MESSAGE);
				window.repaint();
			}
		}

		/**
		 * Splits a row into one index per dimension, with the first dimension changing slowest.
		 * With 3 and 4 breakpoints (size 12), row 7 gives numElements 4 and idx 1, leaving row 3.
		 * Then numElements becomes 1, so idx is 3, giving (1,3).
		 */
		private int[] tablePosition(int row, int numDims, int[] pos) {

			int numElements = window.table.size();
			for (int i = 0; i < numDims; i++) {
				numElements /= window.table.getNumBreakpoints(i);
				int idx = 0;
				if (numElements > 1) {
					int diff = row - numElements;
					// Finds row / numElements by repeated subtraction.
					while (diff >= 0) {
						diff = diff - numElements;
						idx++;
					}
				} else {
					idx = row;
				}
				pos[i] = idx;

				row = row - idx*numElements;
			}

			return pos;
		}

		/**
		 * Returns the breakpoint index for one column alone. denom is the product of the
		 * breakpoint counts after that dimension. offset drops the whole blocks of the previous
		 * dimension. With counts 3 and 4, row 7 gives column 0 index 7/4 = 1 and column 1 index
		 * (7-4)/1 = 3, matching tablePosition.
		 */
		private int indepPosition(int row, int dimension) {

			int numDim = window.table.dimensions();

			int denom = 1;
			for (int i = dimension+1; i < numDim; i++)
				denom *= window.table.getNumBreakpoints(i);

			int offset = 0;
			for (int i = 0; i < numDim; i++) {
				if (i == dimension-1) {
					int prod = 1;
					for (int k = i+1; k < numDim; k++)
						prod *= window.table.getNumBreakpoints(k);
					if (prod != 1) {
						offset += (row/prod)*prod;
					}
				}
			}

			int pos = (row-offset)/denom;
			return pos;
		}

	}

	//Create the menubar
	private JMenuBar createMenuBar() throws NoSuchMethodException {

		JMenuBar menuBar = new JMenuBar();

		// Any NoSuchMethodException from building the menu passes up to the constructor.
		JMenu menu = AppUtilities.buildMenu(this, "File", fileMStrings);
		menuBar.add(menu);

		//Create the global app "Quit" menu item.
		QuitJMenuItem quit = app.getQuitJMenuItem();
		// The listener is attached even when the platform supplies Quit itself.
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
		// A Help menu is added only when the platform does not already place About.
		if ( ! AboutJMenuItem.isAutomaticallyPresent() ) {
			menu = new JMenu("Help");
			menuBar.add(menu);
			menu.add(about);
		}

		return menuBar;
	}

	public void handleCopy(ActionEvent event) {
		clipboard.copy();
	}

	public void handlePaste(ActionEvent event) {
		// Any paste failure only beeps; the grid is left as the adapter left it.
		try {
			clipboard.paste();
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public void handleSaveAs(ActionEvent event) {

		FileDialog fd = new FileDialog(this, "Save data table as: ", FileDialog.SAVE);
		// The previous path is pre-filled only off macOS; with no previous file the dialog
		// suggests Untitled.csv.
		if (lastFile != null) {
			if (!AppUtilities.isMacOS())
				fd.setFile(lastFile.getPath());
		} else {
			fd.setFile("Untitled.csv");
		}
		fd.show();
		String fileName = fd.getFile();
		//If there is a filename specified then assume the user was OK with the dialog.
		//Write the file
		if (fileName != null) {
			//If the filename does not have ".CSV" at its end, then add it.
			if (!fileName.toUpperCase().endsWith(".CSV"))
				fileName = fileName + ".csv";
			// A cancelled dialog leaves fileName null, so nothing is written. A missing suffix is
			// added, so "data" becomes "data.csv".
			File theFile = new File(fd.getDirectory(), fileName);
			// Type 0 is the same code TableWindow passes when exporting CSV.
			FTableReader writer = FTReaderFactory.getInstance(0);
			// The database holds just this table, plus notes with its description and a stamp in
			// the locale's short date and default time format.
			FTableDatabase db = new FTableDatabase(table);
			db.addNote(table.toString());
			StringBuffer buffer = new StringBuffer("Date: ");
			Date theDate = new Date();
			buffer.append( DateFormat.getDateInstance(DateFormat.SHORT).format(theDate) );
			buffer.append(", ");
			buffer.append( DateFormat.getTimeInstance().format(theDate) );
			db.addNote( buffer.toString() );
			try {
				writer.write(theFile, db);
			} catch (IOException e) {
				// The error is reported in a dialog; any partly written file is left in place.
				JOptionPane.showMessageDialog(this, e.toString(), "I/O Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void handleClose(ActionEvent event) {
		// Sends a closing event so the menu item follows the same path as the window's close box,
		// including the frame's close handling and any window listeners.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

}
