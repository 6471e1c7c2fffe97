package rentevan.aero;

/**
*  The aerodynamic reference quantities that force and moment coefficients are based
*  on: reference area, chord and span, and the moment reference center, all in
*  reference units (square meters and meters).
*/
public class AeroReference {

	private float Sref;		//	Reference area (m^2).
	private float cref;		//	Reference length, the chord (m).
	private float bref;		//	Reference span (m).
	private float xmrc, ymrc, zmrc;	//	Moment reference center (m).

	/**
	*  Create a set of references.
	*
	*  @param  Sref  The reference area in square meters.
	*  @param  cref  The reference length (chord) in meters.
	*  @param  bref  The reference span in meters.
	*  @param  xmrc  X coordinate of the moment reference center in meters.
	*  @param  ymrc  Y coordinate of the moment reference center in meters.
	*  @param  zmrc  Z coordinate of the moment reference center in meters.
	*/
	public AeroReference(float Sref, float cref, float bref, float xmrc, float ymrc, float zmrc) {
		this.Sref = Sref;
		this.cref = cref;
		this.bref = bref;
		this.xmrc = xmrc;
		this.ymrc = ymrc;
		this.zmrc = zmrc;
	}

	/**  Return the reference area in square meters.  */
	public float getRefAreaRU() { return Sref; }

	/**  Return the reference length (chord) in meters.  */
	public float getRefLengthRU() { return cref; }

	/**  Return the reference span in meters.  */
	public float getRefSpanRU() { return bref; }

	/**  Return the X coordinate of the moment reference center in meters.  */
	public float getMomentRefXRU() { return xmrc; }

	/**  Return the Y coordinate of the moment reference center in meters.  */
	public float getMomentRefYRU() { return ymrc; }

	/**  Return the Z coordinate of the moment reference center in meters.  */
	public float getMomentRefZRU() { return zmrc; }

	/**  List the references with their units.  */
	public String toString() {
		return "Sref = " + Sref + " m^2, cref = " + cref + " m, bref = " + bref
				+ " m, Xmrc = " + xmrc + " m, Ymrc = " + ymrc + " m, Zmrc = " + zmrc + " m";
	}

}
