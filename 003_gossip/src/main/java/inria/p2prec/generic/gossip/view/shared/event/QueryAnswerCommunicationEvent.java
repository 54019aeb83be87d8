/*
 * Event that carries the answer to a query, given as a list of strings, between an expeditor and a
 * destination. An integer id travels with it. The direction type is kept by CommunicationEvent.
 */
package inria.p2prec.generic.gossip.view.shared.event;

import java.util.List;

public class QueryAnswerCommunicationEvent extends CommunicationEvent {
	private static final long serialVersionUID = -7860291193424269200L;
	public static final String SERVER_MESSAGE_DOMAIN = "query_answered";

	private List<String> answer;
	/**
	 * Left at 0 when the no-argument constructor is used and setId is never called.
	 */
	private int id;
	private String expeditor;
	private String destination;

	public QueryAnswerCommunicationEvent() {
		super();
	}

	/**
	 * The answer list is stored as given, not copied, so changes made by the caller show through
	 * getAnswer.
	 */
	public QueryAnswerCommunicationEvent(CommunicationEvent.Type type,
			String expeditor, String destination, int id, List<String> answer) {
		super(type);
		this.answer = answer;
		this.expeditor = expeditor;
		this.id = id;
		this.destination = destination;
	}

	public void setExpeditor(String expeditor) {
		this.expeditor = expeditor;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getExpeditor() {
		return expeditor;
	}

	public String getDestination() {
		return destination;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
