/*
 * Callback that a Summary invokes with each SummaryEvent it fires.
 */
package inria.p2prec.generic.gossip.data;

import java.util.EventListener;

public interface SummaryListener extends EventListener {
	
	public void summaryChanged(SummaryEvent se);
	
}
