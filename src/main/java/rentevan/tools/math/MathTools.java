package rentevan.tools.math;

/**
 * Small math functions missing from java.lang.Math in older Java versions.
 */
public class MathTools {

	private MathTools() { }

	/**
	 * Returns the base 10 logarithm of x.
	 */
	public static double log10(double x) {
		return Math.log10(x);
	}

	/**
	 * Returns 10 raised to the power n (exact for n >= 0).
	 */
	public static double pow10(int n) {
		return Math.pow(10, n);
	}
}
