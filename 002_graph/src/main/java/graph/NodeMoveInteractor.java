/*
 * Mouse handler for Node components that adds click gestures on top of Koala's dragging: a middle
 * click removes the node through the GraphView, two single clicks on different nodes link them,
 * and a double click toggles whether the node is movable. Between press and release the node is
 * set unmovable, and the saved flag is restored afterwards.
 */
package graph;

import fr.fenlevo.koala.graphics.MoveInteractor;
import fr.fenlevo.koala.graphics.Scene;

import java.awt.event.MouseEvent;

/** An interactor for node moves */
public class NodeMoveInteractor extends MoveInteractor {
    private static final long serialVersionUID = 1L;

	private static final boolean DEBUG = false;

    private final Scene scene;
    private Node previousSelectedNode;
    private boolean previousMovable;
    GraphView gv;
    
    public NodeMoveInteractor(Scene s,GraphView gv) {
	scene = s;
	this.gv = gv;
	previousSelectedNode = null;
	previousMovable = true;
    }
    
    public void mouseClicked(MouseEvent e) {
    	// The cast requires this interactor to be attached only to Node components.
    	Node node = (Node)e.getComponent();
    	if (e.getButton()==MouseEvent.BUTTON2){
    		gv.removeNode(node);
    		previousSelectedNode = null;
    		return;
    	}
    	if (e.getClickCount()==1) {
    		if (previousSelectedNode == null) {
    			previousSelectedNode = node;
    		} else {
    			if (previousSelectedNode != node) {
    				LinkEdge l = new LinkEdge(previousSelectedNode, node);
    				scene.add(l);	
    			}
    			// Clicking the same node twice just clears the selection.
    			previousSelectedNode = null;
    		}
    	} else if (e.getClickCount()==2) {
    		previousSelectedNode = null;
    		node.setMovable(!node.isMovable());
    	}
    }

    public void mousePressed(MouseEvent e) {
	Node node = (Node)e.getComponent();
	previousMovable = node.isMovable();
	node.setMovable(false);
	super.mousePressed(e);
    }
    
    public void mouseReleased(MouseEvent e) {
	Node node = (Node)e.getComponent();
	node.setMovable(previousMovable);
	super.mouseReleased(e);
    }
}
