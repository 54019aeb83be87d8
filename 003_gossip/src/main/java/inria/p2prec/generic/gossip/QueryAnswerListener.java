/*
 * GossipFacade calls this once per query answer it sends.
 */
package inria.p2prec.generic.gossip;

public interface QueryAnswerListener{
	public void sendQueryAnswer(QueryAnswerEvent msg);
}
