package rentevan.aero;

/**
*  Aerodynamic force and moment coefficients given in a body axis system and
*  resolved into wind and stability axes.  Subclasses take the body-axis values in
*  the axes of their geometry and keep them here in the standard body axes
*  (x forward, y right, z down); the moments are the rolling (Cl, right wing down),
*  pitching (CM, nose up) and yawing (Cn, nose right) moments about those axes.
*/
public abstract class AeroCoefficients {

	//	Force coefficients along the standard body axes.
	protected float CXb, CYb, CZb;

	//	Moment coefficients about the standard body axes (roll, pitch, yaw).
	protected float Clb, CMb, Cnb;

	//	Angle of attack, sideslip and roll angle in radians.
	protected float alpha, beta, phi;

	//	Reference length (of CM) and span (of Cl and Cn) the moment coefficients are based on.
	protected float cref = 1, bref = 1;

	/**
	*  Set the body-axes force coefficients.
	*
	*  @param  CN  The normal force coefficient.
	*  @param  CA  The axial force coefficient.
	*  @param  CY  The side force coefficient.
	*/
	public abstract void setBodyAxesForces(float CN, float CA, float CY);

	/**
	*  Set the body-axes moment coefficients.
	*
	*  @param  CM  The pitching moment coefficient.
	*  @param  Cn  The yawing moment coefficient.
	*  @param  Cl  The rolling moment coefficient.
	*/
	public abstract void setBodyAxesMoments(float CM, float Cn, float Cl);

	/**
	*  Set the orientation of the body to the wind.
	*
	*  @param  alpha  The angle of attack in radians.
	*  @param  beta   The sideslip angle in radians.
	*  @param  phi    The roll angle in radians (the wind and stability axes do not depend on it).
	*/
	public void setAngles(float alpha, float beta, float phi) {
		this.alpha = alpha;
		this.beta = beta;
		this.phi = phi;
	}

	//-----------------
	//	Resolve a standard body-axes vector (x, y, z) into axes rotated by alpha and then
	//	beta: the wind axes, or the stability axes when beta is 0.

	private static float rotX(float x, float y, float z, float a, float b) {
		return (float)(Math.cos(a)*Math.cos(b)*x + Math.sin(b)*y + Math.sin(a)*Math.cos(b)*z);
	}

	private static float rotY(float x, float y, float z, float a, float b) {
		return (float)(-Math.cos(a)*Math.sin(b)*x + Math.cos(b)*y - Math.sin(a)*Math.sin(b)*z);
	}

	private static float rotZ(float x, float y, float z, float a) {
		return (float)(-Math.sin(a)*x + Math.cos(a)*z);
	}

	/**  Return the lift coefficient (wind axes).  */
	public float getCL() { return -rotZ(CXb, CYb, CZb, alpha); }

	/**  Return the drag coefficient (wind axes).  */
	public float getCD() { return -rotX(CXb, CYb, CZb, alpha, beta); }

	/**  Return the side force coefficient (wind axes).  */
	public float getCY() { return rotY(CXb, CYb, CZb, alpha, beta); }

	/**  Return the pitching moment coefficient (wind axes): the moments are resolved, then divided by cref.  */
	public float getCM() { return rotY(Clb*bref, CMb*cref, Cnb*bref, alpha, beta)/cref; }

	/**  Return the yawing moment coefficient (wind axes).  */
	public float getCn() { return rotZ(Clb, CMb, Cnb, alpha); }

	/**  Return the rolling moment coefficient (wind axes): the moments are resolved, then divided by bref.  */
	public float getCl() { return rotX(Clb*bref, CMb*cref, Cnb*bref, alpha, beta)/bref; }

	/**  Return the lift coefficient (stability axes).  */
	public float getCLSA() { return -rotZ(CXb, CYb, CZb, alpha); }

	/**  Return the drag coefficient (stability axes).  */
	public float getCDSA() { return -rotX(CXb, CYb, CZb, alpha, 0); }

	/**  Return the side force coefficient (stability axes).  */
	public float getCYSA() { return rotY(CXb, CYb, CZb, alpha, 0); }

	/**  Return the pitching moment coefficient (stability axes).  */
	public float getCMSA() { return rotY(Clb, CMb, Cnb, alpha, 0); }

	/**  Return the yawing moment coefficient (stability axes).  */
	public float getCnSA() { return rotZ(Clb, CMb, Cnb, alpha); }

	/**  Return the rolling moment coefficient (stability axes).  */
	public float getClSA() { return rotX(Clb, CMb, Cnb, alpha, 0); }

}
