/*
 * Carries one view string for an outgoing gossip message; GossipFacade creates it and sets its
 * attributes, which the container then sends.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

public class GossipEvent extends StEventImpl {
	
	protected String view;
	public void setView(String v){view=v;}
	public String getView(){return view;}
	public GossipEvent(String view){setView(view);}
	public GossipEvent(String adressee,String view){super(adressee);setView(view);}
	public String toString(){
		return "GossipEvent";
	}
}
