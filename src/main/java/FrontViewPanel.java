import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
*  This class is an extension of ViewPanel that renders the "front" view
*  of the model geometry.
*/

public class FrontViewPanel extends ViewPanel {

	//	Affine transform to flip upside down (because positive Y goes down in Java2D)
	//	and to scale to the desired zoom (scale) factor.
	private AffineTransform at = AffineTransform.getScaleInstance(scale, -scale);

//	Constructors:

	/**
	*  Create a new FrontViewPanel with the given GeomVehicle.
	*/
	public FrontViewPanel ( GeomVehicle geom ) {
		// The scale transform is built in the field initializer from the inherited scale.
		super( geom );
	}

//	Methods:

	/**
	*  Set the scale factor to use to convert from world coordinates to points
	*  for drawing on the screen.  This scale factor should be the "s" value for 1:s
	*  scaling.
	*/
	public void setScale ( int denom ) {
		super.setScale( denom );

		// Rebuild the flip transform after the superclass updates scale; otherwise drawing keeps
		// the old zoom.
		at = AffineTransform.getScaleInstance(scale, -scale);
	}

	/**
	*  Get an AffineTransform object describing the conversion from geometry
	*  coordinates to display coordinates (points).
	*/
	protected AffineTransform getTransform ( Dimension panelSize ) {

		//	Compute the center of the rendered object.
		float minY = vehicle.getMinY()*scale;
		float maxY = vehicle.getMaxY()*scale;
		float minZ = vehicle.getMinZ()*scale;
		float maxZ = vehicle.getMaxZ()*scale;

		AffineTransform transform = new AffineTransform();
		// Steps apply in reverse order: the flip-scale first, then the rotation, then this shift.
		// A point drawn as (z, y) lands at (W/2 - s*(y - yc), H/2 - s*(z - zc)), so the box center
		// sits at the panel center. With minZ 0, maxZ 4 and scale 2, the vertical shift is H/2 +
		// 4.
		transform.translate(panelSize.width/2 + (maxY + minY)/2, panelSize.height/2 + (maxZ + minZ)/2);
		transform.rotate(-Math.PI/2);
		transform.concatenate(at);
		return transform;
	}

	/**
	*  Render the given wireframe grid network.
	*/
	protected void renderWFNetwork ( Graphics2D gc, GeomNetwork network ) {
		//	Get local references to network data.
		gc.setStroke(thinLine);
		float[][] zArr = network.getAllZ();
		float[][] yArr = network.getAllY();
		// NI and NJ are last indices, so there are NI*NJ panels. The network needs at least one
		// row and column, and zArr is indexed with the same shape as yArr.
		int NI = yArr.length - 1;
		int NJ = yArr[0].length - 1;

		//	Now loop through the panels and draw them...
		for (int i = 0; i < NI; i++) {
			//	Get references to the current and next rows
			float[] z0 = zArr[i];
			float[] y0 = yArr[i];
			float[] z1 = zArr[i+1];
			float[] y1 = yArr[i+1];
			for (int j = 0; j < NJ; j++) {

				GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
				int jp1 = j + 1;
				// Z goes in the drawing x slot and Y in the y slot; the rotation in getTransform
				// turns this into the front view.
				polygon.moveTo(z0[j], y0[j]);
				polygon.lineTo(z0[jp1], y0[jp1]);
				polygon.lineTo(z1[jp1], y1[jp1]);
				polygon.lineTo(z1[j], y1[j]);
				polygon.closePath();
				gc.draw(polygon);
			}
		}

		//	Outline the whole network with a thick line...
		gc.setStroke(thickLine);
		GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
		// Only the four corner points are joined, so curved network edges are not traced by this
		// outline.
		polygon.moveTo(zArr[0][0], yArr[0][0]);
		polygon.lineTo(zArr[0][NJ], yArr[0][NJ]);
		polygon.lineTo(zArr[NI][NJ], yArr[NI][NJ]);
		polygon.lineTo(zArr[NI][0], yArr[NI][0]);
		polygon.closePath();
		gc.draw(polygon);

	}

	/**
	*  Create the line that is along the centerline of the body for drawing on the screen.
	*/
	protected Line2D createSymmetryLine () {
		float vlength = vehicle.getMaxZ() - vehicle.getMinZ();
		// Spans a quarter of the Z extent past each end, measured from zero, not minZ. For
		// example, with minZ 0 and maxZ 8 it runs from -2 to 10.
		Line2D line = new Line2D.Float(-vlength*0.25f, 0.0f, vlength*1.25f, 0.0f);
		return line;
	}

	/**
	*  This method returns the name of the view being rendered by this pane
	*  (i.e. either "Top View", "Front View", "Side View", or "3D View").
	*/
	protected String getViewName () {
		return "Front View";
	}

}
