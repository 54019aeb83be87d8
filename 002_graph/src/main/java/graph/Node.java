package graph;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

/** A node of graph with associated edges */
public interface Node {

  /** Return the Swing component of this node. Maybe the node itself. */
  public Component getComponent();

  /** Return the location of the top left corner of the node */
  public Point getLocation();

  /** Set the location of the top left corner of the node */
  public void setLocation(Point p);

  /** Return the bounds of the node */
  public Rectangle getBounds();

  /** Return the center of the node */
  public Point getCenter();

  /** Set the center of the node */
  public void setCenter(Point p);

  /** Return the length of the diagonal */
  public double getDiagonal();

  /** To tell the condition to display the node */
  public void setVisible(boolean b);
  
  /** Is the node visible or not */
  public boolean isVisible();

  /** To set whether the node can be moved interactively or not */
  public void setMovable(boolean b);

  /** Can the node be moved interactively or not */
  public boolean isMovable();

  /** Add an edge */
  public void addEdge(Edge e);

  /** Remove an edge */
  public void removeEdge(Edge e);

  /** To get the edges */
  public Enumeration<Edge> getEdges();

  /** Return degree */
  public int getDegree();

  /** Add a mouse listener to the node */
  public void addMouseListener(MouseListener l);

  /** Add a mouse motion listener to the node */
  public void addMouseMotionListener(MouseMotionListener l);

} // End of the Node interface
