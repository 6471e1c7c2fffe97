/**
*  The influence (downwash) matrix of the vortex-lattice method for a VLGeometry.
*  Each panel carries a horseshoe vortex: a bound leg along its quarter chord and two
*  trailing legs that follow the panel's side edges, and those of the panels behind it,
*  to the trailing edge of its network and then run straight downstream.  Element
*  [i][j] is the downwash normal to panel i at its control point from the vortex of
*  panel j, scaled so that VLAnalysis solves directly for the panel load coefficients.
*/
public class VLDownwash {

	//	The influence matrix, [row = control point i][column = vortex j].
	private final float[][] matrix;

	/**
	*  Calculate the influence matrix for the panels that the geometry reports now.
	*
	*  @param  symmetry  0 for no image; otherwise each vortex has its image in the plane
	*                    y = 0 with this factor (+1 symmetric, -1 antisymmetric loading).
	*  @param  mach      The free-stream Mach number (subsonic).
	*  @param  geom      The vortex-lattice geometry.
	*  @param  tol       A point nearer to a leg's line than tol times the leg's length
	*                    takes no velocity from that leg.
	*  @param  wakeTE    The length of the straight wake legs downstream of the trailing
	*                    edge as a multiple of the geometry's largest dimension.
	*/
	public VLDownwash(float symmetry, float mach, VLGeometry geom, float tol, float wakeTE) {

		int n = geom.getNumberOfPanels();
		matrix = new float[n][n];
		if (n == 0) return;

		//	Prandtl-Glauert: lengths in x are divided by beta.
		double beta = Math.sqrt(1.0 - (double)mach*mach);

		//	The geometry's largest dimension sets the length of the wake.
		double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
		double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (int j = 0; j < n; j++) {
			widenBounds(min, max, geom.getXLEi(j), geom.getYLEi(j), geom.getZLEi(j));
			widenBounds(min, max, geom.getXTEi(j), geom.getYTEi(j), geom.getZTEi(j));
			widenBounds(min, max, geom.getXLEo(j), geom.getYLEo(j), geom.getZLEo(j));
			widenBounds(min, max, geom.getXTEo(j), geom.getYTEo(j), geom.getZTEo(j));
		}
		double size = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
		double wakeLength = wakeTE*size;

		//	Control points (x transformed), normals and spans of all panels.
		double[][] cp = new double[n][3];
		double[][] nrm = new double[n][3];
		double[] s = new double[n];
		for (int i = 0; i < n; i++) {
			cp[i][0] = geom.getXp(i)/beta;
			cp[i][1] = geom.getYp(i);
			cp[i][2] = geom.getZp(i);
			nrm[i][0] = geom.getNormalX(i);
			nrm[i][1] = geom.getNormalY(i);
			nrm[i][2] = geom.getNormalZ(i);
			s[i] = geom.getSpan(i);
		}

		double[] v = new double[3];
		for (int j = 0; j < n; j++) {

			//	The vortex of panel j as a chain of points in the sense of its circulation.
			double[][] chain = horseshoe(geom, j, wakeLength, beta);
			int numLegs = chain.length - 1;

			for (int i = 0; i < n; i++) {
				double[] p = cp[i];
				v[0] = v[1] = v[2] = 0;

				for (int k = 0; k < numLegs; k++) {
					double[] a = chain[k];
					double[] b = chain[k+1];
					legVelocity(p, a[0], a[1], a[2], b[0], b[1], b[2], 1, tol, v);

					//	The image: the leg reflected in y = 0 and run the other way.
					if (symmetry != 0)
						legVelocity(p, b[0], -b[1], b[2], a[0], -a[1], a[2], symmetry, tol, v);
				}

				//	Downwash is the velocity against the normal; u counts 1/beta.
				double A = -(v[0]/beta*nrm[i][0] + v[1]*nrm[i][1] + v[2]*nrm[i][2]);
				matrix[i][j] = (float)(s[i]/s[j]*A);
			}
		}
	}

	//-----------------
	/**
	*  Return a copy of the influence matrix, [i][j]: the caller may change it (factor it
	*  in place) and a later call returns the original again.
	*/
	public float[][] getMatrix() {
		int n = matrix.length;
		float[][] copy = new float[n][];
		for (int i = 0; i < n; i++)
			copy[i] = matrix[i].clone();
		return copy;
	}

	//-----------------
	//	Widen the bounds min, max to take in the point (x, y, z).

	private static void widenBounds(double[] min, double[] max, float x, float y, float z) {
		min[0] = Math.min(min[0], x);  max[0] = Math.max(max[0], x);
		min[1] = Math.min(min[1], y);  max[1] = Math.max(max[1], y);
		min[2] = Math.min(min[2], z);  max[2] = Math.max(max[2], z);
	}

	//-----------------
	/**
	*  Return the points of the horseshoe vortex of panel j in the order the circulation
	*  runs: from far downstream up the "i" side trailing edges to the inboard end of the
	*  bound leg, across to its outboard end and back down the "o" side and downstream.
	*  The x coordinates are divided by beta.
	*/
	private static double[][] horseshoe(VLGeometry geom, int j, double wakeLength, double beta) {

		//	The panels from j aft to the trailing edge of the network.
		int count = 0;
		for (int k = j; k >= 0; k = geom.getNextAft(k)) ++count;
		int[] strip = new int[count];
		count = 0;
		for (int k = j; k >= 0; k = geom.getNextAft(k)) strip[count++] = k;

		//	i side: wake end, trailing edge corners from last to first, bound leg start.
		//	o side: bound leg end, trailing edge corners from first to last, wake end.
		double[][] chain = new double[2*count + 4][];
		int last = strip[count - 1];
		int pos = 0;
		chain[pos++] = point(geom.getXTEi(last) + wakeLength, geom.getYTEi(last), geom.getZTEi(last), beta);
		for (int k = count - 1; k >= 0; k--)
			chain[pos++] = point(geom.getXTEi(strip[k]), geom.getYTEi(strip[k]), geom.getZTEi(strip[k]), beta);
		chain[pos++] = point(geom.getXbi(j), geom.getYbi(j), geom.getZbi(j), beta);
		chain[pos++] = point(geom.getXbo(j), geom.getYbo(j), geom.getZbo(j), beta);
		for (int k = 0; k < count; k++)
			chain[pos++] = point(geom.getXTEo(strip[k]), geom.getYTEo(strip[k]), geom.getZTEo(strip[k]), beta);
		chain[pos++] = point(geom.getXTEo(last) + wakeLength, geom.getYTEo(last), geom.getZTEo(last), beta);

		return chain;
	}

	private static double[] point(double x, double y, double z, double beta) {
		double[] p = {x/beta, y, z};
		return p;
	}

	//-----------------
	/**
	*  Add to v the velocity that a straight vortex leg from a to b with circulation
	*  gamma induces at point p (Biot-Savart):
	*  v = gamma/(4 pi) * (r1 x r2)/|r1 x r2|^2 * r0.(r1/|r1| - r2/|r2|),
	*  with r0 = b - a, r1 = p - a, r2 = p - b.  Nothing is added when p lies nearer to
	*  the leg's line than tol times the leg's length.
	*/
	private static void legVelocity(double[] p, double ax, double ay, double az,
									double bx, double by, double bz,
									double gamma, double tol, double[] v) {
		double r0x = bx - ax, r0y = by - ay, r0z = bz - az;
		double r1x = p[0] - ax, r1y = p[1] - ay, r1z = p[2] - az;
		double r2x = p[0] - bx, r2y = p[1] - by, r2z = p[2] - bz;

		double cx = r1y*r2z - r1z*r2y;
		double cy = r1z*r2x - r1x*r2z;
		double cz = r1x*r2y - r1y*r2x;
		double c2 = cx*cx + cy*cy + cz*cz;

		//	|r1 x r2| is the distance from the line times the leg's length.
		double r02 = r0x*r0x + r0y*r0y + r0z*r0z;
		double limit = tol*r02;
		if (c2 <= limit*limit) return;

		double r1 = Math.sqrt(r1x*r1x + r1y*r1y + r1z*r1z);
		double r2 = Math.sqrt(r2x*r2x + r2y*r2y + r2z*r2z);
		double dot = r0x*(r1x/r1 - r2x/r2) + r0y*(r1y/r1 - r2y/r2) + r0z*(r1z/r1 - r2z/r2);
		double k = gamma/(4*Math.PI)*dot/c2;

		v[0] += k*cx;
		v[1] += k*cy;
		v[2] += k*cz;
	}

}
