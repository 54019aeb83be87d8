/*
 * Listener base that sends a SummaryChangeEvent to onMyEntryUpdate or onLocalViewUpdate according
 * to its type. Both do nothing unless overridden.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import de.novanic.eventservice.client.event.Event;

public abstract class SummaryChangeAdapter implements SummaryChangeListener{
	@Override
	public void apply(Event anEvent) {
		if (anEvent instanceof SummaryChangeEvent) {
			SummaryChangeEvent gE = (SummaryChangeEvent) anEvent;
			// A switch on a null enum throws NullPointerException, so an event left untyped by the
			// no-argument constructor fails here.
			switch(gE.getMyType()) {
			case ME:
				onMyEntryUpdate(gE);
				break;
			case LOCAL_VIEW:
				onLocalViewUpdate(gE);
				break;
			}
		}
	}

	@Override
	public void onMyEntryUpdate(SummaryChangeEvent ev) {
		
	}

	@Override
	public void onLocalViewUpdate(SummaryChangeEvent ev) {
		
	}

}
