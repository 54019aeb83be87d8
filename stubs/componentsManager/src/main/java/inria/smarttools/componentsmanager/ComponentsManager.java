/*
 * Stand-in for the component platform: the component "ComponentsManager". It creates components
 * through the factory of their type, connects itself to each and starts it, and handles connectTo.
 * Components that take addNode / addEdge are told of every component and connection.
 */
package inria.smarttools.componentsmanager;

import inria.smarttools.core.component.AbstractContainer;
import inria.smarttools.core.component.Container;
import inria.smarttools.core.component.MessageImpl;
import inria.smarttools.core.component.PropertyMap;
import inria.smarttools.core.component.STGenericActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ComponentsManager extends AbstractContainer {
	public static final String ID = "ComponentsManager";
	private static final Map<String, STGenericActivator> factories = new ConcurrentHashMap<String, STGenericActivator>();
	private static ComponentsManager instance;

	private final Map<String, Container> containers = new ConcurrentHashMap<String, Container>();
	/** {a, b} for each pair of connected components, in the order they connected */
	private final Set<List<String>> links = new LinkedHashSet<List<String>>();
	private final Set<String> graphs = new LinkedHashSet<String>();

	public static synchronized ComponentsManager getInstance() {
		if (instance == null)
			instance = new ComponentsManager();
		return instance;
	}

	public static void registerFactory(String type, STGenericActivator factory) {
		factories.put(type, factory);
	}

	public static void unregisterFactory(String type, STGenericActivator factory) {
		factories.remove(type, factory);
	}

	static Collection<STGenericActivator> factories() {
		return factories.values();
	}

	private ComponentsManager() {
		super(ID, "/inria/smarttools/componentsmanager/ComponentsManager.cdml");
		containers.put(ID, this);
		calls.put("connectTo", List.of((expeditor, expeditorId, expeditorType, p) -> {
			connectTo(p.getString("id_src"), p.getString("type_dest"), p.getString("id_dest"));
			return null;
		}));
	}

	public Container getContainer(String id) {
		return id == null ? null : containers.get(id);
	}

	public void register(Container c) {
		containers.put(c.getIdName(), c);
	}

	/** Creates the world's components and connections, on the manager's thread. */
	public void startWorld(final World world) {
		thread.execute(() -> {
			for (String[] c : world.getComponents())
				create(c[0], c[1]);
			for (String[] l : world.getConnections())
				connectTo(l[0], null, l[1]);
		});
	}

	private void connectTo(String idSrc, String typeDest, String idDest) {
		Container dest = getContainer(idDest);
		if (dest == null) {
			if (idDest == null || typeDest == null || typeDest.isEmpty()) {
				System.out.println(ID + ": connectTo refused, " + (idDest == null ? "no component is named"
						: idDest + " is not running and no type is given"));
				return;
			}
			dest = create(typeDest, idDest);
		}
		Container src = getContainer(idSrc);
		if (src == null || dest == null) {
			System.out.println(ID + ": cannot connect " + idSrc + " to " + idDest);
			return;
		}
		connect(src, dest);
	}

	private Container create(String type, String id) {
		STGenericActivator factory = factories.get(type);
		if (factory == null) {
			System.out.println(ID + ": no factory serves the type " + type + " of " + id);
			return null;
		}
		Container c;
		try {
			c = factory.createComponent(id);
		} catch (RuntimeException e) {
			System.out.println(ID + ": creating " + id + " of type " + type + " failed");
			e.printStackTrace();
			return null;
		}
		if (c == null) {
			System.out.println(ID + ": the factory of " + type + " created no component " + id);
			return null;
		}
		c.setType(type);
		register(c);
		for (String g : graphs)
			sendNode(g, c.getIdName());
		connect(this, c);
		if (c.takes("addNode")) {
			for (String n : containers.keySet())
				sendNode(c.getIdName(), n);
			for (List<String> l : links)
				sendEdge(c.getIdName(), l);
			graphs.add(c.getIdName());
		}
		c.start();
		return c;
	}

	private void connect(Container a, Container b) {
		boolean added = a.connect(b);
		added = b.connect(a) || added;
		List<String> link = List.of(a.getIdName(), b.getIdName());
		if (added && !links.contains(link) && !links.contains(List.of(b.getIdName(), a.getIdName()))) {
			links.add(link);
			for (String g : graphs)
				sendEdge(g, link);
		}
	}

	private void sendNode(String graph, String node) {
		PropertyMap p = new PropertyMap();
		p.put("nodeName", node);
		p.put("nodeType", "oval");
		p.put("nodeColor", ID.equals(node) ? "orange" : "yellow");
		send(new MessageImpl("addNode", p, null, graph));
	}

	private void sendEdge(String graph, List<String> link) {
		PropertyMap p = new PropertyMap();
		p.put("srcNodeName", link.get(0));
		p.put("destNodeName", link.get(1));
		send(new MessageImpl("addEdge", p, null, graph));
	}

	/** Stops every component (a facade's stopComponent()) and forgets them. */
	public void stopAll() {
		thread.execute(() -> {
			for (Container c : new ArrayList<Container>(containers.values()))
				if (c != this)
					c.stop();
			containers.keySet().retainAll(List.of(ID));
			links.clear();
			graphs.clear();
		});
		try {
			thread.submit(() -> null).get(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
