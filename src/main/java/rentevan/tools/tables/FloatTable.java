package rentevan.tools.tables;

/**
 * A named table of float values over one or more independent variables, each with its own
 * breakpoints. The values are held in one flat array in row order, the last independent variable
 * varying fastest: with breakpoint counts n0 by n1, position {i, j} is element i*n1 + j.
 */
public class FloatTable {

	private String name;			//	The name of the dependent variable.
	private String[] indepNames;	//	The names of the independent variables.
	private float[][] breakpoints;	//	The breakpoints of each independent variable.
	private float[] values;			//	The table values in row order.

	/**
	 * Creates a one dimensional table.  The breakpoints and values are copied.
	 */
	public FloatTable(String name, String indepName, float[] breakpoints, float[] values) {
		this.name = name;
		indepNames = new String[] { indepName };
		this.breakpoints = new float[][] { breakpoints.clone() };
		this.values = values.clone();
	}

	/**
	 * Creates a two dimensional table where values[i][j] is the value at bp1[i], bp2[j].
	 * The breakpoints and values are copied.
	 */
	public FloatTable(String name, String[] indepNames, float[] bp1, float[] bp2, float[][] values) {
		this.name = name;
		this.indepNames = indepNames.clone();
		breakpoints = new float[][] { bp1.clone(), bp2.clone() };
		int n1 = bp1.length, n2 = bp2.length;
		this.values = new float[n1*n2];
		for (int i = 0; i < n1; i++)
			System.arraycopy(values[i], 0, this.values, i*n2, n2);
	}

	/**	Returns the name of the dependent variable.	**/
	public String getTableName() {
		return name;
	}

	/**	Returns the number of independent variables.	**/
	public int dimensions() {
		return breakpoints.length;
	}

	public String getIndepName(int dim) {
		return indepNames[dim];
	}

	public String[] getIndepNames() {
		return indepNames.clone();
	}

	/**	Returns a copy of the breakpoints of the given dimension.	**/
	public float[] getBreakpoints(int dim) {
		return breakpoints[dim].clone();
	}

	public float getBreakpoint(int dim, int idx) {
		return breakpoints[dim][idx];
	}

	public void setBreakpoint(int dim, int idx, float value) {
		breakpoints[dim][idx] = value;
	}

	public int getNumBreakpoints(int dim) {
		return breakpoints[dim].length;
	}

	/**	Returns the number of values in the table.	**/
	public int size() {
		return values.length;
	}

	/**	Returns a copy of the values in row order, the last dimension fastest.	**/
	float[] getValues() {
		return values.clone();
	}

	/**	Returns the value at the given breakpoint indexes, one per dimension.	**/
	public float get(int[] pos) {
		return values[index(pos)];
	}

	/**	Sets the value at the given breakpoint indexes, one per dimension.	**/
	public void set(int[] pos, float value) {
		values[index(pos)] = value;
	}

	/**	Returns the flat index of a position: the last dimension varies fastest.	**/
	private int index(int[] pos) {
		int idx = 0;
		int numDims = breakpoints.length;
		for (int i = 0; i < numDims; i++)
			idx = idx*breakpoints[i].length + pos[i];
		return idx;
	}

	/**
	 * Returns the value at the point indep, one value per dimension, by linear interpolation in
	 * every dimension between the breakpoints around the point.  A point outside the breakpoints
	 * is extrapolated from the nearest pair.  The breakpoints must increase.
	 */
	public float lookup(float[] indep) {
		int numDims = breakpoints.length;
		int[] lower = new int[numDims];		//	Index of the breakpoint below the point.
		float[] frac = new float[numDims];	//	Fraction of the way to the next breakpoint.
		for (int i = 0; i < numDims; i++) {
			float[] bp = breakpoints[i];
			int n = bp.length;
			if (n < 2) continue;
			int j = 0;
			while (j < n-2 && indep[i] > bp[j+1]) j++;
			lower[i] = j;
			frac[i] = (indep[i] - bp[j])/(bp[j+1] - bp[j]);
		}

		//	Sum the 2^numDims corners around the point, each weighted by its fractions.
		double sum = 0;
		int[] pos = new int[numDims];
		int numCorners = 1 << numDims;
		for (int c = 0; c < numCorners; c++) {
			double weight = 1;
			for (int i = 0; i < numDims; i++) {
				boolean upper = ((c >> i) & 1) == 1;
				if (upper && breakpoints[i].length < 2) {
					weight = 0;
					break;
				}
				pos[i] = upper ? lower[i] + 1 : lower[i];
				weight *= upper ? frac[i] : 1 - frac[i];
			}
			if (weight != 0)
				sum += weight*get(pos);
		}
		return (float)sum;
	}

	/**	Returns a description such as "CL vs Mach, Alpha".	**/
	public String toString() {
		StringBuffer buffer = new StringBuffer(name);
		buffer.append(" vs ");
		for (int i = 0; i < indepNames.length; i++) {
			if (i > 0) buffer.append(", ");
			buffer.append(indepNames[i]);
		}
		return buffer.toString();
	}

}
