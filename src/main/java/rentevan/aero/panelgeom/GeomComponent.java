package rentevan.aero.panelgeom;

import java.util.Iterator;

/**
 * A component of a vehicle (a wing, a tail, ...): a named list of GeomNetwork segments.
 */
public class GeomComponent extends GeomElementList {

	/**
	 * Creates an empty component with the given name.
	 *
	 * @param name	The name of this component.
	 */
	public GeomComponent(String name) {
		super(name);
	}

	/** Returns an iterator over the networks of this component. */
	public Iterator networks() {
		return iterator();
	}
}
