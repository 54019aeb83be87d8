/*
 * Event object holding a view string, built with or without an addressee that is passed on to
 * StEventImpl.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

public class GossipAnswerEvent extends StEventImpl{

	protected String view;
	
	public void setView(String view) {
		this.view = view;
	}

	public String getView() {
		return view;
	}
	/**
	 * No addressee is given here; only the view is set.
	 */
	public GossipAnswerEvent(String view){
		setView(view);
	}
	public GossipAnswerEvent(String adressee, String view){
		super(adressee);
		setView(view);
	}
	
	@Override
	public String toString() {
		return "GossipAnswerEvent";
	}

}
