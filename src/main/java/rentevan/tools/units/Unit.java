package rentevan.tools.units;

/**
 * A unit of measure. Every unit converts by a plain factor to the reference unit (RU) of its
 * family: meters for length, square meters for area and radians for angles.
 */
public abstract class Unit {

	private final String name;
	private final String symbol;
	private final double factor;	// Reference units in one of this unit.

	/**
	 * @param name		A word for choice lists, such as "feet".
	 * @param symbol	The short symbol shown beside a field, such as "ft".
	 * @param factor	The number of reference units in one of this unit.
	 */
	protected Unit(String name, String symbol, double factor) {
		this.name = name;
		this.symbol = symbol;
		this.factor = factor;
	}

	/** Returns a word naming this unit, e.g. "feet". */
	public String getName() { return name; }

	/** Returns the short symbol of this unit, e.g. "ft". */
	public String toString() { return symbol; }

	/** Converts a value in this unit to the reference unit. */
	public double convertToRef(double value) { return value*factor; }

	/** Converts a value in the reference unit to this unit. */
	public double convertFromRef(double value) { return value/factor; }

	/**
	 * Returns true when the given unit measures the same kind of quantity as this one; each
	 * family is one direct subclass of Unit.
	 */
	public boolean isSameFamily(Unit other) {
		return other != null && family(other.getClass()) == family(getClass());
	}

	private static Class family(Class c) {
		while (c.getSuperclass() != Unit.class) c = c.getSuperclass();
		return c;
	}
}
