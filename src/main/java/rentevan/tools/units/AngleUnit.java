package rentevan.tools.units;

/**
 * The family of units for angles, in reference units of radians.
 */
public abstract class AngleUnit extends Unit {

	protected AngleUnit(String name, String symbol, double factor) {
		super(name, symbol, factor);
	}
}
