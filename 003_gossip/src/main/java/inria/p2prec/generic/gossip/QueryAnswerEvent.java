/*
 * Carries a query id and an answer string; the addressee, when given, goes to StEventImpl, where
 * GossipContainer reads it back through getAdressee.
 */
package inria.p2prec.generic.gossip;

import inria.smarttools.core.util.StEventImpl;

public class QueryAnswerEvent extends StEventImpl {
	
	protected Integer id;
	public void setId(Integer v){id=v;}
	public Integer getId(){return id;}
	protected String answer;
	public void setAnswer(String v){answer=v;}
	public String getAnswer(){return answer;}
	public QueryAnswerEvent(Integer id,String answer){setId(id);setAnswer(answer);}
	public QueryAnswerEvent(String adressee,Integer id,String answer){super(adressee);setId(id);setAnswer(answer);}
	public String toString(){
		return "QueryAnswerEvent";
	}
}
