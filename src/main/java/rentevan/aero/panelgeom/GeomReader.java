package rentevan.aero.panelgeom;

import rentevan.tools.units.LengthUnit;
import rentevan.tools.units.Meters;

import java.io.IOException;
import java.io.InputStream;

/**
 * A reader of a panel geometry file format. The coordinates in the file are in the file units,
 * which the reader converts to reference units (meters).
 */
public abstract class GeomReader {

	/** The length unit of the coordinates in the file; meters unless set. */
	protected LengthUnit fileUnits = Meters.getInstance();

	/**
	 * Sets the length unit in which the file gives its coordinates.
	 *
	 * @param units	The length unit of the file.
	 */
	public void setFileUnits(LengthUnit units) {
		fileUnits = units;
	}

	/**
	 * Reads a geometry from the stream, which is left open.
	 *
	 * @param in	The stream to read the file from.
	 * @param name	The name to give the configuration read.
	 * @return The geometry read, in meters.
	 * @throws IOException when the stream cannot be read or does not hold the format.
	 */
	public abstract GeomConfig read(InputStream in, String name) throws IOException;
}
