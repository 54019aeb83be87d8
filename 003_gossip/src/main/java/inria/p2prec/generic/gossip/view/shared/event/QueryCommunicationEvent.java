package inria.p2prec.generic.gossip.view.shared.event;

/**
 * Query message between an expeditor and a destination peer: the query's initiator, id, request
 * and remaining TTL. The type tells whether it was sent or received.
 */
public class QueryCommunicationEvent extends CommunicationEvent {
	private static final long serialVersionUID = -2214496530176403341L;

	private String initiator;
	private int id;
	private String expeditor;
	private String destination;
	private String request;
	private int ttl;

	public QueryCommunicationEvent() {
		super();
	}

	public QueryCommunicationEvent(CommunicationEvent.Type type,
			String initiator, int id, String expeditor, String destination,
			String request, int ttl) {
		super(type);
		this.initiator = initiator;
		this.id = id;
		this.expeditor = expeditor;
		this.destination = destination;
		this.request = request;
		this.ttl = ttl;
	}

	public String getInitiator() {
		return initiator;
	}

	public int getId() {
		return id;
	}

	public String getExpeditor() {
		return expeditor;
	}

	public String getDestination() {
		return destination;
	}

	public String getRequest() {
		return request;
	}

	public int getTtl() {
		return ttl;
	}
}
