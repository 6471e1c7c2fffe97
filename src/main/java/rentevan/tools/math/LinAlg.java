package rentevan.tools.math;

/**
*  Linear algebra routines in the manner of LINPACK: the factorisation of a general
*  matrix by Gaussian elimination with partial pivoting (sgefa) and the solution of
*  a system with that factorisation (sgesl).  Matrices are indexed a[row][column].
*/
public class LinAlg {

	//-----------------
	/**
	*  Factor a general matrix in place by Gaussian elimination with partial pivoting.
	*  On return a holds an upper triangular matrix and the multipliers used to obtain
	*  it (a = L*U with L a product of permutation and unit lower triangular matrices).
	*
	*  @param  a     The matrix to factor, a[row][column]; overwritten with the factors.
	*  @param  lda   The leading dimension of a (not less than n).
	*  @param  n     The order of the matrix.
	*  @param  ipvt  An array of n filled with the pivot indices.
	*  @return       0 normally, or k+1 if u[k][k] == 0: the factors are then complete but
	*                gesl would divide by zero.
	*/
	public static int gefa(float[][] a, int lda, int n, int[] ipvt) {
		int info = 0;
		int nm1 = n - 1;

		for (int k = 0; k < nm1; k++) {
			int kp1 = k + 1;

			//	Find the pivot: the largest magnitude in column k at or below the diagonal.
			int l = k;
			float big = Math.abs(a[k][k]);
			for (int i = kp1; i < n; i++) {
				float t = Math.abs(a[i][k]);
				if (t > big) {
					big = t;
					l = i;
				}
			}
			ipvt[k] = l;

			//	A zero pivot means this column is already triangular.
			if (a[l][k] == 0.0f) {
				info = k + 1;
				continue;
			}

			//	Interchange if necessary.
			if (l != k) {
				float t = a[l][k];
				a[l][k] = a[k][k];
				a[k][k] = t;
			}

			//	Compute the multipliers.
			float t = -1.0f/a[k][k];
			for (int i = kp1; i < n; i++)
				a[i][k] *= t;

			//	Row elimination with column indexing.
			for (int j = kp1; j < n; j++) {
				t = a[l][j];
				if (l != k) {
					a[l][j] = a[k][j];
					a[k][j] = t;
				}
				if (t != 0.0f) {
					for (int i = kp1; i < n; i++)
						a[i][j] += t*a[i][k];
				}
			}
		}

		if (n > 0) {
			ipvt[nm1] = nm1;
			if (a[nm1][nm1] == 0.0f) info = n;
		}

		return info;
	}

	//-----------------
	/**
	*  Solve a*x = b (job = 0) or trans(a)*x = b (job != 0) using the factors from gefa.
	*
	*  @param  a     The factored matrix from gefa.
	*  @param  lda   The leading dimension of a.
	*  @param  n     The order of the matrix.
	*  @param  ipvt  The pivot indices from gefa.
	*  @param  b     The right-hand side; overwritten with the solution x.
	*  @param  job   0 to solve a*x = b, anything else to solve trans(a)*x = b.
	*/
	public static void gesl(float[][] a, int lda, int n, int[] ipvt, float[] b, int job) {
		int nm1 = n - 1;

		if (job == 0) {
			//	Solve L*y = b.
			for (int k = 0; k < nm1; k++) {
				int l = ipvt[k];
				float t = b[l];
				if (l != k) {
					b[l] = b[k];
					b[k] = t;
				}
				for (int i = k + 1; i < n; i++)
					b[i] += t*a[i][k];
			}

			//	Now solve U*x = y.
			for (int k = n - 1; k >= 0; k--) {
				b[k] /= a[k][k];
				float t = -b[k];
				for (int i = 0; i < k; i++)
					b[i] += t*a[i][k];
			}

		} else {
			//	Solve trans(U)*y = b.
			for (int k = 0; k < n; k++) {
				float t = 0.0f;
				for (int i = 0; i < k; i++)
					t += a[i][k]*b[i];
				b[k] = (b[k] - t)/a[k][k];
			}

			//	Now solve trans(L)*x = y.
			for (int k = nm1 - 1; k >= 0; k--) {
				float t = 0.0f;
				for (int i = k + 1; i < n; i++)
					t += a[i][k]*b[i];
				b[k] += t;
				int l = ipvt[k];
				if (l != k) {
					t = b[l];
					b[l] = b[k];
					b[k] = t;
				}
			}
		}
	}

}
