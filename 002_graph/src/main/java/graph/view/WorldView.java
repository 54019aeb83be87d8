package graph.view;

import inria.smarttools.componentsmanager.World;

/**
 * A world file read as the components manager reads it, drawn as a graph: a node for each
 * component, an edge for each connection.
 */
public class WorldView extends World {

	public void play(graphContainer container) {
		for (String[] c : getComponents()) {
			container.facade.addNode(c[1], "oval", "yellow");
		}
		for (String[] l : getConnections()) {
			container.facade.addEdge(l[0], l[1]);
		}
	}
}
