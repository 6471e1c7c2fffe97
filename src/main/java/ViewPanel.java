import rentevan.aero.panelgeom.GeomComponent;
import rentevan.aero.panelgeom.GeomNetwork;
import rentevan.aero.panelgeom.GeomVehicle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/**
* This JPanel is used in the ViewFrame to display one view (i.e., top,
* front, or side) of the selected vehicle geometry.  It is an abstract
* class on which to base the rendering and the mapping of geometry 
* coordinates to the coordinates of the JPanel view.
* <p>A view consists of 4 parts:<ol>
* <li>The wire frame of the vehicle,
* <li>An X-axis on the mirror (i.e., symmetry) plane,
* <li>A title identifying the view,
* <li>The scale factor.
* </ol>
* 
**/

public abstract class ViewPanel extends JPanel
{	
	protected static final float kdpm = 2834.6458f;
	
   private int modelScaleDenom = 100;
	/**
	 * With the default denominator of 100, scale is 28.346458.
	 */
	protected float scale = kdpm/modelScaleDenom;
	
	/**
	 * Each stroke width is multiplied by the denominator while scale is divided by it, so their
	 * product stays 0.00035*kdpm whatever the denominator.
	 */
	protected Stroke thinLine = new BasicStroke(0.00035f*modelScaleDenom);
	protected Stroke thickLine = new BasicStroke(0.0007f*modelScaleDenom);
	
	/**
	 * Field initializers run in declaration order, so modelScaleDenom is already 100 when this
	 * array is built.
	 */
	private final float[] clDash = new float[]{0.0038f*modelScaleDenom, 0.0032f*modelScaleDenom, 0.0068f*modelScaleDenom, 0.0032f*modelScaleDenom};
	
	protected Stroke centerLine = new BasicStroke(0.00035f*modelScaleDenom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 1f, clDash, 0);
	
	protected GeomVehicle vehicle;
	
   protected ViewPanel(GeomVehicle geom)
	{
		vehicle = geom;
		setBackground(Color.white);
	}
	
	//=======================================================================
	/** Set the modelScaleDenom denominator.
	*/

	public void setScale(int denom)
	{
		//  Set the modelScaleDenom denominator:
	
		modelScaleDenom = denom;
		
		// denom must be positive. Zero makes scale infinite, and a negative width makes
		// BasicStroke throw.
		scale = kdpm/modelScaleDenom;
		
		thinLine = new BasicStroke(0.00035f*modelScaleDenom);
		thickLine = new BasicStroke(0.0007f*modelScaleDenom);
		
		// The dash array is updated in place. centerLine is rebuilt below so the new lengths take
		// effect.
		clDash[0] = 0.0038f*denom;
		clDash[1] = 0.0032f*denom;
		clDash[2] = 0.0068f*denom;
		clDash[3] = 0.0032f*denom;
		
		centerLine = new BasicStroke(0.00035f*modelScaleDenom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL, 1f, clDash, 0);
	}
	
	/** Return the modelScaleDenom denominator.
	*/

	public int getScale(){ return modelScaleDenom;}
	
	//=======================================================================
	/** Set the geometry to be displayed by this component.
	*/

	public void setGeometry(GeomVehicle geom)
	{
		vehicle = geom;
		repaint();
	}
	
	//=======================================================================

	public void paintComponent(Graphics gc)
	{
		super.paintComponent(gc);
		
		Graphics2D g2 = (Graphics2D) gc;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				
		Dimension size = getSize();
		// The name and scale text are drawn before the transform, so their positions are in
		// pixels.
		drawViewName(g2, size);
		drawScaleFactor(g2, size);
		
		//  Save some state:
		
		Stroke saveStroke = g2.getStroke();
     // The stroke and transform are saved and restored so that later painting on this Graphics is
     // not left in plot coordinates.
     AffineTransform saveXform = g2.getTransform();
		
		//  Transform to plot coordinate system:
		
		AffineTransform transform = getTransform( size );
      g2.transform(transform);
		
		//  Render the wire frame vehicle:
		
		renderWireFrameVehicle(g2, vehicle);
		
		//  Draw the centerline:
		
		g2.setStroke(centerLine);
		// The centerline is drawn after the wire frame, so it lies on top.
		g2.draw(createSymmetryLine());
		
		//  Restore original state:
		
		g2.setTransform(saveXform);
		g2.setStroke(saveStroke);
	}

	//-----------------------------------------------------------------------
	/** Returns the affine transformation that maps the coordinates in this
	*   view to the current component size.  This method is different for each
	*   view and is implemented by the subclasses of this abstract class.
	*/

	protected abstract AffineTransform getTransform(Dimension size);

	
	//-----------------------------------------------------------------------
	/** Render a wire frame representation of a network object 
	*   to the given graphics context and transform it using the 
	*    transformation matrix of this component.
	*
	*   @param gc A Graphics2D object.
	*   @param net The GeomNetwork object to be rendered.
	*/
	
	protected abstract void renderWFNetwork( Graphics2D gc, GeomNetwork net); 

	//-----------------------------------------------------------------------
	/** Create a line that represents the symmetry plane of the vehicle.
	*   This line goes from the nose to the tail of the vehicle on the 
	*   X axis. Y and Z are always zero.
	*/

	protected abstract Line2D createSymmetryLine();
	
	//-----------------------------------------------------------------------
	/** Need to return a String that names this view.
	*/
	
	protected abstract String getViewName();
	
	//-----------------------------------------------------------------------
	/** Render a wire frame representation of the vehicle geometry to the
	*   given graphics context and transform it using the transformation matrix
	*   of this component.
	*
	*   @param gc A Graphics2D object.
	*   @param vehicle The vehicle object to be rendered.
	*/
	
	private void renderWireFrameVehicle( Graphics2D gc, GeomVehicle vehicle ) 
	{
		//  Don't try to render an empty vehicle:
		
		int size = vehicle.size();
		
		if(size > 0)
		{
			for(int i = 0; i < size; i++)
			{
				GeomComponent comp = (GeomComponent)vehicle.get(i);
				int numNets = comp.size();
				for(int j = 0; j < numNets; j++)
				{
					GeomNetwork net = (GeomNetwork)comp.get(j);
					renderWFNetwork( gc, net);
				}
			}
		}
	}
	
	//-----------------------------------------------------------------------
	/** Display the View Name in the lower center of the view.
	*/

	private void drawViewName(Graphics2D g2, Dimension size)
	{
		int w = size.width;
		int h = size.height;
		
		//  Create the title string:
		
		String name = getViewName();
		
		//  Find the width of the name and center it at the bottom of the view:
		
		FontMetrics metrics = g2.getFontMetrics();
		int width = metrics.stringWidth(name);
		
		// The baseline sits 5 pixels above the bottom edge, which leaves room for descenders.
		g2.drawString(name, w/2 - width/2, h - 5);
	}
	
	//-----------------------------------------------------------------------
	/** Display the scale factor in the upper right corner of this view.
	*/
	
	private void drawScaleFactor(Graphics2D g2, Dimension size)
	{
		int w = size.width;
		
		//  Create the scale string:
		
		String scaleText = new StringBuffer("1/").append(getScale()).toString();
		
		//  Find the width and height of the scale and draw it in the upper right corner:
		
		FontMetrics metrics = g2.getFontMetrics();
		int width = metrics.stringWidth(scaleText);
		int height = metrics.getHeight();
		
		// The text is centered about a point 20 pixels in from the right edge, and its vertical
		// position is offset by half the font height below 20.
		g2.drawString(scaleText, w - 20 - width/2, 20 + height/2);
	}
}
