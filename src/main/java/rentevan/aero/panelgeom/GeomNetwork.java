package rentevan.aero.panelgeom;

/**
 * A network of panels (a wing segment): a grid of points given as strings of points, the
 * coordinates indexed [string][point] in reference units (meters). The panel (i, j) is the
 * quadrilateral between strings i, i+1 and points j, j+1. Its area and unit normal come from the
 * cross product of its diagonals, (P[i+1][j+1] - P[i][j]) x (P[i][j+1] - P[i+1][j]): the area is
 * half the length of that product and the normal is the product made unit. For a wing whose
 * strings run outboard in +y and whose points run aft in +x, the normal points to -z.
 */
public class GeomNetwork implements GeomElement {

	private String name;
	private final float[][] x, y, z;

	// Panel areas and unit normal components, indexed [string][point] of the panel's first corner.
	private final float[][] area, nx, ny, nz;

	/**
	 * Creates a network from the coordinates of its points. The arrays are kept, not copied.
	 *
	 * @param x		The X coordinates, indexed [string][point].
	 * @param y		The Y coordinates, indexed [string][point].
	 * @param z		The Z coordinates, indexed [string][point].
	 * @param name	The name of this network.
	 */
	public GeomNetwork(float[][] x, float[][] y, float[][] z, String name) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.name = name;

		int ni = x.length - 1;
		int nj = x[0].length - 1;
		area = new float[ni][nj];
		nx = new float[ni][nj];
		ny = new float[ni][nj];
		nz = new float[ni][nj];
		for (int i = 0; i < ni; i++) {
			for (int j = 0; j < nj; j++) {
				// Diagonal d1 from P[i][j] to P[i+1][j+1], d2 from P[i+1][j] to P[i][j+1].
				float d1x = x[i+1][j+1] - x[i][j];
				float d1y = y[i+1][j+1] - y[i][j];
				float d1z = z[i+1][j+1] - z[i][j];
				float d2x = x[i][j+1] - x[i+1][j];
				float d2y = y[i][j+1] - y[i+1][j];
				float d2z = z[i][j+1] - z[i+1][j];

				float cx = d1y*d2z - d1z*d2y;
				float cy = d1z*d2x - d1x*d2z;
				float cz = d1x*d2y - d1y*d2x;
				float length = (float) Math.sqrt(cx*cx + cy*cy + cz*cz);

				// For a planar quadrilateral half the diagonals' cross product is its area. A
				// degenerate panel has zero length and NaN normal components.
				area[i][j] = length/2;
				nx[i][j] = cx/length;
				ny[i][j] = cy/length;
				nz[i][j] = cz/length;
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Returns the number of strings of points in this network. */
	public int getNumStrings() {
		return x.length;
	}

	/** Returns the number of points in each string. */
	public int getNumPointsPerString() {
		return x[0].length;
	}

	/** Returns the X coordinates of all points, indexed [string][point]. */
	public float[][] getAllX() {
		return x;
	}

	/** Returns the Y coordinates of all points, indexed [string][point]. */
	public float[][] getAllY() {
		return y;
	}

	/** Returns the Z coordinates of all points, indexed [string][point]. */
	public float[][] getAllZ() {
		return z;
	}

	/** Returns the area of the panel between strings i, i+1 and points j, j+1. */
	public float getArea(int i, int j) {
		return area[i][j];
	}

	/** Returns the X component of the unit normal of the panel (i, j). */
	public float getNormalX(int i, int j) {
		return nx[i][j];
	}

	/** Returns the Y component of the unit normal of the panel (i, j). */
	public float getNormalY(int i, int j) {
		return ny[i][j];
	}

	/** Returns the Z component of the unit normal of the panel (i, j). */
	public float getNormalZ(int i, int j) {
		return nz[i][j];
	}
}
