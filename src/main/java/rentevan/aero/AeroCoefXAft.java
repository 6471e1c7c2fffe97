package rentevan.aero;

/**
*  Aerodynamic coefficients for a geometry whose axes have x pointing aft, y to the
*  right and z up.  The normal force CN acts along +z, the axial force CA along +x
*  (aft, in the sense of drag) and the side force CY along +y; the moments are given
*  in their usual senses (CM nose up, Cn nose right, Cl right wing down).
*/
public class AeroCoefXAft extends AeroCoefficients {

	/**
	*  Create a coefficient object for the specified references.  CM is based on cref
	*  and Cl and Cn on bref, so the moments are resolved between axes with both.
	*
	*  @param  ref  The references the coefficients are based on.
	*/
	public AeroCoefXAft(AeroReference ref) {
		cref = ref.getRefLengthRU();
		bref = ref.getRefSpanRU();
	}

	/**
	*  Set the body-axes force coefficients.
	*
	*  @param  CN  The normal force coefficient (+z, up).
	*  @param  CA  The axial force coefficient (+x, aft).
	*  @param  CY  The side force coefficient (+y, right).
	*/
	public void setBodyAxesForces(float CN, float CA, float CY) {
		CXb = -CA;
		CYb = CY;
		CZb = -CN;
	}

	/**
	*  Set the body-axes moment coefficients.
	*
	*  @param  CM  The pitching moment coefficient (nose up).
	*  @param  Cn  The yawing moment coefficient (nose right).
	*  @param  Cl  The rolling moment coefficient (right wing down).
	*/
	public void setBodyAxesMoments(float CM, float Cn, float Cl) {
		CMb = CM;
		Cnb = Cn;
		Clb = Cl;
	}

}
