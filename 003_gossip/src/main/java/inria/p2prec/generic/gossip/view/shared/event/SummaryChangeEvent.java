/*
 * Event that says whether the local peer's own entry (ME) or its local view changed.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

public class SummaryChangeEvent implements Event {
	public static final String SERVER_MESSAGE_DOMAIN = "summary_change";
	public enum Type{ME, LOCAL_VIEW };
	private Type myType;

	private static final long serialVersionUID = -8261813359609670801L;
	
	public SummaryChangeEvent(Type aType) {
		myType=aType;
	}
	
	/**
	 * Leaves myType null until setMyType is called.
	 */
	public SummaryChangeEvent() {

	}
	
	public Type getMyType() {
		return myType;
	}

	public void setMyType(Type myType) {
		this.myType = myType;
	}


}
