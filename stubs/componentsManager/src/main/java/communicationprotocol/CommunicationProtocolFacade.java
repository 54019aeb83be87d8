/* Stand-in for the component platform: the facade's side of triggers, neighbours and connections. */
package communicationprotocol;

import communicationprotocol.command.Command;

import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.PropertyMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicLong;

public abstract class CommunicationProtocolFacade {
	CommunicationProtocolContainer container;
	private final AtomicLong triggerIds = new AtomicLong();
	private final Map<Long, ScheduledFuture<?>> triggers = new ConcurrentHashMap<Long, ScheduledFuture<?>>();

	public abstract String getIdName();

	public void init() {
	}

	public void stopComponent() {
		cancelTrigger();
		disconnectOut();
	}

	/** Runs the command on the component's thread after delay ms, every delay ms when repeat is set. */
	public long trigger(int delay, final Command command, boolean repeat) {
		final long id = triggerIds.incrementAndGet();
		Runnable r = () -> {
			try {
				command.execute();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (!repeat)
					triggers.remove(id);
			}
		};
		triggers.put(id, container.schedule(r, delay, repeat));
		return id;
	}

	public void cancelTrigger(long id) {
		ScheduledFuture<?> f = triggers.remove(id);
		if (f != null)
			f.cancel(false);
	}

	public void cancelTrigger() {
		for (Long id : triggers.keySet())
			cancelTrigger(id);
	}

	public List<String> getNeighbours(String service) {
		return container.getNeighbours(service);
	}

	/** Asks the addressee (the manager) to connect id_src and id_dest, creating id_dest of type_dest if needed. */
	public void connectTo(String addressee, String id_src, String type_dest, String id_dest, String unused1,
			String unused2, String unused3, PropertyMap parameters) {
		PropertyMap attributes = new PropertyMap();
		attributes.put("id_src", id_src);
		attributes.put("type_dest", type_dest);
		attributes.put("id_dest", id_dest);
		container.send(new MessageImpl("connectTo", attributes, parameters, addressee));
	}

	public void disconnectOut() {
		container.disconnectOut();
	}

	protected void neighbourJustConnected(String name, String service) {
	}
}
