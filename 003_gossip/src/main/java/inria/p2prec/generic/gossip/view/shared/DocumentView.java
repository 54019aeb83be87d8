package inria.p2prec.generic.gossip.view.shared;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A document as the page shows it, with the rate given by each user who suggested it. Two views
 * are equal when their ids are.
 */
public class DocumentView implements Serializable {

	private static final long serialVersionUID = -4311520404387212740L;
	private int id;
	private String title;
	private String content;
	private HashMap<String, Double> suggestedBy = new HashMap<String, Double>();

	public DocumentView() {
	}

	public DocumentView(int id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}

	public void addSuggestedBy(String name, double rate) {
		suggestedBy.put(name, rate);
	}

	public Map<String, Double> getSuggestedBy() {
		return suggestedBy;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DocumentView && ((DocumentView) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
