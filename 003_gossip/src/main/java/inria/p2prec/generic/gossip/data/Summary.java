/*
 * Keeps a peer's partial view of the network: a name-sorted map of neighbour entries plus the
 * peer's own entry. Entries come from received summaries or imported strings, are trimmed at
 * random to a size cap, and are exported back as strings. Changes are announced to
 * SummaryListeners. Bulk operations switch automatic firing off, so a whole batch yields at most
 * one event, sent when firing is switched back on. Disabled neighbours are parked in a separate
 * map, and update does not re-add them until they are enabled again.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.Gossip;
import inria.p2prec.generic.gossip.data.SummaryEvent.Modification;
import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.event.EventListenerList;

public class Summary implements Informations,NeighbourChooser {

    /**
     * Cap applied after each merge or import; neighbours above it are dropped at random by
     * trimToSize.
     */
    private static int SIZE_LIMIT = 100;
    /**
     * Cap on the copy built by extractSubData.
     */
    private static int SUB_SET_SIZE_LIMIT = 30;

    /**
     * Neighbour entries keyed by owner id. The TreeMap keeps keys sorted, which gives exportData
     * its order and lets getNthNeighbourName index into the keys. Both update and importData keep
     * the peer's own entry out of this map.
     */
    protected final Map<String, LocalViewEntry> data = Collections.synchronizedMap(new TreeMap<String, LocalViewEntry>());

    /**
     * The peer's own entry, kept apart from the neighbours; exportData writes it first.
     */
    protected LocalViewEntry myEntry = null;

    protected final Gossip gossipComponent;

    /**
     * When false, fireSummaryChanged only records a pending event instead of delivering it.
     */
    private boolean autoFireEvents=true;

    public Summary(Gossip g) {
	gossipComponent = g;
    }

    public Summary(Gossip g, List<String> view) {
	this(g);
	importData(view);
    }


    /**
     * Switching from off to on flushes the pending event. Switching off, or staying off inside a
     * nested call, leaves the event for the outermost caller to flush.
     */
    private void setAutoFireEvents(boolean value){
	if(autoFireEvents==false && value==true){
	    processEventsFiring();
	}
	autoFireEvents=value;
    }

    /**
     * Merges a received Summary. It adopts that summary's own entry if this one has none,
     * refreshes known neighbours, adds unknown ones and trims to SIZE_LIMIT. Firing is suspended
     * throughout, so the merge produces at most one event, delivered when the previous setting is
     * restored.
     */
    @Override
    public synchronized void update(String expeditor, Informations newData) {
	assert (newData instanceof Summary);

	boolean oldAuto=autoFireEvents;
	setAutoFireEvents(false);


	Summary tS = (Summary) newData;

	if(myEntry==null){
	    myEntry=tS.myEntry;
	}

	// TODO use true hashes instead of string ?
	for (String name : tS.data.keySet()) {
	    // An entry carrying this peer's own id is not added as a neighbour; it only fills myEntry
	    // when none is set.
	    if (name.equals(gossipComponent.getIdName())) {
		if (myEntry == null)
		    myEntry = tS.data.get(name);
	    } else {
		if (data.containsKey(name))
		    updateData(name, tS.data.get(name));
		else{
		    // Names parked by disableNeighbour stay out of the view until enableNeighbour restores
		    // them.
		    if(!disabledNeighbours.containsKey(name)) addData(tS.data.get(name));
		}
	    }
	}

	trimToSize(SIZE_LIMIT);
	setAutoFireEvents(oldAuto);
    }

	/**
	 * MODEL :
	 * -> Summary notifies the addition/update/deletion of an entry
	 * -> Listeners that have been added to the Summary are notified and
	 * process the entries that have changed
	 */
	
	// Attribute holding all the Summary Listeners
	private final EventListenerList listeners = new EventListenerList();

	/**
	 * A listener added once data exists gets an ADD event right away, so it can read the current
	 * state.
	 */
	public void addSummaryListener(SummaryListener sL){
		listeners.add(SummaryListener.class, sL);
		if(!data.isEmpty()){
			SummaryEvent sE = new SummaryEvent(Modification.ADD);
			sL.summaryChanged(sE);
		}
	}
	

	/**
	 * Pending event while firing is suspended. Only the first modification type of a batch is
	 * kept, so a batch that adds and then updates is reported once, as ADD.
	 */
	private SummaryEvent events=null;
	
	
	/**
	 * fireSummaryChanged notifies all the Listeners that the Summary
	 * object has been modified
	 * 
	 * A SummaryEvent is built with the type of modification:
	 * -> Addition of an entry
	 * -> Update of an entry
	 * -> Removal of an entry
	 * 
	 * @param modificationType Type of the modification listened to
	 */
	private void fireSummaryChanged(Modification modificationType) {
		if(events==null){
			events = new SummaryEvent(modificationType);
		}
		if(autoFireEvents){
			processEventsFiring();
		}
	}

	/**
	 * Delivers and clears the pending event; nothing is sent if no change was recorded.
	 */
	private void processEventsFiring(){
		if(events!=null) fireSummaryEvent(events);
		events=null;
	}
	
	private void fireSummaryEvent(SummaryEvent sE) {
		if(sE!=null){
			for (SummaryListener sL : getSummaryListeners()) {
				sL.summaryChanged(sE);
			}
		}
	}
	
	/**
	 * @return the list of all the Listeners, empty if none
	 */
	public SummaryListener[] getSummaryListeners() {
		if (listeners == null)
			return new SummaryListener[0];
		return listeners.getListeners(SummaryListener.class);
	}
	
	protected void addData(LocalViewEntry d) {
		data.put(d.getOwnerId(), d);
		fireSummaryChanged(Modification.ADD);
	}

	protected void updateData(String name, LocalViewEntry d) {
		// Expects the name to be present already; update checks containsKey before calling.
		if(data.get(name).update(d)){
			fireSummaryChanged(Modification.UPDATE);
		}
		
	}

	/**
	 * Returns true and fires REMOVE only when an entry was actually removed.
	 */
	protected boolean removeData(String d) {
		LocalViewEntry entry=data.remove(d);
		if(entry!=null) fireSummaryChanged(Modification.REMOVE);
		if(entry!=null) return true;
		else return false;
	}

	private Random rand = new Random();

	/**
	 * Removes random entries, drawing each index from the current count. With 103 entries and size
	 * 100, indexes come from 0..102, then 0..101, then 0..100. Events are batched as in update.
	 */
	protected synchronized void trimToSize(int size) {
		boolean oldAuto=autoFireEvents;
		setAutoFireEvents(false);
		for (int toDelete = data.size(); toDelete > size; toDelete--) {
			int r = rand.nextInt(toDelete);
			removeData(getNthNeighbourName(r));
		}
		setAutoFireEvents(oldAuto);
	}

	/**
	 * Writes the own entry first, then the neighbours in sorted name order, each in its string
	 * form; importData parses this format back.
	 */
	@Override
	public synchronized List<String> exportData() {
		LinkedList<String> res = new LinkedList<String>();

		if (myEntry != null) {
			res.add(myEntry.exportToString());
		}

		for (LocalViewEntry d : data.values()) {
			res.add(d.exportToString());
		}

		return res;
	}

	/**
	 * Parses each string into an entry. The one matching this peer's id replaces myEntry; the
	 * others are added, replacing any entry with the same name. The view is then trimmed.
	 */
	@Override
	public synchronized void importData(List<String> dataToImport) {
		boolean oldAuto=autoFireEvents;
		setAutoFireEvents(false);

		for (String d : dataToImport) {
			LocalViewEntry e = new LocalViewEntry(d);

			if (e.getOwnerId().equals(gossipComponent.getIdName())) {
				myEntry = e;
			} else {
				addData(e);
			}
		}

		trimToSize(SIZE_LIMIT);
		setAutoFireEvents(oldAuto);
	}

	/**
	 * Builds a separate Summary that shares the same entry objects, cut to SUB_SET_SIZE_LIMIT
	 * random neighbours. Using putAll bypasses addData, and the trimming events go to the copy, so
	 * this Summary's listeners hear nothing.
	 */
	@Override
	public synchronized Informations extractSubData() {
		Summary s = new Summary(gossipComponent);
		s.myEntry = myEntry;
		if(myEntry==null) System.out.println("Bizarre!");
		s.data.putAll(data);

		s.trimToSize(SUB_SET_SIZE_LIMIT);

		return s;
	}

	/**
	 * Returns a uniformly random neighbour id, or null when the view is empty.
	 */
	@Override
	public synchronized String pickANeighbour() {
		if (data.isEmpty())
			return null;

		LocalViewEntry neighbour = data.get(getNthNeighbourName(rand.nextInt(data.size())));

		return neighbour.getOwnerId();
	}

	/**
	 * Entries taken out by disableNeighbour, kept so that enableNeighbour can restore them and
	 * getLocalViewEntryOf can still find them.
	 */
	Map<String,LocalViewEntry> disabledNeighbours = Collections.synchronizedMap(new TreeMap<String, LocalViewEntry>());

	@Override
	public synchronized boolean disableNeighbour(String name) {
		// Moves the entry aside, then removes it from the view with a REMOVE event; unknown names
		// return false.
		if(data.get(name)!=null){
			disabledNeighbours.put(name,data.get(name));
			return removeData(name);
		}
		
		return false;
	}

	/**
	 * Restores a parked entry with an ADD event; names that are not parked return false.
	 */
	@Override
	public synchronized boolean enableNeighbour(String name) {
		if(disabledNeighbours.containsKey(name)){
			addData(disabledNeighbours.remove(name));
			return true;
		}
		return false;
	}

	@Override
	public synchronized Set<String> getAllNeighbours() {
		Set<String> neighbours = new HashSet<String>();
		// Iterating the key set of a synchronized map requires a lock on the map itself.
		synchronized(data){
			neighbours.addAll(data.keySet());
		}
		return neighbours;
	}
	
	@Override
	public boolean containsNeighbour(String name){
		return data.containsKey(name); 
	}
	
	public LocalViewEntry getMyOwnEntry(){
		return myEntry;
	}

	/**
	 * Walks the sorted keys one by one. With keys a, b, c and nth 1 it returns b; any nth at or
	 * past the size gives null.
	 */
	protected String getNthNeighbourName(int nth) {

		Iterator<String> iterator = data.keySet().iterator();

		while (nth > 0 && iterator.hasNext()) {
			iterator.next();
			nth -= 1;
		}

		if (iterator.hasNext()) {
			return iterator.next();
		} else {
			return null;
		}
	}
	
	/**
	 * getLocalView returns a list of LocalViewEntry
	 * defining the status of the local view
	 */
	@Override
	public List<LocalViewEntry> getLocalView(){
		// Returns a copy of the neighbour entries; the own entry and disabled entries are not
		// included.
		return new LinkedList<LocalViewEntry>(data.values());
	}

	/**
	 * getLocalViewEntryOf identifies the LocalViewEntry of a certain
	 * peer, based on its name
	 * @param name The peer name
	 * @return LocalViewEntry corresponding to the peer of name 'name'
	 */
	@Override
	public LocalViewEntry getLocalViewEntryOf(String name){
		// Falls back to the disabled neighbours, so callers still find entries for peers taken out
		// of the view.
		LocalViewEntry lVE = data.get(name);
		if(lVE==null) return disabledNeighbours.get(name);
		return lVE;
	}

}
