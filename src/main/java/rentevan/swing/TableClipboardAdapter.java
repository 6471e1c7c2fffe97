package rentevan.swing;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Copies the selected cells of a JTable to the system clipboard as text, with tabs between
 * cells and a line per row (as spreadsheets exchange them), and pastes such text back into the
 * table starting at the selected cell.
 */
public class TableClipboardAdapter {

	private JTable table;

	public TableClipboardAdapter(JTable table) {
		this.table = table;
		//	The table's own copy and paste keys (ctrl+C, ctrl+V) would otherwise take the key
		//	before the Edit menu's accelerators, and the table's own paste does nothing.
		table.getActionMap().put("copy", new AbstractAction() {
			public void actionPerformed(ActionEvent e) { copy(); }
		});
		table.getActionMap().put("paste", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
					paste();
				} catch (Exception ex) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		});
	}

	/**	Puts the selected block of cells on the system clipboard.	**/
	public void copy() {
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		if (rows.length < 1 || cols.length < 1) return;

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < cols.length; j++) {
				if (j > 0) buffer.append('\t');
				Object value = table.getValueAt(rows[i], cols[j]);
				if (value != null) buffer.append(value);
			}
			buffer.append('\n');
		}
		StringSelection selection = new StringSelection(buffer.toString());
		getClipboard().setContents(selection, selection);
	}

	/**
	 * Sets the cells from the clipboard's text, the first at the selected cell (the top left one
	 * of a selected block), through the table's setValueAt.  Cells that would fall outside the
	 * table are dropped.
	 */
	public void paste() throws UnsupportedFlavorException, IOException {
		int startRow = table.getSelectedRow();
		int startCol = table.getSelectedColumn();
		if (startRow < 0 || startCol < 0) return;

		String text = (String)getClipboard().getData(DataFlavor.stringFlavor);
		String[] lines = text.split("\r?\n|\r");
		int numRows = table.getRowCount();
		int numCols = table.getColumnCount();
		for (int i = 0; i < lines.length && startRow + i < numRows; i++) {
			String[] cells = lines[i].split("\t", -1);
			for (int j = 0; j < cells.length && startCol + j < numCols; j++)
				table.setValueAt(cells[j], startRow + i, startCol + j);
		}
		table.repaint();
	}

	private Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

}
