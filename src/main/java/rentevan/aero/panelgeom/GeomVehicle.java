package rentevan.aero.panelgeom;

import java.util.Iterator;

/**
 * A vehicle: a named list of GeomComponents, each a list of GeomNetworks. It reports the number
 * of panels of all its networks and the bounds of all their points, in reference units (meters).
 */
public class GeomVehicle extends GeomElementList {

	/**
	 * Creates an empty vehicle with the given name.
	 *
	 * @param name	The name of this vehicle.
	 */
	public GeomVehicle(String name) {
		super(name);
	}

	/** Returns an iterator over the components of this vehicle. */
	public Iterator components() {
		return iterator();
	}

	/**
	 * Returns the number of panels of this vehicle: the sum over all its networks of
	 * (strings - 1)*(points per string - 1).
	 */
	public int getNumberOfPanels() {
		int num = 0;
		for (GeomElement comp : this) {
			for (GeomElement element : (GeomComponent) comp) {
				GeomNetwork net = (GeomNetwork) element;
				num += (net.getNumStrings() - 1)*(net.getNumPointsPerString() - 1);
			}
		}
		return num;
	}

	/** Returns the smallest X of all points, or 0 for a vehicle without points. */
	public float getMinX() { return bound(0, false); }

	/** Returns the largest X of all points, or 0 for a vehicle without points. */
	public float getMaxX() { return bound(0, true); }

	/** Returns the smallest Y of all points, or 0 for a vehicle without points. */
	public float getMinY() { return bound(1, false); }

	/** Returns the largest Y of all points, or 0 for a vehicle without points. */
	public float getMaxY() { return bound(1, true); }

	/** Returns the smallest Z of all points, or 0 for a vehicle without points. */
	public float getMinZ() { return bound(2, false); }

	/** Returns the largest Z of all points, or 0 for a vehicle without points. */
	public float getMaxZ() { return bound(2, true); }

	/**
	 * Returns the smallest or largest coordinate over all points of all networks.
	 *
	 * @param axis	0 for X, 1 for Y, 2 for Z.
	 * @param max	true for the largest value, false for the smallest.
	 */
	private float bound(int axis, boolean max) {
		boolean found = false;
		float value = 0;
		for (GeomElement comp : this) {
			for (GeomElement element : (GeomComponent) comp) {
				GeomNetwork net = (GeomNetwork) element;
				float[][] arr = (axis == 0) ? net.getAllX() : (axis == 1) ? net.getAllY() : net.getAllZ();
				for (int i = 0; i < arr.length; i++) {
					for (int j = 0; j < arr[i].length; j++) {
						float v = arr[i][j];
						if (!found || (max ? v > value : v < value)) {
							value = v;
							found = true;
						}
					}
				}
			}
		}
		return value;
	}
}
