package rentevan.pmethods.winggeom;

import rentevan.tools.ParamTools.ParamMethod;

/**
 * A method class for computing the root chord from the mean aerodynamic chord and taper ratio.
 * Inputs and result are in reference units (meters, square meters, radians).
 */
public class Crfn_Cbar_taper extends ParamMethod {

	/**
	 * Initializes the list of input parameter labels, in the order calc reads them.
	 *
	 * @param Cbar	Label for the mean aerodynamic chord.
	 * @param taper	Label for the taper ratio.
	 */
	public Crfn_Cbar_taper(String Cbar, String taper) {
		inputLabels = new String[2];
		inputLabels[0] = Cbar;
		inputLabels[1] = taper;
	}

	/**
	 * Calculates the value of the parameter this method is associated with.
	 *
	 * @param inputs	The values of the input parameters, in the order of the labels.
	 * @return The value of the parameter.
	 */
	public float calc(float[] inputs) {
		float Cbar = inputs[0];
		float taper = inputs[1];
		// MAC = (2/3) Cr (1 + t + t*t)/(1 + t), solved for Cr. For MAC 3.111 and taper 0.5, Cr is 4.
		float Cr = 1.5f*Cbar*(1 + taper)/(1 + taper + taper*taper);

		return Cr;
	}
}
