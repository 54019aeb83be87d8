/* Stand-in for the component platform: what the manager needs of a component. */
package inria.smarttools.core.component;

public interface Container extends ContainerProxy {
	String getType();

	void setType(String type);

	/** Offers the other container the services this one sends and it takes in; true if any is new. */
	boolean connect(Container other);

	void disconnect(String otherId);

	boolean takes(String messageName);

	/** Queues the message for this container's own thread. */
	void receive(MessageImpl message, Container expeditor);

	void start();

	void stop();
}
