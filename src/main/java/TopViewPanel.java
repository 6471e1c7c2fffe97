import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
* A simple 2D view of our vehicle's plan form.
*/
public class TopViewPanel extends ViewPanel {

    /**
     * The negative y scale flips the axis so +y points up on screen. It must be rebuilt whenever
     * scale changes.
     */
    private AffineTransform at = AffineTransform.getScaleInstance(scale, -scale);

    /**
     * @param geom The geometry to draw.
     */
    public TopViewPanel(GeomVehicle geom) {
		super(geom); 
    } 

    public void setScale(int denom) {
    	super.setScale(denom);
    	// Rebuilt because at holds the old scale.
    	at = AffineTransform.getScaleInstance(scale, -scale); 
    }
    
    /**
     * Returns an AffineTransform for laying out the vehicle.
     * 
     * @return An AffineTransform for laying out the vehicle.
     */
    protected AffineTransform getTransform(Dimension panelSize) {
	AffineTransform transform;
	float minX = vehicle.getMinX() * scale;
	float maxX = vehicle.getMaxX() * scale;
	float minY = vehicle.getMinY() * scale; 
	float maxY = vehicle.getMaxY() * scale;
	transform = new AffineTransform();
	// Centres the scaled bounding box in the panel. y is added because of the flip. For example, a
	// 400x300 panel with scaled x from 10 to 110 gives tx = 200 - 60 = 140.
	transform.translate(panelSize.width/2 - (maxX + minX)/2.0f, 
			    panelSize.height/2 + (maxY + minY)/2.0f);

	transform.concatenate(at);
	return transform;
    }

    /**
     * Render a network as a wireframe grid with an outline.
     * 
     * @param gc The graphics context to render with.
     * @param network The network to render.
     */
    protected void renderWFNetwork(Graphics2D gc, GeomNetwork network) {
	
		// First display the wireframe grid...
		gc.setStroke(thinLine);
		float[][] xArr = network.getAllX();
		float[][] yArr = network.getAllY();
		// Cells are one fewer than points in each direction. The network needs at least one column
		// of points, and yArr must match xArr's shape.
		int numCols = xArr.length - 1;
		int numRows = xArr[0].length - 1;

		for(int i = 0; i < numCols; i++) { 
		    float[] xArri = xArr[i];
		    float[] yArri = yArr[i]; 
		    float[] xArrip1 = xArr[i + 1];
		    float[] yArrip1 = yArr[i + 1];
		    
		    for(int j = 0; j < numRows; j++) { 				
    			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
	    		int jp1 = j + 1;
	    		polygon.moveTo(xArri[j], yArri[j]);
	    		polygon.lineTo(xArri[jp1], yArri[jp1]);
	    		polygon.lineTo(xArrip1[jp1], yArrip1[jp1]);
	    		polygon.lineTo(xArrip1[j], yArrip1[j]);
    			polygon.closePath();
				
				gc.draw(polygon);
			}
		}
		
        // Finally surround this network in a thick wireframe outline...
		gc.setStroke(thickLine);
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
		// The outline joins only the four corner points with straight lines.
		polygon.moveTo(xArr[0][0], yArr[0][0]);
		polygon.lineTo(xArr[0][numRows], yArr[0][numRows]);
		polygon.lineTo(xArr[numCols][numRows], yArr[numCols][numRows]);
		polygon.lineTo(xArr[numCols][0], yArr[numCols][0]);
		polygon.closePath();
		gc.draw(polygon);
    }

    /**
     * Create a symmetry line for use in this kind of view.
     * @return  Line2D instance for use in this view.
     */
    protected Line2D createSymmetryLine() {
    		float vlength = vehicle.getMaxX() - vehicle.getMinX();
            // The line lies along y = 0 and runs 25% beyond the vehicle length at each end,
            // measured from 0 rather than minX. For example, a length of 20 gives -5 to 25.
            Line2D line = new Line2D.Float(-0.25f*vlength, 0.0f, 1.25f*vlength, 0.0f);
            return line;        
    }
    
     /**
     * @return The name of this particular view of the vehicle.
     */
    protected String getViewName() {
	return "Top View";
    }
}
