package inria.p2prec.generic.gossip.view.shared;

import java.io.Serializable;

/**
 * A predefined query as the page shows it: its id, title and description.
 */
public class QueryView implements Serializable {

	private static final long serialVersionUID = 6020757255811283916L;
	private int id;
	private String title;
	private String description;

	public QueryView() {
	}

	public QueryView(int id, String title, String description) {
		this.id = id;
		this.title = title;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
