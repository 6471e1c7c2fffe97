package rentevan.tools.tables;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Writes tables in the FDA text table format: each line of each note prefixed by "# ", then for
 * each table, after a blank line: its name; its number of dimensions; for each independent
 * variable its name, its breakpoint count and its breakpoints (on one line, separated by spaces);
 * then its values in row order (last variable fastest), one line for each run of the last
 * variable's breakpoints.
 */
class FDATableReader implements FTableReader {

	public void write(File file, FTableDatabase tables) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		try {
			for (Iterator i = tables.getAllNotes().iterator(); i.hasNext(); ) {
				String[] lines = String.valueOf(i.next()).split("\r?\n|\r");
				for (int k = 0; k < lines.length; k++)
					out.println("# " + lines[k]);
			}
			for (Enumeration e = tables.elements(); e.hasMoreElements(); ) {
				out.println();
				writeTable(out, (FloatTable)e.nextElement());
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
		out.println(numDims);
		for (int i = 0; i < numDims; i++) {
			out.println(table.getIndepName(i));
			out.println(table.getNumBreakpoints(i));
			writeLine(out, table.getBreakpoints(i), 0, table.getNumBreakpoints(i));
		}

		int size = table.size();
		int runLength = table.getNumBreakpoints(numDims-1);
		float[] values = table.getValues();
		for (int start = 0; start < size; start += runLength)
			writeLine(out, values, start, runLength);
	}

	private void writeLine(PrintWriter out, float[] data, int start, int length) {
		for (int i = 0; i < length; i++) {
			if (i > 0) out.print(' ');
			out.print(data[start + i]);
		}
		out.println();
	}

}
