/*
 * Declares data that can merge another instance under an address, extract a subset, export to and
 * import from string lists, and expose local view entries.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;

import java.util.List;

public interface Informations {
	void update(String addr, Informations data);

	Informations extractSubData();

	List<String> exportData();

	void importData(List<String> data);

	List<LocalViewEntry> getLocalView();

	LocalViewEntry getLocalViewEntryOf(String name);
}
