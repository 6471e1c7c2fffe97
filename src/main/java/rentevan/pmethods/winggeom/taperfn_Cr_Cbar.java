package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the taper ratio from the root chord and the mean aerodynamic
 * chord. Inputs and result are in reference units (meters, square meters, radians).
 */
public class taperfn_Cr_Cbar extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param Cr	Label for the root chord.
	 * @param Cbar	Label for the mean aerodynamic chord.
	 */
	public taperfn_Cr_Cbar(String Cr, String Cbar) {
		inputLabels = new String[2];
		inputLabels[0] = Cr;
		inputLabels[1] = Cbar;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float Cr = inputs[0];
		float Cbar = inputs[1];
		// With r = 3 MAC/(2 Cr), the MAC relation becomes t*t + (1 - r) t + (1 - r) = 0. The product
		// of its roots is 1 - r, so for MAC/Cr from 2/3 (taper 0) to 1 (taper 1), i.e. r from 1 to
		// 1.5, one root is negative and the larger one lies in 0..1. For Cr 4 and MAC 3.111 it is 0.5.
		// An r below 1 has no real root and gives NaN.
		double r = 1.5*Cbar/Cr;
		float taper = (float) ((r - 1 + Math.sqrt((r - 1)*(r + 3)))/2);

		return taper;
	}
}
