/*
 * Holds a rated article and converts it to and from a single line of text that the import reads
 * back exactly. The title's length is written before it, so neither title nor content needs an
 * escape for spaces. Equality and hash use only the id.
 */
package inria.p2prec.generic.gossip.data;

import inria.p2prec.generic.gossip.view.shared.HasStringRepresentation;

/**
 * A rated article. Equality and hash follow the id only.
 */
public class Document implements HasStringRepresentation {

	private int id;
	private String title;
	private String content;
	private double rate;

	public Document(int id, String title, String content, double rate) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.rate = rate;
	}

	public Document(String s) {
		importFromString(s);
	}

	/**
	 * Reads "id rate titleLength title+content" as exportToString writes it, so that titles and
	 * contents may hold spaces.
	 */
	public void importFromString(String description) {
		// Example: "7 4.5 3 A bxyz" gives i1 = 1, i2 = 5 and i3 = 7, so id = 7 and rate = 4.5.
		// Then end = 8 + 3 = 11, so the title is "A b" and the content is "xyz". If fewer than
		// three spaces are found, an index is -1 and a substring or parse call throws.
		int i1 = description.indexOf(' ');
		int i2 = description.indexOf(' ', i1 + 1);
		int i3 = description.indexOf(' ', i2 + 1);
		id = Integer.parseInt(description.substring(0, i1));
		rate = Double.parseDouble(description.substring(i1 + 1, i2));
		int end = i3 + 1 + Integer.parseInt(description.substring(i2 + 1, i3));
		title = description.substring(i3 + 1, end);
		content = description.substring(end);
	}

	public String exportToString() {
		// The content follows the title with no separator; only the length prefix splits them.
		return id + " " + rate + " " + title.length() + " " + title + content;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public double getRate() {
		return rate;
	}

	@Override
	public boolean equals(Object o) {
		// Documents with the same id but other rates or texts are equal, so a set keeps one of
		// them.
		return o instanceof Document && ((Document) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
