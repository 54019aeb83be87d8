package inria.p2prec.generic.gossip.data;

import java.util.List;

/**
 * Operations over local data of type T that gossip uses to compare peers and summarise their
 * content.
 */
public interface DataExtractor<T> {

	double computeSimilarity(T o1, T o2);

	List<T> similarObjects(T o, int maxNumber);

	/**
	 * Return a data representation of the part of the view
	 * that deals with the associated local data
	 * 
	 * @return String representation of the partial view
	 */
	String getPartialLocalView();
	
	/**
	 * Compute a distance between the local view and another one.
	 * 
	 * @param distantLocalView the local view to compare to
	 * @return a distance
	 */
	double distanceTo(String distantLocalView);
}
