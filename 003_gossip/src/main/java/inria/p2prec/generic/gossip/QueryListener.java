/*
 * GossipFacade calls this once for each query event it sends.
 */
package inria.p2prec.generic.gossip;

public interface QueryListener{
	public void sendQuery(QueryEvent msg);
}
