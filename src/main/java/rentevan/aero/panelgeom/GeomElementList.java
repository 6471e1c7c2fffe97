package rentevan.aero.panelgeom;

import java.util.ArrayList;

/**
 * A named geometry element that is itself a list of geometry elements, such as a component (a
 * list of networks) or a vehicle (a list of components).
 */
public class GeomElementList extends ArrayList<GeomElement> implements GeomElement {

	private String name;

	/**
	 * Creates an empty list with the given name.
	 *
	 * @param name	The name of this list.
	 */
	public GeomElementList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
