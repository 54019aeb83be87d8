/*
 * Declares how to pick one neighbour, list all of them, test membership, and disable or enable
 * one.
 */
package inria.p2prec.generic.gossip.data;

import java.util.Set;

public interface NeighbourChooser {

	String pickANeighbour();

	Set<String> getAllNeighbours();

	boolean containsNeighbour(String neighbourId);

	boolean disableNeighbour(String neighbourId);
	
	boolean enableNeighbour(String neighbourId);

}
