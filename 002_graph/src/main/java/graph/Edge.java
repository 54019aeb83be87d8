package graph;

import java.awt.Component;

/** An edge in the Node and Edge framework.
 * After the original Node and Link framework of Koala,
 * with Edges component connects some Node component.
 */
public interface Edge {

  /** Return the Swing component of this edge */
  public Component getComponent();

  /** To tell under which conditions the edge should be visible */
  public void setVisible(boolean b);
  
  /** Is the edge visible or not */
  public boolean isVisible();

  /** Return the source node of the edge */
  public Node getSourceNode();

  /** Set the source node of the edge */
  public void setSourceNode(Node n);

  /** Return the target node of the edge */
  public Node getTargetNode();

  /** Set the target node of the edge */
  public void setTargetNode(Node n);

  /** Return the natural length of the edge */
  public double getLength();

  /** Set the natural length of the edge */
  public void setLength(double l);

} // End of the Edge interface
