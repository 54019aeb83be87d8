/*
 * Bundle activator: the constructor names the component-description resource and bundle, and
 * createComponent builds a WorldStateGraphContainer from that resource for each requested ID.
 */
package graph;

import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.STGenericActivator;

public class Activator extends STGenericActivator {
	
	 public Activator(){
	    resourceFileName = "/graph/resources/components-graph.cdml";
        bundleName = "components-graph";
	}
	

	public Container createComponent(String componentID) {

		  WorldStateGraphContainer container = new WorldStateGraphContainer(componentID, resourceFileName);
	      return container;
	}

}
