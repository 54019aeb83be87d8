/*
 * Declares friend-list operations: add from a view string, remove by name, list the names,
 * describe them as a string, and look up a friend's entry.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;

import java.util.Set;

public interface SocialData {

	void addFriend(String view);

	void removeFriend(String name);

	Set<String> getFriends();

	String getPartialLocalView();

	LocalViewEntry getLocalViewEntryOf(String friendName);

}
