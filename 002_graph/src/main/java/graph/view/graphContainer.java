/*
 * Registers handlers for incoming "addEdge" and "addNode" calls. Each handler reads named string
 * parameters and forwards them to a graphView facade. The container also keeps repository and
 * library strings through plain accessors. requestWorld loads a world file into a WorldView and
 * plays it back against this container.
 */
package graph.view;

import inria.smarttools.core.component.AbstractContainer;
import inria.smarttools.core.component.ContainerProxy;
import inria.smarttools.core.component.MethodCall;
import inria.smarttools.core.component.PropertyMap;

import java.util.ArrayList;
import java.util.List;

public class graphContainer extends AbstractContainer   implements RequestWorldListener  {
	graphView facade;
	protected String repository = null;
	protected String library = null;
	public graphContainer(String name, String componentDescriptionResource) {
		super(name, componentDescriptionResource);
		// Each call name maps to a list of handlers. If a list already exists for this name it is
		// kept and this handler is appended; otherwise a new list is created and stored first.
		List<MethodCall> l = calls.get("addEdge");
		if (l == null) {
			l = new ArrayList<MethodCall>();
			calls.put("addEdge", l);
		}
		l.add
		(new MethodCall() {
			public Object call(ContainerProxy expeditor, String expeditorId, String expeditorType, PropertyMap parameters) {
				// facade is read when a call arrives, not when the handler is built, so assigning
				// it at the end of the constructor still serves calls made after construction.
				facade.addEdge(parameters.getString("srcNodeName"), parameters.getString("destNodeName"));
				return null;
			}
		});
		l = calls.get("addNode");
		if (l == null) {
			l = new ArrayList<MethodCall>();
			calls.put("addNode", l);
		}
		l.add
		(new MethodCall() {
			public Object call(ContainerProxy expeditor, String expeditorId, String expeditorType, PropertyMap parameters) {
				facade.addNode(parameters.getString("nodeName"), parameters.getString("nodeType"), parameters.getString("nodeColor"));
				return null;
			}
		});
		facade = new graphView();
	}
	/**
	 * Registers the same handlers as the first constructor but uses a caller-supplied facade. A
	 * non-null object that is not a graphView makes the cast at the end throw ClassCastException.
	 */
	public graphContainer(String name, String componentDescriptionResource, Object facade) {
		super(name, componentDescriptionResource);
		List<MethodCall> l = calls.get("addEdge");
		if (l == null) {
			l = new ArrayList<MethodCall>();
			calls.put("addEdge", l);
		}
		l.add
		(new MethodCall() {
			public Object call(ContainerProxy expeditor, String expeditorId, String expeditorType, PropertyMap parameters) {
				graphContainer.this.facade.addEdge(parameters.getString("srcNodeName"), parameters.getString("destNodeName"));
				return null;
			}
		});
		l = calls.get("addNode");
		if (l == null) {
			l = new ArrayList<MethodCall>();
			calls.put("addNode", l);
		}
		l.add
		(new MethodCall() {
			public Object call(ContainerProxy expeditor, String expeditorId, String expeditorType, PropertyMap parameters) {
				graphContainer.this.facade.addNode(parameters.getString("nodeName"), parameters.getString("nodeType"), parameters.getString("nodeColor"));
				return null;
			}
		});
		this.facade = (graphView) facade;
	}
	public String getLibrary() {
		return library;
	}
	public String getRepository() {
		return repository;
	}
	/**
	 * A fresh WorldView is created on every request, given the file name and loaded before play.
	 * play receives this container.
	 */
	public void requestWorld(String wf) {
		WorldView w = new WorldView();
		w.setWorldFile(wf);
		w.loadWorld();
		w.play(this);
		
	}
	public void setLibrary(String v) {
		this.library = v;
	}
	public void setRepository(String v) {
		this.repository = v;
	}
}
