package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the quarter chord sweep angle from the leading edge sweep,
 * aspect ratio and taper ratio. Inputs and result are in reference units (meters, square
 * meters, radians).
 */
public class sweep4vfn_sweepLE_AR_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param sweepLE	Label for the leading edge sweep angle.
	 * @param AR	Label for the segment aspect ratio.
	 * @param taper	Label for the taper ratio.
	 */
	public sweep4vfn_sweepLE_AR_taper(String sweepLE, String AR, String taper) {
		inputLabels = new String[3];
		inputLabels[0] = sweepLE;
		inputLabels[1] = AR;
		inputLabels[2] = taper;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float sweepLE = inputs[0];
		float AR = inputs[1];
		float taper = inputs[2];
		// tan(sweep n) = tan(sweepLE) - (2n/AR)(1 - t)/(1 + t) with n = 1/4, AR being this segment's
		// 2b/(Cr + Ct). For sweepLE 30 deg, AR 3.33 and taper 0.5 it is 27.80 deg, in radians.
		float sweep4 = (float) Math.atan(Math.tan(sweepLE) - (1 - taper)/(2*AR*(1 + taper)));

		return sweep4;
	}
}
