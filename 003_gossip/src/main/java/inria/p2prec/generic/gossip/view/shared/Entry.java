package inria.p2prec.generic.gossip.view.shared;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** 
Represents an entry of the view of the network. It contains a set of properties
expressed as (key, list of values) pairs.
*/
public class Entry implements Serializable, HasStringRepresentation {

	private static final long serialVersionUID = 2739379583893732441L;

	/** Associates with each key a set of data */
      private  Map<String, List<String>> data;

	  public List<String> getData(String key) {
		  return data.get(key);
	  }

	  public Entry(String s) {
		  importFromString(s);
	  }

	  public Entry() {

	  }

	public Set<String> getKeys() {
		return Collections.unmodifiableSet(data.keySet());
	}



	  /**
	   * Parses whitespace-separated groups of the form "key count v1 ... vcount", replacing any
	   * previous data. For example, "id 1 a topics 2 x y" gives id=[a] and topics=[x, y].
	   */
	  public void importFromString(String description) {
		String[] temp = description.trim().split("\\s+"); // temp is
														// temporarily the
														// decomposition
														// of (data)
		data = new TreeMap<String, List<String>>();
		String currentKey = null;
		int nbElements = 0; // nb of elements in current set
		List<String> currentData = null;
		for (int i = 0; i < temp.length; i++) {
			if (nbElements > 0) {
				currentData.add(temp[i]);
				nbElements--;
			} else if (nbElements == -1) {
				nbElements = Integer.parseInt(temp[i]);
			} else {
				if (currentKey != null) {
					data.put(currentKey, currentData);
				}
				currentKey = temp[i];
				currentData = new LinkedList<String>();
				// The value -1 means the next token is the count for currentKey. A count of 0
				// makes the token after the count the next key.
				nbElements = -1;
			}
		}
		if (currentKey != null)
			data.put(currentKey, currentData);
	}

	/**
	 * Writes the same format that importFromString reads. After an import, keys come out in sorted
	 * order because data is then a TreeMap.
	 */
	public String exportToString() {
		StringBuilder sB = new StringBuilder();
		for (String key : data.keySet()) {
			sB.append(key);
			sB.append(' ');
			List<String> liste = data.get(key);
			sB.append(liste.size());
			for (String element : liste) {
				sB.append(' ');
				sB.append(element);
			}
			sB.append(' ');
		}
		// Drops the space left after the last group.
		sB.deleteCharAt(sB.length() - 1);
		return sB.toString();
	}

	public void setData(String key, List<String> value) {
		data.put(key, value);
	}

	public Map<String, List<String>> getData() {
		return data;
	}

	public void setData(Map<String, List<String>> data) {
		this.data = data;
	}
  }
