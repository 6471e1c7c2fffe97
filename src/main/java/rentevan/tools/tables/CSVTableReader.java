package rentevan.tools.tables;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Writes tables as comma separated values: the notes one a line, then for each table, after a
 * blank line, a line with its name, a header line of its independent variable names and its name,
 * and one line a value giving the value's breakpoints then the value, the last variable varying
 * fastest.
 */
class CSVTableReader implements FTableReader {

	public void write(File file, FTableDatabase tables) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		try {
			boolean first = true;
			for (Iterator i = tables.getAllNotes().iterator(); i.hasNext(); ) {
				out.println(i.next());
				first = false;
			}
			for (Enumeration e = tables.elements(); e.hasMoreElements(); ) {
				FloatTable table = (FloatTable)e.nextElement();
				if (!first) out.println();
				first = false;
				writeTable(out, table);
			}
		} finally {
			out.close();
		}
		if (out.checkError())
			throw new IOException("Could not write " + file);
	}

	private void writeTable(PrintWriter out, FloatTable table) {
		int numDims = table.dimensions();
		out.println(table.getTableName());
		for (int i = 0; i < numDims; i++) {
			out.print(table.getIndepName(i));
			out.print(',');
		}
		out.println(table.getTableName());

		//	Step through the positions as an odometer, the last dimension fastest.
		int[] pos = new int[numDims];
		int size = table.size();
		for (int n = 0; n < size; n++) {
			for (int i = 0; i < numDims; i++) {
				out.print(table.getBreakpoint(i, pos[i]));
				out.print(',');
			}
			out.println(table.get(pos));
			for (int i = numDims-1; i >= 0; i--) {
				if (++pos[i] < table.getNumBreakpoints(i)) break;
				pos[i] = 0;
			}
		}
	}

}
