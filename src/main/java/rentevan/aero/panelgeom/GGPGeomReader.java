package rentevan.aero.panelgeom;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Reads a GGP geometry file, a format used with the PANAIR and TRANAIR panel codes, into one
 * component of one vehicle. The layout read:
 * <pre>
 *   title line
 *   then for each network, until the end of the file:
 *     network name line
 *     number of strings, number of points per string
 *     the names of the parameters given for each point, e.g. "X Y Z" or "ID X Y Z CP"
 *     one line per point, its parameters in that order, the points of string 1, then string 2, ...
 * </pre>
 * Values and names are separated by spaces or tabs, and blank lines after the title are skipped.
 * Only the parameters named X, Y and Z (in any case) are read; the others are skipped. The
 * parameter line of the first network gives the layout of every network; the parameter lines of
 * later networks are passed over. Coordinates are converted from the file units to meters.
 */
public class GGPGeomReader extends GeomReader {

	/**
	 * Reads the networks of a GGP file from the stream, which is left open.
	 *
	 * @param in	The stream to read the file from.
	 * @param name	The name given to the configuration, its vehicle and its component.
	 * @return A configuration of one vehicle holding one component with every network read.
	 * @throws IOException when the stream cannot be read or does not follow the layout.
	 */
	public GeomConfig read(InputStream in, String name) throws IOException {
		LineNumberReader reader = new LineNumberReader(new InputStreamReader(in));

		GeomConfig config = new GeomConfig(name);
		GeomVehicle vehicle = new GeomVehicle(name);
		config.add(vehicle);
		GeomComponent comp = new GeomComponent(name);
		vehicle.add(comp);

		// The title line.
		reader.readLine();

		// Column of X, Y and Z on a point line, and the number of columns, from the first network.
		int ix = -1, iy = -1, iz = -1;
		int numParams = 0;

		String netName;
		while ((netName = nextLine(reader, false)) != null) {
			String[] tokens = split(nextLine(reader, true));
			int numStrings = parseInt(tokens, 0, reader);
			int numPoints = parseInt(tokens, 1, reader);

			String[] params = split(nextLine(reader, true));
			if (comp.size() == 0) {
				numParams = params.length;
				for (int k = 0; k < numParams; k++) {
					if (params[k].equalsIgnoreCase("X")) ix = k;
					else if (params[k].equalsIgnoreCase("Y")) iy = k;
					else if (params[k].equalsIgnoreCase("Z")) iz = k;
				}
				if (ix < 0 || iy < 0 || iz < 0)
					throw new IOException("The parameters on line #" + reader.getLineNumber()
						+ " do not name X, Y and Z.");
			}

			float[][] x = new float[numStrings][numPoints];
			float[][] y = new float[numStrings][numPoints];
			float[][] z = new float[numStrings][numPoints];
			for (int i = 0; i < numStrings; i++) {
				for (int j = 0; j < numPoints; j++) {
					tokens = split(nextLine(reader, true));
					if (tokens.length < numParams)
						throw new IOException("Too few values on line #" + reader.getLineNumber() + ".");
					x[i][j] = (float) fileUnits.convertToRef(parseFloat(tokens, ix, reader));
					y[i][j] = (float) fileUnits.convertToRef(parseFloat(tokens, iy, reader));
					z[i][j] = (float) fileUnits.convertToRef(parseFloat(tokens, iz, reader));
				}
			}

			comp.add(new GeomNetwork(x, y, z, netName.trim()));
		}

		return config;
	}

	/**
	 * Returns the next line that is not blank, or null at the end of the file when that is
	 * allowed.
	 */
	private static String nextLine(LineNumberReader reader, boolean required) throws IOException {
		String line;
		do {
			line = reader.readLine();
		} while (line != null && line.trim().length() == 0);
		if (line == null && required)
			throw new IOException("Unexpected end of file after line #" + reader.getLineNumber() + ".");
		return line;
	}

	/** Splits a line into its values or names. */
	private static String[] split(String line) {
		return line.trim().split("\\s+");
	}

	/** Returns the value at the given index, or throws naming the line. */
	private static float parseFloat(String[] tokens, int idx, LineNumberReader reader)
			throws IOException {
		try {
			return Float.parseFloat(tokens[idx]);
		} catch (NumberFormatException e) {
			throw new IOException("Parsing error on line #" + reader.getLineNumber() + ".");
		}
	}

	/** Returns the count at the given index, or throws naming the line. */
	private static int parseInt(String[] tokens, int idx, LineNumberReader reader)
			throws IOException {
		try {
			return Integer.parseInt(tokens[idx]);
		} catch (RuntimeException e) {
			// A missing count (index out of bounds) or one that is not an integer.
			throw new IOException("Parsing error on line #" + reader.getLineNumber() + ".");
		}
	}
}
