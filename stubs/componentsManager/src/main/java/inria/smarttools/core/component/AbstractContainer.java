/*
 * Stand-in for the component platform: a component with an id, a type, its handlers (calls) and
 * its description (the message names it takes in and sends out). Messages and triggers run one at a
 * time on the component's own thread.
 */
package inria.smarttools.core.component;

import inria.smarttools.componentsmanager.ComponentsManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AbstractContainer implements Container {
	protected Map<String, List<MethodCall>> calls = new HashMap<String, List<MethodCall>>();

	private final String idName;
	private String type;
	private final Set<String> inputs = new HashSet<String>();
	private final Set<String> outputs = new HashSet<String>();
	/** service (a message name this component sends) -> ids of the neighbours that take it */
	private final Map<String, Set<String>> neighbours = new ConcurrentHashMap<String, Set<String>>();
	private final List<MessageImpl> held = new LinkedList<MessageImpl>();
	protected final ScheduledExecutorService thread;

	public AbstractContainer(final String name, String componentDescriptionResource) {
		idName = name;
		type = name;
		thread = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "component " + name);
			t.setDaemon(true);
			return t;
		});
		readDescription(componentDescriptionResource);
	}

	/** Reads {@code <input name=".."/>} and {@code <output name=".."/>} from the cdml resource. */
	private void readDescription(String resource) {
		try (InputStream in = getClass().getResourceAsStream(resource)) {
			if (in == null) {
				System.err.println(idName + ": no component description " + resource);
				return;
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			NodeList l = root.getElementsByTagName("input");
			for (int i = 0; i < l.getLength(); i++)
				inputs.add(((Element) l.item(i)).getAttribute("name"));
			l = root.getElementsByTagName("output");
			for (int i = 0; i < l.getLength(); i++)
				outputs.add(((Element) l.item(i)).getAttribute("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getIdName() {
		return idName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean takes(String messageName) {
		return inputs.contains(messageName);
	}

	private Set<String> neighboursFor(String service) {
		return neighbours.computeIfAbsent(service, s -> ConcurrentHashMap.newKeySet());
	}

	/** The ids of the neighbours this component may send the service to. */
	public List<String> getNeighbours(String service) {
		Set<String> s = neighbours.get(service);
		return s == null ? new ArrayList<String>() : new ArrayList<String>(s);
	}

	public boolean connect(Container other) {
		boolean added = false;
		for (String service : outputs) {
			if (other.takes(service) && neighboursFor(service).add(other.getIdName())) {
				added = true;
				final String name = other.getIdName(), s = service;
				thread.execute(() -> neighbourJustConnected(name, s));
			}
		}
		synchronized (held) {
			for (MessageImpl m : new ArrayList<MessageImpl>(held)) {
				if (!neighboursFor(m.getName()).isEmpty()) {
					held.remove(m);
					send(m);
				}
			}
		}
		return added;
	}

	/** Hook run on this component's thread when a neighbour becomes reachable for a service. */
	protected void neighbourJustConnected(String name, String service) {
	}

	public void disconnect(String otherId) {
		for (Set<String> s : neighbours.values())
			s.remove(otherId);
	}

	/** Drops every connection of this component, on both sides. */
	public void disconnectOut() {
		Set<String> all = new HashSet<String>();
		for (Set<String> s : neighbours.values())
			all.addAll(s);
		for (String id : all) {
			disconnect(id);
			Container other = ComponentsManager.getInstance().getContainer(id);
			if (other != null)
				other.disconnect(idName);
		}
	}

	/** To the addressee when it is connected for that message; without addressee to every neighbour that takes it. */
	public void send(MessageImpl message) {
		Set<String> to = neighboursFor(message.getName());
		if (message.getAddressee() != null) {
			if (to.contains(message.getAddressee()))
				deliver(message.getAddressee(), message);
			else
				System.out.println(idName + ": not connected to " + message.getAddressee() + " for " + message.getName());
		} else {
			for (String id : to)
				deliver(id, message);
		}
	}

	private void deliver(String id, MessageImpl message) {
		Container c = ComponentsManager.getInstance().getContainer(id);
		if (c != null)
			c.receive(message, this);
	}

	/** Sends now if some neighbour takes the message, else holds it until one connects. */
	public void sendWhenAvailable(MessageImpl message) {
		synchronized (held) {
			if (neighboursFor(message.getName()).isEmpty())
				held.add(message);
			else
				send(message);
		}
	}

	public void receive(final MessageImpl message, final Container expeditor) {
		thread.execute(() -> {
			List<MethodCall> handlers = calls.get(message.getName());
			if (handlers == null) {
				System.out.println(idName + ": no handler for " + message.getName());
				return;
			}
			for (MethodCall h : handlers) {
				try {
					h.call(expeditor, expeditor.getIdName(), expeditor.getType(), message.getAttributes());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void start() {
	}

	public void stop() {
		thread.shutdownNow();
	}
}
