package inria.p2prec.generic.gossip;

/**
* Class Definition for FriendshipListener
*/
public interface FriendshipListener {


	/***OPERATIONS***/



	/**
	* sendFriendshipRequest
	*/
	public void sendFriendshipRequest(FriendshipEvent event);
}
