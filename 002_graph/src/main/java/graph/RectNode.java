/*
 * Draws a graph node as a filled rectangle sized to fit its text label, and keeps the edges
 * attached to it for layout code. The font size comes from a system property when that property is
 * set. The constructors measure the text with that font and size the rectangle and the group to
 * match. They then compute the diagonal once. The centre of the bounds is the node's position for
 * getCenter and setCenter. addEdge and removeEdge keep the edge list and the degree counter in
 * step. A main method shows one node in a demo window.
 */
package graph;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.MultiLineLabel;
import fr.fenlevo.koala.graphics.Rect;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class RectNode extends Group implements Node, Name
{

	private static final long	serialVersionUID	= 1L;
	private final double		diagonal;
	private final String		text;
	private final MultiLineLabel textLabel;
	private final Rect			rect;
	private boolean				movable;
	private final Vector<Edge>	edges;
	private int					degree;
	/**
	 * The default when the font-size property is absent. The field initialiser runs before the
	 * constructor body reads or overwrites it.
	 */
	private int	fontSize = 12;


	public RectNode(final String text)
	{
		this(0, 0, text);
	}
	
	public RectNode(final int x, final int y, final String text)
	{
		super(x, y);
		this.text = text;
		// A value such as 16 gives a 16-point font. A value that is not a number makes parseInt
		// throw NumberFormatException, and the node is not built.
		if(System.getProperty("SmartTools.css.fontsize")!=null){
			fontSize=Integer.parseInt(System.getProperty("SmartTools.css.fontsize"));
		}
		final Font f = new Font("SansSerif", Font.PLAIN, fontSize);
		textLabel = new MultiLineLabel(text, 10, 7);
		textLabel.setFont(f);

		final int textWidth = textLabel.getFontMetrics(f).stringWidth(text);

		// The height is fixed at 50. A text 100 pixels wide gives a 120 by 50 rectangle and a
		// diagonal of exactly 130.
		rect = new Rect(0, 0, textWidth + 20, 50, 2);
		rect.setBackground(Color.yellow);

		add(textLabel);
		add(rect);
		movable = true;
		// Matching the group to the rectangle makes getBounds and getCenter describe the drawn
		// shape.
		setSize(rect.getSize());
		diagonal 	= Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
		edges		= new Vector<Edge>();
		degree		= 0;
	}
	
	public RectNode(final int x, final int y, final String text, final Color c)
	{
		super(x, y);
		this.text = text;
		if(System.getProperty("SmartTools.css.fontsize")!=null){
			fontSize=Integer.parseInt(System.getProperty("SmartTools.css.fontsize"));
		}
		final Font f = new Font("SansSerif", Font.PLAIN, fontSize);
		textLabel = new MultiLineLabel(text, 10, 7);
		textLabel.setFont(f);

		final int textWidth = textLabel.getFontMetrics(f).stringWidth(text);

		rect = new Rect(0, 0, textWidth + 20, 50, 2);
		rect.setBackground(c);

		add(textLabel);
		add(rect);
		movable = true;
		setSize(rect.getSize());
		diagonal 	= Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
		edges		= new Vector<Edge>();
		degree		= 0;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	@Override
	public Point getCenter()
	{
		Rectangle r = getBounds();
		return new Point(r.x + (r.width / 2), r.y + (r.height / 2));
	}

	@Override
	public void setCenter(Point p)
	{
		Rectangle r = getBounds();
		// Inverse of getCenter: it subtracts half the current width and height from the point to
		// get the top-left corner.
		setLocation(p.x - (r.width / 2), p.y - (r.height / 2));
	}

	@Override
	public double getDiagonal()
	{
		return diagonal;
	}

	@Override
	public void setMovable(boolean b)
	{
		movable = b;
	}

	@Override
	public boolean isMovable()
	{
		return movable;
	}

	@Override
	public void addEdge(Edge e)
	{
		edges.add(e);
		// The degree rises on every call, including for an edge already in the list.
		degree++;
	}

	@Override
	public void removeEdge(Edge e)
	{
		edges.remove(e);
		degree--;
	}

	@Override
	public Enumeration<Edge> getEdges()
	{
		return edges.elements();
	}

	@Override
	public int getDegree()
	{
		return degree;
	}

	public static void main(String[] args)
	{
		Frame f = new Frame("SmartTools");
		
		f.setSize(400, 200);
		
		Scene s = new Scene();
		
		// The node is added before the View is created on the scene.
		RectNode r = new RectNode(40, 20, "COUCOU TOUT LE MONDE");
		s.add(r);
		
		View v = new View(s);

		f.add("Center", v);
		f.add("South", s);
		f.setVisible(true);
	}
}
