/*
 * Carries the kind of change a Summary reports; the no-argument constructor leaves the kind null.
 */
package inria.p2prec.generic.gossip.data;

public class SummaryEvent {
	
	private Modification type;
	
	public enum Modification{
		ADD, REMOVE, UPDATE, SELF
	}
	
	public SummaryEvent() {
	}
	
	public SummaryEvent(Modification type){
		this.type=type;
	}
	
	public Modification getType(){
		return type;
	}

}
