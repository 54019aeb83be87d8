package graph;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Main class of the graph display. It contains the methods which enable to
 * modify the displayed graph in order to get a dynamic representation of the
 * activated component.
 */
public class GraphApp {
	protected GraphView vg = null;
	protected JPanel v = null;
	/**
	 * Running placement point shared by every addNode call; each new node shifts it by 10 in x and
	 * y.
	 */
	protected int x = 300, y = 300;

	/**
	 * Initialization of the graphic interface.
	 */
	public GraphApp(){
		vg = new GraphView();
		JFrame f = new JFrame("Debug : Components State");		
		f.setContentPane(vg.getViewContainer());
		f.setSize(800, 800);
	    f.setVisible(true);
	    f.setBackground(Color.white);
	}
	
	/**
	 * Creates the graph view without opening a frame.
	 * @param name unused
	 */
    public GraphApp(String name){
        // Only the view is built here; no frame is opened.
        vg = new GraphView();
    }
    
    /**
     * Add an edge in the graphic representation
     * @param srcNodeName represent the predecessor
     * @param destNodeName represent the successor
     */
   public void addEdge(String srcNodeName, String destNodeName){
		// Self-loops are dropped: when source and destination names are equal, nothing reaches the
		// view.
		if(!(srcNodeName.equals(destNodeName)))
			vg.addGraphEdge(srcNodeName, destNodeName);
	}

	/**
	 * The sender id is ignored; only the two node names matter.
	 */
	public void addEdge(String expeditorId, String srcNodeName, String destNodeName) {
		addEdge(srcNodeName, destNodeName);
		
	}

	/**
	 * Add a node in the graphic representation according to predefined abbreviations
	 * @param name of the node
	 * @param type of the node (oval or rect)
	 * @param color of the node (red, orange, yellow or white)
	 */
	public void addNode(String name, String type, String color){
		Node n = null;
		// Any color name other than the four listed keeps this default white.
		Color c = Color.white;
		if (color.equals("red")) c = Color.red;
		else if (color.equals("yellow")) c = Color.yellow;
		else if (color.equals("orange")) c = Color.orange;
		else if (color.equals("white")) c = Color.white;
		// A null type or any value other than "oval" gives a rectangular node.
		if (type !=null){
			// The first node lands at (310, 310), the next at (320, 320), and so on.
			if (type.equals("oval")){n = new OvalNode(x+=10, y+=10, name, c);}
			else {n = new RectNode(x+=10, y+=10, name, c);}
		}
		else {n = new RectNode(x+=10, y+=10, name, c);}
		vg.addGraphNode(n, name);
	}
	
	/**
	 * The sender id is ignored.
	 */
	public void addNode(String expeditorId, String name, String type, String color) {
		addNode(name, type, color);
		
	}
	
	/**
	 * get the graphic representation
	 * @return the JPanel containing the graphic representation
	 */
	public JPanel getGraphView(){
		return vg.getViewContainer();
	}

	/**
	 * Remove an edge in the graphic representation
	 * @param srcNodeName represent the predecessor
	 * @param destNodeName represent the successor
	 */
	public void removeEdge(String srcNodeName, String destNodeName){
		vg.removeEdge(srcNodeName, destNodeName);
	}
	
	/**
	 * Remove a node in the graphic representation
	 * @param name of the node
	 */
	public void removeNode(String name){vg.removeNode(name);}
}
