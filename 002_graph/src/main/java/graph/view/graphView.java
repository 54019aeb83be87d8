/*
 * Forwards node and edge edits to a GraphApp that is created only by userPan, and stores a
 * listener for world requests.
 */
package graph.view;

import graph.GraphApp;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class graphView {
	protected Node xmlTree = null;
	protected GraphApp view = null;
	protected boolean first = true;
	protected RequestWorldListener requestWorldListener = null;

	public graphView() {
	}

	public graphView(String frameTitle, String xsdLocaton, String selUri, String transformingStylesheetURI, String userStylesheetURI) {
	}

	/**
	 * view stays null until userPan has run, so this and the other forwarding methods throw
	 * NullPointerException if called earlier.
	 */
	public void addEdge(String source, String target) {
		view.addEdge(source, target);
	}

	public void addNode(String name, String type, String color) {
		view.addNode(name, type, color);
	}

	public void removeEdge(String source, String target) {
		System.out.println("remove edge from " + source + " to " + target);
	}

	public void removeNode(String name) {
		view.removeNode(name);
	}

	public void setRequestWorldListener(RequestWorldListener rwl) {
		requestWorldListener = rwl;
	}

	public String  toString() {
		return "graphView";
	}

	/**
	 * Each call builds a new GraphApp and replaces view, so later edits go to the panel returned
	 * last.
	 */
	protected JPanel userPan() {
		view = new GraphApp("abstractview");
		return view.getGraphView();

	}

}
