package rentevan.aero.panelgeom;

/**
 * A geometry configuration: a named list of GeomVehicles, as a GeomReader returns it.
 */
public class GeomConfig extends GeomElementList {

	/**
	 * Creates an empty configuration with the given name.
	 *
	 * @param name	The name of this configuration.
	 */
	public GeomConfig(String name) {
		super(name);
	}
}
