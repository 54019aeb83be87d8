/*
 * A Koala Link drawn between the centres of two node components, also kept as an Edge that records
 * its two nodes and a natural length.
 */
package graph;

import fr.fenlevo.koala.graphics.Link;
import fr.fenlevo.koala.graphics.Scene;
import fr.fenlevo.koala.graphics.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;

/** An Edge implemented as a Koala Link */
public class LinkEdge extends Link implements Edge {
    private static final long serialVersionUID = 1L;
    private Node sourceNode, targetNode;
    private double length;

    public LinkEdge(Node sourceNode, Node targetNode) {
	super(sourceNode.getComponent(), sourceNode.getBounds().width / 2, sourceNode.getBounds().height / 2,
	      targetNode.getComponent(), targetNode.getBounds().width / 2, targetNode.getBounds().height / 2,
	      new Color[] { Color.red, Color.yellow });
	this.sourceNode = sourceNode;
	this.targetNode = targetNode;
	Rectangle r1 = sourceNode.getBounds();
	Rectangle r2 = targetNode.getBounds();
	// The natural length is the sum of both half-diagonals, enlarged by 30%; two 30x40 nodes have
	// diagonals of 50, so 25 + 25 = 50, and times 1.3 gives 65.
	length = Math.sqrt(r1.width * r1.width + r1.height * r1.height) / 2.0
	    + Math.sqrt(r2.width * r2.width + r2.height * r2.height) / 2.0;
	length = length * 1.3;
	// Because the edge registers with both nodes, removing it takes a removeEdge call on each of
	// them.
	sourceNode.addEdge(this);
	targetNode.addEdge(this);
    }

    public Component getComponent() {
	return this;
    }

    public Node getSourceNode() {
	return sourceNode;
    }

    /**
     * Only the field changes; the Link part keeps the components passed to the super constructor.
     */
    public void setSourceNode(Node n) {
	sourceNode = n;
    }

    public Node getTargetNode() {
	return targetNode;
    }

    public void setTargetNode(Node n) {
	targetNode = n;
    }

    public double getLength() {
	return length;
    }

    public void setLength(double l) {
	length = l;
    }

    /** Test driver */
    public static void main(String[] args) {
	// Test driver that links a rect node to an oval node in a bare Koala scene.
	Frame f = new Frame("SmartTools");
	f.setSize(400, 200);
	Scene s = new Scene();
	f.add("South", s);
	View v = new View(s);
	f.add("Center", v);
	f.setVisible(true);
	OvalNode o = new OvalNode(40, 20, "gna gna gna");
	RectNode r = new RectNode(80, 80, "gni gni gni");
	LinkEdge l = new LinkEdge(r, o);
	s.add(o);
	s.add(r);
	s.add(l);
    }
}
