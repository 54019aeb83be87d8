package graph;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * GraphView build the hole graph and update it at each state modification.
 */
public class GraphView extends SceneView {

	/**
	 * Nodes are keyed by the id the caller supplies.
	 */
	private final Map<String, Node> nodes = new HashMap<String, Node>();
	private final NodeMoveInteractor nodeMove;
	private final SpringGraphLayout spring;
	/**
	 * Every LinkEdge made here is indexed both under its source node and under its target node, so
	 * removing either end can find it.
	 */
	private final Map<Node, List<LinkEdge>> srcEdges = new HashMap<Node, List<LinkEdge>>();
	private final Map<Node, List<LinkEdge>> destEdges = new HashMap<Node, List<LinkEdge>>();
	
	/**
	 * Constructor of the GraphView.
	 */
	public GraphView() {
		super("graph");
		nodeMove = new NodeMoveInteractor(scene, this);
		spring = new SpringGraphLayout();
		setEditor(new GraphPropertyDialog(scene, spring, nodeMove));
	}

	/**
	 * From SceneView
	 */
	public String getType() {
		return "Graph";
	}
	
	/**
	 * To display the type in the viewer
	 */
	public String toString() {
		return "GraphView";
	}

    /**
     * Add a Node in the scene
     * @param node Node to be added
     * @param nodeId Identification of the node in the GraphView
     */
	public void addGraphNode(Node node, String nodeId) {
		node.addMouseListener(nodeMove);
		node.addMouseMotionListener(nodeMove);
		scene.add(node.getComponent());
		spring.addNode(node);
		nodes.put(nodeId, node);
		
	}

    /**
     * Add an edge in the scene
     * @param srcNodeId Identification of the Node source of the edge
     * @param dstNodeId Identification of the Node destination of the edge
     */
	public void addGraphEdge(String srcNodeId, String dstNodeId) {
		// An id that is not registered yields null here.
		Node srcNode=nodes.get(srcNodeId);
		Node dstNode=nodes.get(dstNodeId);
		/* addEdge */
		if(srcNode!=null && dstNode!=null) {
			LinkEdge l = new LinkEdge(srcNode, dstNode);
			List<LinkEdge> edgeList = null;
			// A node's edge list is created the first time it gets an edge.
			if((edgeList = srcEdges.get(srcNode)) == null) {
				edgeList = new Vector<LinkEdge>();
			}
			edgeList.add(l);
			srcEdges.put(srcNode, edgeList);
			if((edgeList = destEdges.get(dstNode)) == null) {
				edgeList = new Vector<LinkEdge>();
			}
			edgeList.add(l);
			destEdges.put(dstNode, edgeList);
			scene.add(l);
		}
		else {
			System.out.println("Error : recieve (AddGraphEdgeMsg mess)");
			System.out.println("srcNode == null or dstNode == null");
		}
	}


    /**
     * Remove Node from the graph
     * @param nodeId Identification of the Node in the GraphView
     */
	public void removeNode(String nodeId) {
		// An unknown id passes null on, which the overload only reports.
		Node node = nodes.get(nodeId);
		removeNode(node);
	}

    /**
     * Remove Node from the graph
     * @param node Node to be removed.
     */
	public void removeNode(Node node) {
		List<LinkEdge> edgeList = null;
		/* RemoveNode */
		if(node!=null) {
			scene.remove(node.getComponent());
			/* remove from nodes list */
			String name = null;
			// This is a reverse lookup by value, linear in the number of nodes; the first matching
			// key wins.
			for (String k : nodes.keySet()){
				if(node.equals(nodes.get(k))){
					name = k;
					break;
				}
			}
			nodes.remove(name);
			/* RemoveEdges */
			/* Edges whith source == node */
			if((edgeList = this.srcEdges.get(node)) != null) {
				for(int i = 0; i < edgeList.size(); i++) {
					scene.remove(edgeList.get(i));
				}
				srcEdges.remove(node);
			}
			/* Edges whith destination == node */
			if((edgeList = this.destEdges.get(node)) != null) {
				for(int i = 0; i < edgeList.size(); i++) {
					scene.remove(edgeList.get(i));
				}
				destEdges.remove(node);
			}
			
			// Remove all the edges from the node
			Edge e;
			// The edge is also detached from the neighbouring node, so the neighbour no longer
			// holds an edge to a removed node.
			for (Enumeration<Edge> edges = node.getEdges(); edges.hasMoreElements(); ) {
				e = edges.nextElement();
				if (node.equals(e.getSourceNode())) {
					e.getTargetNode().removeEdge(e);
				} else {
					e.getSourceNode().removeEdge(e);
				}
			}
			// The node is taken out of the layout, so the layout stops moving it.
			spring.removeNode(node);
			// This makes the panel lay out the scene again after the components are removed.
			scenePan.setVisible(true);
			scenePan.validate();
		}
		else {
			System.out.println("Error : receive (removeNode mess)");
			System.out.println("node == null");
		}
	}

	
    /**
     * Remove Edge from the graph
     * @param srcNodeName Identification of the Node source in the GraphView
     * @param destNodeName Identification of the Node destination in the GraphView
     */
	public void removeEdge(String srcNodeName, String destNodeName) {
		Node nodeSrc = nodes.get(srcNodeName);
		Node nodeDst = nodes.get(destNodeName);
		/* RemoveEdges */
		if(nodeSrc != null && nodeDst != null) {
			// Remove all the edges srcEdges
			try {
				List<LinkEdge> srcList = srcEdges.get(nodeSrc);
				List<LinkEdge> dstList = destEdges.get(nodeDst);
			    // The first pass looks for edges stored as source to destination; if either list
			    // is missing, the NullPointerException ends this pass and the next one still runs.
			    for(int i = 0; i < srcList.size(); i++) {
				for(int j = 0; j < dstList.size(); j++) {
				    if((srcList.get(i)).equals(dstList.get(j))) {
					scene.remove(srcList.get(i));
					nodeSrc.removeEdge(srcList.get(i));
					nodeDst.removeEdge(srcList.get(i));
					srcEdges.get(nodeSrc).remove(i);
					destEdges.get(nodeDst).remove(j);
					// The next edge has moved to index i.
					i--;
					break;
				    }
				}
			    }
			} catch (NullPointerException e) { }
			
			// Remove all the edges from destEdges
			try {
				// The second pass looks at the opposite direction, destination to source.
				List<LinkEdge> aList = new Vector<LinkEdge>();
				for (Iterator<LinkEdge> it = destEdges.get(nodeSrc).iterator(); it.hasNext(); ) {
					LinkEdge item = it.next();
					aList.add(item);
				}
				List<LinkEdge> bList = new Vector<LinkEdge>();
				for (Iterator<LinkEdge> it = srcEdges.get(nodeDst).iterator(); it.hasNext(); ) {
					LinkEdge item = it.next();
					bList.add(item);
				}
				for (int i = 0; i < aList.size(); i ++) {
					for (int j = 0; j < bList.size(); j ++) {
						if ((aList.get(i)).equals(bList.get(j))) {
							scene.remove(aList.get(i));
							nodeSrc.removeEdge(aList.get(i));
							nodeDst.removeEdge(aList.get(i));
							destEdges.get(nodeSrc).remove(aList.get(i));
							srcEdges.get(nodeDst).remove(bList.get(j));
						}
					}
				}
			}
			catch (NullPointerException e) {
				
			}
			scenePan.setVisible(true);
			scenePan.validate();
		}
		else {
			System.out.println("Error : receive (removeEdge mess)");
			System.out.println("node == null");
		}
	}

}
