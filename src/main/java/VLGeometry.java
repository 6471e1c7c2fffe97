import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;

/**
*  This data structure is used to store the geometric information required
* by the Vortex Lattice method.
* 
**/

public class VLGeometry
{
	/**
	 * Panel data lives in parallel arrays indexed by panel position. When mirrored, indices
	 * numPanels to 2*numPanels-1 describe the image panels: index idx - numPanels reflected across
	 * the y = 0 plane.
	 */
	private boolean mirror = false;
	
	private int numPanels;
	private GeomNetwork[] nets;
	private int[] stringIndex;
	private int[] pointIndex;
	private int[] nextAft;
	private float[] px, py, pz;
	private float[] Xbi, Ybi, Zbi;
	private float[] Xbo, Ybo, Zbo;
	private float[] span;
	private float[] Xmgc4;
	private float[] Ymgc4;
	private float[] Zmgc4;

	/**
	*  Constructor.
	* 
	**/

	public VLGeometry(GeomVehicle vehicle, float CP, boolean mirrored)
	{
		//	Set the mirror mode:
	
		mirror = mirrored;
	
		//  Get the number of panels required:
	
		int totPanels = vehicle.getNumberOfPanels();
		// This holds the unmirrored count only. getNumberOfPanels() doubles it when mirror is set,
		// so that flag can change after construction without rebuilding anything.
		numPanels = totPanels;
		
		//  Initialize the arrays:
	
		nets = new GeomNetwork[totPanels];
		// The arrays are sized from vehicle.getNumberOfPanels(), so the loops below must produce
		// no more panels than that. Each network gives (strings - 1) * (points per string - 1)
		// panels.
		stringIndex = new int[totPanels];
		pointIndex = new int[totPanels];
		nextAft = new int[totPanels];
		px = new float[totPanels];
		py = new float[totPanels];
		pz = new float[totPanels];
		Xbi = new float[totPanels];
		Ybi = new float[totPanels];
		Zbi = new float[totPanels];
		Xbo = new float[totPanels];
		Ybo = new float[totPanels];
		Zbo = new float[totPanels];
		span = new float[totPanels];
		Xmgc4 = new float[totPanels];
		Ymgc4 = new float[totPanels];
		Zmgc4 = new float[totPanels];
		
		//  Save the panel network information and geometry:
		
		int pos = 0;
		int numComponents = vehicle.size();
		for (int c = 0; c < numComponents; c++)
		{
			GeomComponent comp = (GeomComponent)vehicle.get(c);
			
			int numNetworks = comp.size();
			for (int n = 0; n < numNetworks; n++)
			{
				GeomNetwork net = (GeomNetwork)comp.get(n);
				int numCols = net.getNumStrings() - 1;
				int numRows = net.getNumPointsPerString() - 1;

				float[][] pntsX = net.getAllX();
				float[][] pntsY = net.getAllY();
				float[][] pntsZ = net.getAllZ();
		
				for (int i = 0; i < numCols; i++)
				{
					// j runs innermost, so the panels along one string take consecutive positions.
					// nextAft depends on this order.
					for (int j = 0; j < numRows; j++)
					{
						nets[pos] = net;
						stringIndex[pos] = i;
						pointIndex[pos] = j;
						
						float x0 = pntsX[i][j];
						float y0 = pntsY[i][j];
						float z0 = pntsZ[i][j];
						
						int jp1 = j + 1;
						float x1 = pntsX[i][jp1];
						float y1 = pntsY[i][jp1];
						float z1 = pntsZ[i][jp1];
						
						// Points j and j+1 of string i form the inboard edge of the panel. The
						// bound vortex starts a quarter of the way along it.
						Xbi[pos] = pointOnLine(x0, x1, 0.25f);
						Ybi[pos] = pointOnLine(y0, y1, 0.25f);
						Zbi[pos] = pointOnLine(z0, z1, 0.25f);
						
						int ip1 = i+1;
						float x2 = pntsX[ip1][jp1];
						float y2 = pntsY[ip1][jp1];
						float z2 = pntsZ[ip1][jp1];
						
						float x3 = pntsX[ip1][j];
						float y3 = pntsY[ip1][j];
						float z3 = pntsZ[ip1][j];
						
						// The outboard end lies on string i+1, at the same quarter fraction from
						// point j.
						Xbo[pos] = pointOnLine(x3, x2, 0.25f);
						Ybo[pos] = pointOnLine(y3, y2, 0.25f);
						Zbo[pos] = pointOnLine(z3, z2, 0.25f);
						
						//  Get the control point:
						
						float xt1 = pointOnLine(x0, x1, CP);
						float yt1 = pointOnLine(y0, y1, CP);
						float zt1 = pointOnLine(z0, z1, CP);
						
						float xt2 = pointOnLine(x3, x2, CP);
						float yt2 = pointOnLine(y3, y2, CP);
						float zt2 = pointOnLine(z3, z2, CP);

						// The control point is halfway between the two edge points at the CP
						// fraction.
						px[pos] = pointOnLine(xt1, xt2, 0.5f);
						py[pos] = pointOnLine(yt1, yt2, 0.5f);
						pz[pos] = pointOnLine(zt1, zt2, 0.5f);
						
						//  Get the 1/4 mgc location:
						
						xt1 = x1 - x0;
						yt1 = y1 - y0;
						zt1 = z1 - z0;
						
						// cr and ct are the lengths of the inboard and outboard chordwise edges.
						float cr = (float)Math.sqrt(xt1*xt1 + yt1*yt1 + zt1*zt1);
						
						xt1 = x2 - x3;
						yt1 = y2 - y3;
						zt1 = z2 - z3;
						
						float ct = (float)Math.sqrt(xt1*xt1 + yt1*yt1 + zt1*zt1);
						
						// Dividing the shorter chord by the longer one keeps taper within 0..1,
						// and eta is then measured from the longer edge. For example, taper 1
						// gives eta 0.5, taper 0.5 gives 0.444, and taper 0 gives 0.333.
						if (cr >= ct)
						{
							float taper = ct / cr;
							float eta = (1.0f + 2.0f*taper)/(1.0f + taper)/3.0f;
							Xmgc4[pos] = pointOnLine(Xbi[pos], Xbo[pos], eta);
							Ymgc4[pos] = pointOnLine(Ybi[pos], Ybo[pos], eta);
							Zmgc4[pos] = pointOnLine(Zbi[pos], Zbo[pos], eta);
						}
						else
						{
							float taper = cr / ct;
							float eta = (1.0f + 2.0f*taper)/(1.0f + taper)/3.0f;
							Xmgc4[pos] = pointOnLine(Xbo[pos], Xbi[pos], eta);
							Ymgc4[pos] = pointOnLine(Ybo[pos], Ybi[pos], eta);
							Zmgc4[pos] = pointOnLine(Zbo[pos], Zbi[pos], eta);
						}
						
						//  Get the span of the panel:
						
						if (cr >= ct)
						{
							// Span is the mean distance from the longer edge's line to both ends
							// of the shorter edge.
							xt1 = distPoint2Line(x0, y0, z0,  x1, y1, z1,  x3, y3, z3);
							xt2 = distPoint2Line(x0, y0, z0,  x1, y1, z1,  x2, y2, z2);
							span[pos] = (xt1 + xt2)/2.0f;
						}
						else
						{
							xt1 = distPoint2Line(x3, y3, z3,  x2, y2, z2,  x0, y0, z0);
							xt2 = distPoint2Line(x3, y3, z3,  x2, y2, z2,  x1, y1, z1);
							span[pos] = (xt1 + xt2)/2.0f;
						}
			
						//  Store the index (plus one) of the panel aft of
						//  this one; 0 means there is none.
						
						if (j < numRows-1)
						{
							// The index is stored plus one so that the array's default 0 can mean
							// "none". The last row of each string keeps 0.
							nextAft[pos] = pos + 1 + 1;
						}
						
						//  Increment the position index:
						
						pos++;
					}
				}
			}
		}
	}
	
	//--------------------------------------------------------------
	//  Return a point on a line given the location of two points
	//  and a fractional distance between them.
	
	private static float pointOnLine(float start, float end, float fraction)
	{
		// fraction 0 returns start and 1 returns end; values outside 0..1 extrapolate.
		return (end - start)*fraction + start;
	}

	//--------------------------------------------------------------
	//  Return the perpendicular distance from a line to a point.
	//  a and b are points on the line and c is
	//  the point to which the distance is measured.
	
	private float distPoint2Line(float xa, float ya, float za,
                                 float xb, float yb, float zb,
                                 float xc, float yc, float zc)
	{
		// a and b must differ. If they coincide, r0dotr0 is zero and the result is NaN.
		float r0x = xb - xa;
		float r0y = yb - ya;
		float r0z = zb - za;
		
		float r1x = xc - xa;
		float r1y = yc - ya;
		float r1z = zc - za;
		
		float r1dotr0 = r1x*r0x + r1y*r0y + r1z*r0z;
		float r0dotr0 = r0x*r0x + r0y*r0y + r0z*r0z;
		
		// t locates the foot of the perpendicular from c, as a multiple of the a-to-b vector.
		float t = r1dotr0 / r0dotr0;
		
		float dx = r1x - t*r0x;
		float dy = r1y - t*r0y;
		float dz = r1z - t*r0z;
		
		float rp = (float)Math.sqrt(dx*dx + dy*dy + dz*dz);
		
		return rp;
	}
	
	//==============================================================
	// PUBLIC BEAN ACCESS METHODS
	//==============================================================

	//--------------------------------------------------------------
	//  Set mirror mode
	
	public void setMirrored(boolean flag)
	{
		mirror = flag;
	}
	
	//--------------------------------------------------------------
	//  Return the mirror mode
	
	public boolean isMirrored()
	{
		return mirror;
	}
	
	//--------------------------------------------------------------
	//  Return the number of panels
	
	public final int getNumberOfPanels() { int numPanels = this.numPanels; if(mirror) numPanels*=2; return numPanels;}
	
	//--------------------------------------------------------------
	//  Return the area of the panel at the given index.
	
	public final float getArea(int idx)
	{
		// An index of numPanels or more is only valid when mirror is set; otherwise it runs past
		// the arrays.
		if (idx >= numPanels && mirror) idx -= numPanels;
		return nets[idx].getArea(stringIndex[idx], pointIndex[idx]);
	}
	
	//--------------------------------------------------------------
	//  Return the span of the panel at the given index.
	
	public final float getSpan(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return span[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the X coordinate of the local mean aero chord
	//  quarter-chord point at the given index.
	
	public final float getMGCQuarterChordX(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return Xmgc4[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Y coordinate of the local mean aero chord
	//  quarter-chord point at the given index.  Sign reversed if mirror flag
      //  is true.
	
	public final float getMGCQuarterChordY(int idx)
	{
		// Reflection across y = 0 negates only the Y coordinate.
		if (idx >= numPanels && mirror) { idx -= numPanels;  return -Ymgc4[idx];}
		return Ymgc4[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Z coordinate of the local mean aero chord
	//  quarter-chord point at the given index. (the same if mirrored)
	
	public final float getMGCQuarterChordZ(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return Zmgc4[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the X component of the unit normal of the panel
	//  at the given index.  (sign reversed)
	
	public final float getNormalX(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		// All normals are returned negated.
		return -nets[idx].getNormalX(stringIndex[idx], pointIndex[idx]);
	}
	
	//--------------------------------------------------------------
	//  Return the Y component of the unit normal of the panel
	//  at the given index.  Sign reversed unless this is a
      //  mirrored panel.
	
	public final float getNormalY(int idx)
	{
		// The reflection flips the Y component and the general negation flips it again, so a
		// mirrored panel's Y comes out unnegated.
		if (idx >= numPanels && mirror) { idx -= numPanels;  return nets[idx].getNormalY(stringIndex[idx], pointIndex[idx]);}
		return -nets[idx].getNormalY(stringIndex[idx], pointIndex[idx]);
	}
	
	//--------------------------------------------------------------
	//  Return the Z component of the unit normal of the panel
	//  at the given index. (sign reversed)
	
	public final float getNormalZ(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return -nets[idx].getNormalZ(stringIndex[idx], pointIndex[idx]);
	}
	
	//--------------------------------------------------------------
	//  Return the X coordinate of the panel inboard edge
	//  at the given index. (swapped with outboard if mirrored)
	
	public final float getXbi(int idx)
	{
		// Reflection reverses spanwise order, so the source's outboard point becomes the image's
		// inboard point.
		if (idx >= numPanels && mirror) { idx -= numPanels;  return Xbo[idx];}
		return Xbi[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the X coordinate of the panel outboard edge
	//  at the given index. (swapped with inboard if mirrored)
	
	public final float getXbo(int idx)
	{
		if (idx >= numPanels && mirror) { idx -= numPanels;  return Xbi[idx];}
		return Xbo[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Y coordinate of the panel inboard edge
	//  at the given index. Swapped and sign reversed if mirrored
	
	public final float getYbi(int idx)
	{
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			// Both the swap and the sign change apply to mirrored Y edge points.
			return -Ybo[idx];
		}
		return Ybi[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Y coordinate of the panel outboard edge
	//  at the given index. Swapped and sign reversed if mirrored
	
	public final float getYbo(int idx)
	{
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			return -Ybi[idx];
		}
		return Ybo[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Z coordinate of the panel inboard edge
	//  at the given index. (swapped with outboard if mirrored)
	
	public final float getZbi(int idx)
	{
		if (idx >= numPanels && mirror) { idx -= numPanels;  return Zbo[idx];}
		return Zbi[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Z coordinate of the panel outboard edge
	//  at the given index. (swapped with inboard if mirrored)
	
	public final float getZbo(int idx)
	{
		if (idx >= numPanels && mirror) { idx -= numPanels;  return Zbi[idx];}
		return Zbo[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the X coordinate of the control point
	//  at the given index.  (the same if mirrored)
	
	public final float getXp(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return  px[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Y coordinate of the control point
	//  at the given index.  (Sign reversed if mirrored)
	
	public final float getYp(int idx)
	{
		if (idx >= numPanels && mirror) { idx -= numPanels;  return -py[idx];}
		return py[idx];
	}
	
	//--------------------------------------------------------------
	//  Return the Z coordinate of the control point
	//  at the given index.  (The same if mirrored)
	
	public final float getZp(int idx)
	{
		if (idx >= numPanels && mirror) idx -= numPanels;
		return pz[idx];
	}
	
	//--------------------------------------------------------------
	//  Returns the X coordinate of the point on the panel inboard
   //  edge on the left hand side looking forward.  (swapped if mirrored)
	
	public final float getXLEi(int idx)
	{
		float[][] pntsX;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsX = nets[idx].getAllX();
			// For an image panel, the source's string i+1 takes the place of string i.
			return pntsX[stringIndex[idx]+1][pointIndex[idx]];
		}
		else
		{
			pntsX = nets[idx].getAllX();
			return pntsX[stringIndex[idx]][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Y coordinate of the point on the panel inboard
   //  edge on the left hand side looking forward.   Swapped and sign reversed if mirrored.
	
	public final float getYLEi(int idx)
	{
		float[][] pntsY;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsY = nets[idx].getAllY();
			return -pntsY[stringIndex[idx]+1][pointIndex[idx]];
		}
		else
		{
			pntsY = nets[idx].getAllY();
			return pntsY[stringIndex[idx]][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Z coordinate of the point on the panel inboard
   //  edge on the left hand side looking forward.   Swapped if mirrored.
	
	public final float getZLEi(int idx)
	{
		float[][] pntsZ;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]+1][pointIndex[idx]];
		}
		else
		{
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the X coordinate of the point on the panel inboard
   //  edge on the right hand side looking forward.   Swapped if mirrored.
	
	public final float getXTEi(int idx)
	{
		float[][] pntsX;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsX = nets[idx].getAllX();
			// For an image panel, the trailing point j+1 is taken from string i+1 instead of
			// string i.
			return pntsX[stringIndex[idx]+1][pointIndex[idx]+1];
		}
		else
		{
			pntsX = nets[idx].getAllX();
			return pntsX[stringIndex[idx]][pointIndex[idx]+1];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Y coordinate of the point on the panel inboard
   //  edge on the right hand side looking forward.  Swapped and sign reversed if mirrored.
	
	public final float getYTEi(int idx)
	{
		float[][] pntsY;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsY = nets[idx].getAllY();
			return -pntsY[stringIndex[idx]+1][pointIndex[idx]+1];
		}
		else
		{
			pntsY = nets[idx].getAllY();
			return pntsY[stringIndex[idx]][pointIndex[idx]+1];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Z coordinate of the point on the panel inboard
   //  edge on the right hand side looking forward.   Swapped if mirrored.
	
	public final float getZTEi(int idx)
	{
		float[][] pntsZ;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]+1][pointIndex[idx]+1];
		}
		else
		{
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]][pointIndex[idx]+1];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the X coordinate of the point on the panel outboard
   //  edge on the left hand side looking forward.  Swapped if mirrored.
	
	public final float getXLEo(int idx)
	{
		float[][] pntsX;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsX = nets[idx].getAllX();
			// For an image panel, the outboard edge is the source's string i.
			return pntsX[stringIndex[idx]][pointIndex[idx]];
		}
		else
		{
			pntsX = nets[idx].getAllX();
			return pntsX[stringIndex[idx]+1][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Y coordinate of the point on the panel outboard
   //  edge on the left hand side looking forward. Swapped and sign reversed if mirrored.
	
	public final float getYLEo(int idx)
	{
		float[][] pntsY;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsY = nets[idx].getAllY();
			return -pntsY[stringIndex[idx]][pointIndex[idx]];
		}
		else
		{
			pntsY = nets[idx].getAllY();
			return pntsY[stringIndex[idx]+1][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the Z coordinate of the point on the panel outboard
   //  edge on the left hand side looking forward.  Swapped if mirrored.
	
	public final float getZLEo(int idx)
	{
		float[][] pntsZ;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]][pointIndex[idx]];
		}
		else
		{
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]+1][pointIndex[idx]];
		}
	}
	
	//--------------------------------------------------------------
	//  Returns the X coordinate of the point on the panel outboard
   //  edge on the right hand side looking forward.  Swapped if mirrored.
	
	public final float getXTEo(int idx)
	{
		float[][] pntsX;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsX = nets[idx].getAllX();
			return pntsX[stringIndex[idx]][pointIndex[idx]+1];
		}
		pntsX = nets[idx].getAllX();
		return pntsX[stringIndex[idx]+1][pointIndex[idx]+1];
	}
	
	//--------------------------------------------------------------
	//  Returns the Y coordinate of the point on the panel outboard
   //  edge on the right hand side looking forward. Swapped and sign reversed if mirrored.
	
	public final float getYTEo(int idx)
	{
		float[][] pntsY;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsY = nets[idx].getAllY();
			return -pntsY[stringIndex[idx]][pointIndex[idx]+1];
		}
		pntsY = nets[idx].getAllY();
		return pntsY[stringIndex[idx]+1][pointIndex[idx]+1];
	}
	
	//--------------------------------------------------------------
	//  Returns the Z coordinate of the point on the panel outboard
   //  edge on the right hand side looking forward. Swapped if mirrored.
	
	public final float getZTEo(int idx)
	{
		float[][] pntsZ;
		
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			pntsZ = nets[idx].getAllZ();
			return pntsZ[stringIndex[idx]][pointIndex[idx]+1];
		}
		pntsZ = nets[idx].getAllZ();
		return pntsZ[stringIndex[idx]+1][pointIndex[idx]+1];
	}
	
	//--------------------------------------------------------------
	//  Return the index of the panel in aft of this one (or -1).
	
	public final int getNextAft(int idx)
	{
		if (idx >= numPanels && mirror)
		{
			idx -= numPanels;
			idx = nextAft[idx];
			// numPanels is added only when an aft panel exists, so "none" still returns -1. For
			// example, with numPanels 10 and stored value 5, this returns 14.
			if (idx > 0) idx += numPanels;
			return idx - 1;
		}
		// The stored value is the index plus one, or 0 when there is none, so this returns -1 for
		// none.
		return nextAft[idx] - 1;
	}
	
}
