/*
 * Draws a graph node as a filled oval sized to fit its text label, and keeps the list of edges
 * attached to it for layout code to read. The constructors measure the text, size the oval, and
 * then size the whole group to match the oval. They compute the diagonal once from that size.
 * Position is read and written through the centre of the bounds, and addEdge and removeEdge change
 * the edge list and the degree counter together. A main method opens a demo window with one node.
 */
package graph;

import fr.fenlevo.koala.graphics.Group;
import fr.fenlevo.koala.graphics.MultiLineLabel;
import fr.fenlevo.koala.graphics.Oval;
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

public class OvalNode extends Group implements Node, Name
{

	private static final long	serialVersionUID	= 1L;
	/**
	 * Length of the bounds diagonal, fixed at construction. A text 60 pixels wide gives an oval 80
	 * by 30, so the diagonal is about 85.4.
	 */
	private final double		diagonal;
	private final String		text;
	private final MultiLineLabel	textLabel;
	private final Oval		oval;
	private boolean				movable;
	private final Vector<Edge>	edges;
	/**
	 * Counted apart from the vector, one per addEdge call, so adding the same edge twice stores it
	 * twice and counts 2.
	 */
	private int					degree;


	public OvalNode(final String text)
	{
		this(0, 0, text);
	}
	
	public OvalNode(final int x, final int y, final String text)
	{
		super(x, y);
		this.text = text;
		final Font f = new Font("SansSerif", Font.PLAIN, 12);
		textLabel = new MultiLineLabel(text, 10, 7);
		textLabel.setFont(f);

		final int textWidth = textLabel.getFontMetrics(f).stringWidth(text);

		// The width is the text width plus 20. The height is 30 whatever the text.
		oval = new Oval(0, 0, textWidth + 20, 30, 2);
		oval.setBackground(Color.orange);

		add(textLabel);
		add(oval);
		movable = true;
		// The group takes the oval's size, so getBounds, getCenter and the diagonal all describe
		// the oval.
		setSize(oval.getSize());
		diagonal 	= Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
		edges 		= new Vector<Edge>();
		degree 		= 0;
	}

	public OvalNode(final int x, final int y, final String text, final Color color)
	{
		super(x, y);
		this.text = text;
		final Font f = new Font("SansSerif", Font.PLAIN, 12);
		textLabel = new MultiLineLabel(text, 10, 7);
		textLabel.setFont(f);

		// Here the 20 is already included in textWidth, so the oval comes out the same size as in
		// the other constructor.
		final int textWidth = textLabel.getFontMetrics(f).stringWidth(text) + 20;

		oval = new Oval(0, 0, textWidth, 30, 2);
		oval.setBackground(color);

		add(textLabel);
		add(oval);
		movable = true;
		setSize(oval.getSize());
		diagonal 	= Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
		edges		= new Vector<Edge>();
		degree		= 0;
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public Point getCenter()
	{
		Rectangle r = getBounds();
		// Integer division rounds down: bounds at (40, 20) sized 81 by 30 give the centre (80,
		// 35).
		return new Point(r.x + (r.width / 2), r.y + (r.height / 2));
	}

	@Override
	public void setCenter(Point p)
	{
		Rectangle r = getBounds();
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
		// The enumeration walks the node's own vector, not a copy.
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
		
		View v = new View(s);

		f.add("Center", v);
		f.add("South", s);
		f.setVisible(true);
		
		// The node is added to the scene after the frame is already visible.
		OvalNode o = new OvalNode(40, 20, "gna gna gna");
		s.add(o);
	}
}
