/*
 * Maps topic ids to weights. Adding a topic again overwrites its weight, and a topic never added
 * reads as -1.0.
 */
package inria.p2prec.generic.gossip.data;

import java.util.HashMap;
import java.util.Map;

public class TopicsVector {

    private Map<Integer, Double> weights;

    public TopicsVector() {
	weights = new HashMap<Integer, Double>();
    }

    public void addTopic(int topicId, double weight) {
	this.weights.put(topicId, weight);
    }

    public double getTopicWeight(int topicId) {
	Double w = this.weights.get(topicId);
	return (w != null) ? w : (-1.0);
    }
}
