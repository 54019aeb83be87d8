package inria.p2prec.generic.gossip.view.shared;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class LocalViewEntry implements HasStringRepresentation, Serializable,
		Comparable<LocalViewEntry> {
	private static final long serialVersionUID = -4129138914903853623L;
	public static final String ID = "id", TOPICS = "topics",
			FRIENDS = "friends", TIMESTAMP = "timestamp";

	private Entry entry;

	public List<String> getData(String field) {
		return entry.getData(field);
	}

	/**
	 * Needs an ID entry with at least one value, and the first value is taken as the owner id.
	 */
	public String getOwnerId() {
		return entry.getData(ID).get(0);
	}

	public LocalViewEntry(String s) {
		entry = new Entry(s);
	}

	public LocalViewEntry() {
		entry = new Entry();
	}

	@Override
	public void importFromString(String description) {
		entry.importFromString(description);
	}

	@Override
	public String exportToString() {
		return entry.exportToString();
	}

	/**
	 * performs an update of the data hold by this LocalViewEntry. Attention is
	 * paid to the timestamp: only the freshest data is kept.
	 * 
	 * @param d
	 *            the LocalViewEntry supposed to be fresher than the data
	 *            hold by <code>this</code>
	 * @return true if an actual update has occurred
	 */
	public boolean update(LocalViewEntry d) {
		// Only a strictly newer timestamp replaces the data. The Entry of d is then shared by both
		// objects, not copied.
		if (getTimeStamp() < d.getTimeStamp()) {
			entry = d.entry;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Two entries are equal when compareTo returns 0, meaning the same owner id and the same
	 * timestamp.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof LocalViewEntry))
			return false;
		if (compareTo((LocalViewEntry) obj) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/** Equal entries have the same owner id, so they have the same hash. */
	public int hashCode() {
		return getOwnerId().hashCode();
	}

	public long getTimeStamp() {
		// Reads the first TIMESTAMP value as a long and throws NumberFormatException if it is not
		// a number.
		return Long.parseLong(entry.getData(TIMESTAMP).get(0));
	}

	/**
	 * Increment the timestamp of the data that this object holds
	 */
	public void incrementTimestamp() {
		// Replaces all TIMESTAMP values with a single one, one more than before, so 7 becomes 8.
		entry.setData(TIMESTAMP, Collections.singletonList(String
				.valueOf(getTimeStamp() + 1)));
	}

	public Entry getEntry() {
		return entry;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	/**
	 * Orders by owner id first, then by timestamp. Long.signum keeps the timestamp result in
	 * -1..1.
	 */
	@Override
	public int compareTo(LocalViewEntry o) {
		String id1 = getOwnerId();
		String id2 = o.getOwnerId();
		int c = id1.compareTo(id2);
		if (c == 0) {
			c = Long.signum(getTimeStamp() - o.getTimeStamp());
		}
		return c;
	}
}
