package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

/**
* Class Definition for FriendshipEvent
*/
public class FriendshipEvent extends StEventImpl {


	/***FIELDS***/

	protected String view;


	/***ACCESSORS***/

	/**
	* Setter for view 
	*/
	public void setView(String v) {
	 	this.view = v;
	}

	/**
	* Getter for view 
	*/
	public String getView() {
		return this.view;
	}


	/***CONSTRUCTORS***/

	public FriendshipEvent(String view) {
		this.setView(view);
	}


	public FriendshipEvent(String adressee, String view)  {
                super(adressee);
		
		this.setView( view) ;
	}


	/**
	 * Returns only the class name; the view is not included.
	 */
	public String toString() {
		return "FriendshipEvent";
	}
}
