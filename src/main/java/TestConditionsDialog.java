/*
 * Edits the breakpoint lists of the project's independent variables and the sideslip angle, then
 * writes them back into the project data. The constructor copies each float array in
 * pdata.testConditions into a per-column list of Floats, and the table model reads and changes
 * those lists directly. Done rebuilds the arrays from the lists and stores the sideslip input in
 * pdata.beta. Cancel and window closing both go through performEscapeAction, which only hides and
 * disposes, so the edits are dropped.
 */
import rentevan.swing.DecimalField;
import rentevan.swing.EscapeJDialog;
import rentevan.tools.ParamTools.Param;
import rentevan.tools.ParamTools.ParamInput;
import rentevan.tools.units.CannotConvertException;
import rentevan.tools.units.Degrees;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class TestConditionsDialog extends EscapeJDialog {

	/**
	 * Column i of the table shows BPlists[i], in the same order as pdata.indepNames; the lists may
	 * differ in length.
	 */
	ArrayList[] BPlists = {new ArrayList(), new ArrayList()};
	
	private ProjectData pdata;

	/**
	 * Index of the column named "Mach", used to reject supersonic values; stays 0 when no name
	 * equals "Mach".
	 */
	private int machColumn;
	
	private JTable table;

	private BPTableModel tableModel;
	
	ParamInput betaInput;
	
	public TestConditionsDialog(JFrame parent, String title, ProjectData pdata) {
		super(parent, title);

		this.pdata = pdata;
		
		//Convert the data from a Hashtable into an ArrayList for managments.
		Hashtable tc = pdata.testConditions;
		String[] columnNames = pdata.indepNames;
		int numLists = columnNames.length;
		for (int i = 0; i < numLists; ++i) {
			String key = columnNames[i];
			if(key.equals("Mach")) machColumn = i;
			// Every name in indepNames must map to a float array, or bp.length throws on the null.
			float[] bp = (float[]) tc.get(key);
			int length = bp.length;
			for (int j = 0; j < length; ++j) BPlists[i].add(new Float(bp[j]));
		}
		
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		
		JPanel instructions = new JPanel(new BorderLayout());
		instructions.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		cp.add("North", instructions);
		JLabel label = new JLabel("Input breakpoints for Mach number and angle of attack.");
		instructions.add("North", label);		
		label = new JLabel("Each AOA is calculated at all Mach breakpoints.");
		instructions.add("South", label);		
		
		JPanel inputs = new JPanel(new BorderLayout());
		cp.add("Center", inputs);		
		
		//Create an editable table of values...
		tableModel = new BPTableModel(this);
		DecimalField decField = new DecimalField(7, NumberFormat.getInstance());
		// Returns a Float rather than text, so setValueAt receives the parsed number from existing
		// cells.
		final DefaultCellEditor decEditor = new DefaultCellEditor(decField) {
			public Object getCellEditorValue() {
				return new Float(decField.getValue());
			}			
		};
		table = new JTable(tableModel) {
			public TableCellEditor getCellEditor(int row, int column) {
				// Only rows that already hold a value get the decimal editor; for a column of 3
				// values, rows 0 to 2 use it and row 3 uses the default editor, whose value
				// arrives as a String.
				if (row < BPlists[column].size()) return decEditor;
				else return super.getCellEditor(row, column);
			}
		};
		table.setPreferredScrollableViewportSize(new Dimension(100, 150));
		table.setCellSelectionEnabled(true);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		inputs.add("Center", scrollPane);
		
		Box box = Box.createHorizontalBox();
		inputs.add("North", box);
		
		JButton button = new JButton("Insert");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tableModel.insertCell();
			}
		});
		box.add(button);
		
		box.add(Box.createHorizontalStrut(6));
		
		button = new JButton("Delete");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tableModel.deleteCell();
			}
		});
		box.add(button);
		
		box.add(Box.createGlue());

		JPanel scalars = new JPanel();
		scalars.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		inputs.add("South", scalars);
		
		//Sideslip angle...
		box = Box.createHorizontalBox();
		scalars.add(box);
		
		box.add(Box.createGlue());
		
		try {
			Param aParam = new Param("Sideslip", pdata.beta, Degrees.getInstance());
			aParam.setAvailUnits(ParamNames.angularUnits);
			betaInput = new ParamInput(aParam);
			box.add(betaInput);
			box.add(Box.createGlue());
		} catch (CannotConvertException e) {
			e.printStackTrace();
		}
		
		//Add a cancel and done button to the bottom of the panel...
		box = Box.createHorizontalBox();
		box.add(Box.createGlue());
		final JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TestConditionsDialog.this.performEscapeAction(null);
			}
		});
		box.add(cancelBtn);
		box.add(Box.createHorizontalStrut(40));
		final JButton okayBtn = new JButton("Done");
		okayBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleDone();
			}
		});
		box.add(okayBtn);
		box.add(Box.createHorizontalStrut(20));
		cp.add("South", box);

		// Add a window listener to handle the window closing...
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				handleWindowClosing(e);
			}
		});
	}
	
	//Update the test conditions in the project data and close the dialog...
	private void handleDone() {
		// Values are written back in table order with no sorting, each list replacing its array
		// under the same name.
		int numLists = pdata.indepNames.length;
		for (int j = 0; j < numLists; ++j) {
			int length = BPlists[j].size();
			float[] bp = new float[length];
			for (int i = 0; i < length; ++i) {
				bp[i] = ((Float) BPlists[j].get(i)).floatValue();
			}
			pdata.testConditions.put(pdata.indepNames[j], bp);
		}
		Degrees deg = Degrees.getInstance();
		// The input's reference-unit value is converted to degrees, matching the Degrees unit the
		// Param was built with.
		pdata.beta = (float) deg.convertFromRef(betaInput.getValueRU());
			
		setVisible(false);
		dispose();
	}
	
    // Called when the window is to be closed...
    public synchronized void handleWindowClosing(final WindowEvent e) {
        performEscapeAction(null);
    }
    
	/**
	 * Overridden to handle ESCAPE key being pressed...
	 */
	protected void performEscapeAction(final KeyEvent e) {
		setVisible(false);
		dispose();
	}
	
	private static class BPTableModel extends AbstractTableModel {
		
		private final TestConditionsDialog dialog;
		
		private BPTableModel(TestConditionsDialog dialog) {
			this.dialog = dialog;
		}
		
        public String getColumnName(int col) { return dialog.pdata.indepNames[col]; }
        /**
         * One row more than the longest list, leaving an empty row for appending; lists of 4 and 6
         * give 7 rows, and the shorter column shows blanks in rows 4 to 6.
         */
        public int getRowCount() { 
        	int max = 0;
        	int numLists = dialog.BPlists.length;
    		for (int i = 0; i < numLists; ++i) max = Math.max(max, dialog.BPlists[i].size());
        	return max + 1;
        }
        public int getColumnCount() { return dialog.pdata.indepNames.length; }
        public Object getValueAt(int row, int col) {
        	Object value = "";
            // Cells past the end of a column's list show an empty string.
            if (row < dialog.BPlists[col].size())  value = dialog.BPlists[col].get(row);
        	return value;
        }
        public boolean isCellEditable(int row, int col) { return true; }
        public void setValueAt(final Object value, int row, int col) {
			try {	
				//Get the new Breakpoint from the user input...
				Float data = null;
				// A value that is neither a Float nor a String fails the cast and is reported by
				// the catch below.
				if(value instanceof Float) data = (Float) value;
                else data = new Float((String) value);
                // The cell editor hands back NaN for text that is no number.
                if (data.isNaN()) throw new NumberFormatException();
                
                //Cannot allow supersonic test data for Mach number...
                if(col == dialog.machColumn && data.floatValue() >= 1.0f) {
                	String message = "Mach number must be subsonic!";
                    JOptionPane.showMessageDialog(dialog, message, "Input Error", 
                    									JOptionPane.ERROR_MESSAGE);
        			return;
                }
                
                //Update the data...
                if (row < dialog.BPlists[col].size()) {
                	dialog.BPlists[col].remove(row);
                	dialog.BPlists[col].add(row, data);
                } else {
                	dialog.BPlists[col].add(data);
                	row = dialog.BPlists[col].size()-1;
                }
    			fireTableCellUpdated(row, col);
			} catch (final Exception e) {
				String message = "Invalid input, please try again.";
                JOptionPane.showMessageDialog(dialog, message, "Input Error", 
                									JOptionPane.ERROR_MESSAGE);	        			
	            dialog.table.repaint();
			}
		}
		
		public void deleteCell() {
			int row = dialog.table.getSelectedRow();
			int col = dialog.table.getSelectedColumn();
			// Only an existing value is removed; later values in that column move up one row and
			// other columns are unaffected.
			if (row > -1 && col > -1 && row < dialog.BPlists[col].size()) {
				dialog.BPlists[col].remove(row);
				fireTableDataChanged();
			}
		}		
	
		public void insertCell() {
			int row = dialog.table.getSelectedRow();
			int col = dialog.table.getSelectedColumn();
			// Using <= allows inserting at the first blank row, which appends a 0 to the column.
			if (row > -1 && col > -1 && row <= dialog.BPlists[col].size()) {
				dialog.BPlists[col].add(row, new Float(0f));
		        fireTableDataChanged();
				// After the data change, the lead selection and the editing row and column are
				// pointed at the new cell.
				ListSelectionModel sel = dialog.table.getSelectionModel();
				sel.setLeadSelectionIndex(row);
				dialog.table.setEditingRow(row);
				dialog.table.setEditingColumn(col);				
			}
		}		
	
	}

}
