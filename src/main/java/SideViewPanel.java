import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
*  This class defines a 2D panel for a project that displays a side view
*  of the vehicle being analysed.
**/

public class SideViewPanel extends ViewPanel {

    /**
     * This transform scales and negates z, because screen y grows downward while z grows upward.
     */
    private AffineTransform at;

    public SideViewPanel(GeomVehicle geom) {

        // This must run before the transform is built, since the transform reads scale.
        super(geom);

        //  Create an affine transform to reverse the z axis.
        at = AffineTransform.getScaleInstance(scale, -scale);

    }

    public void setScale(int denom) {

        // The transform is rebuilt after the scale changes. Otherwise drawing would keep using the
        // old scale.
        super.setScale(denom);

        //  Create an affine transform to reverse the z axis.
        at = AffineTransform.getScaleInstance(scale, -scale);

    }

    //  Override the getTransform method for X-Z coordinates...
    protected AffineTransform getTransform(Dimension panelSize) {

        float minX = vehicle.getMinX()*scale;
        float maxX = vehicle.getMaxX()*scale;
        float minZ = vehicle.getMinZ()*scale;
        float maxZ = vehicle.getMaxZ()*scale;
        AffineTransform transform = new AffineTransform();
        // This centers the scaled bounds in the panel. The z midpoint is added rather than
        // subtracted because z is flipped. For example, with height 100 and minZ -2, maxZ 4 at
        // scale 1, ty is 51, so z = 1 lands at 50.
        transform.translate(panelSize.width/2 - (maxX+minX)/2, panelSize.height/2 + (maxZ+minZ)/2);
        // The scale and flip are applied to points before this translation.
        transform.concatenate(at);
        return transform;

    }


    //  Override the wireframe render method to render the side-view
    //--------------------------------------------------------------------------
    protected void renderWFNetwork(Graphics2D gc, GeomNetwork network) {

        //  Set the line stroke.
        gc.setStroke(thinLine);

        //  Draw the flat surface as a wireframe.
        float[][] xArr = network.getAllX();
        float[][] zArr = network.getAllZ();
        int numCols = xArr.length - 1;
        // These are panel counts, one fewer than the number of grid points. The network needs at
        // least one column of points.
        int numRows = xArr[0].length - 1;
        for (int i=0; i<numCols; i++) {
            float[] xArri = xArr[i];
            float[] zArri = zArr[i];
            float[] xArrip1 = xArr[i+1];
            float[] zArrip1 = zArr[i+1];
            for (int j=0; j<numRows; j++) {
                GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
                int jp1 = j+1;
                // Each panel is drawn as the quad between neighbouring points in both directions.
                polygon.moveTo(xArri[j], zArri[j]);
                polygon.lineTo(xArri[jp1], zArri[jp1]);
                polygon.lineTo(xArrip1[jp1], zArrip1[jp1]);
                polygon.lineTo(xArrip1[j], zArrip1[j]);
                polygon.closePath();
                gc.draw(polygon);
            }
        }

        //  Set the line stroke.
        gc.setStroke(thickLine);

        //  Draw the network outline as a closed shape.
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
        // The outline joins the four corner points of the grid.
        polygon.moveTo(xArr[0][0], zArr[0][0]);
        polygon.lineTo(xArr[0][numRows], zArr[0][numRows]);
        polygon.lineTo(xArr[numCols][numRows], zArr[numCols][numRows]);
        polygon.lineTo(xArr[numCols][0], zArr[numCols][0]);
        polygon.closePath();
        gc.draw(polygon);

    }


    //  Override this method to remove it. No symmetry in other views.
    //----------------------------------------------------------------------------
    protected Line2D createSymmetryLine() {

        //  Create a new line at 0,0 with zero line length.
        Line2D line = new Line2D.Float(0, 0, 0, 0);
        // A zero-length line at the origin draws nothing, since this view has no symmetry plane.
        return line;

    }
    
    
    // Define the name of this view (for labeling).
    protected String getViewName() {
        // This string is used to label the view.
        return "Side View";
    }

}
