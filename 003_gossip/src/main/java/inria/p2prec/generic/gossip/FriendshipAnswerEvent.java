/*
 * An event that carries a Boolean answer to a friendship request, optionally addressed to a
 * receiver through the superclass constructor; toString always returns the fixed class label.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

/**
* Class Definition for FriendshipAnswerEvent
*/
public class FriendshipAnswerEvent extends StEventImpl {


	/***FIELDS***/

	protected Boolean answer;


	/***ACCESSORS***/

	/**
	* Setter for answer 
	*/
	public void setAnswer(Boolean v) {
	 	this.answer = v;
	}

	/**
	* Getter for answer 
	*/
	public Boolean getAnswer() {
		return this.answer;
	}


	/***CONSTRUCTORS***/

	public FriendshipAnswerEvent(Boolean answer) {
		this.setAnswer(answer);
	}


	public FriendshipAnswerEvent(String adressee, Boolean answer)  {
                super(adressee);
		
		this.setAnswer( answer) ;
	}


	public String toString() {
		return "FriendshipAnswerEvent";
	}
}
