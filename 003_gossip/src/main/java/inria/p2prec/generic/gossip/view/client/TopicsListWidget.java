package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * A widget that shows the list of topics that the user is interested in.
 */
public class TopicsListWidget extends Composite {

	interface TopicsListWidgetUiBinder extends UiBinder<Widget, TopicsListWidget> {
	}

	private static TopicsListWidgetUiBinder uiBinder = GWT
			.create(TopicsListWidgetUiBinder.class);

	@UiField Label listOfTopicsLabel;

	public TopicsListWidget() {
		initWidget(uiBinder.createAndBindUi(this));
	}

	/**
	 * A null list leaves the label unchanged and an empty list clears it. Topics a and b are shown
	 * as "a, b".
	 */
	public void setTopics(List<String> topics) {
		if(topics != null) {
			StringBuilder sB = new StringBuilder();
			for(String t: topics) {
				sB.append(t);
				sB.append(", ");
			}
			// Drop the trailing separator, if any
			listOfTopicsLabel.setText(sB.length() >= 2 ? sB.substring(0, sB.length()-2) : "");
		}
	}
}
