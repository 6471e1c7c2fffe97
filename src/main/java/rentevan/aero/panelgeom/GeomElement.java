package rentevan.aero.panelgeom;

/**
 * A named piece of a panel geometry: a network of points, or a list of such pieces (a component,
 * a vehicle, a configuration).
 */
public interface GeomElement {

	/** Returns the name of this element. */
	String getName();

	/** Sets the name of this element. */
	void setName(String name);
}
