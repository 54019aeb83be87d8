package inria.p2prec.generic.gossip;

/**
* Class Definition for FriendshipAnswerListener
*/
public interface FriendshipAnswerListener {


	/***OPERATIONS***/



	/**
	* sendFriendshipAnswer
	*/
	public void sendFriendshipAnswer(FriendshipAnswerEvent event);
}
