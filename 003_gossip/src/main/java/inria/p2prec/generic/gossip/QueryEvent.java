/*
 * Carries the four query values: initiator, id, request and ttl. Its fields mirror the keys that
 * GossipFacade.sendQuery puts in the attributes map, though only that map is sent.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

public class QueryEvent extends StEventImpl {
	
	protected String initiator;
	public void setInitiator(String v){initiator=v;}
	public String getInitiator(){return initiator;}
	protected Integer id;
	public void setId(Integer v){id=v;}
	public Integer getId(){return id;}
	protected String request;
	public void setRequest(String v){request=v;}
	public String getRequest(){return request;}
	protected Integer ttl;
	public void setTtl(Integer v){ttl=v;}
	public Integer getTtl(){return ttl;}
	public QueryEvent(String initiator,Integer id,String request,Integer ttl){setInitiator(initiator);setId(id);setRequest(request);setTtl(ttl);}
	/**
	 * Passes the addressee to StEventImpl before setting the fields.
	 */
	public QueryEvent(String adressee,String initiator,Integer id,String request,Integer ttl){super(adressee);setInitiator(initiator);setId(id);setRequest(request);setTtl(ttl);}
	public String toString(){
		return "QueryEvent";
	}
}
