/*
 * Renders a list of friend names as the text of one comma-separated label built by the UiBinder
 * template.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

public class FriendsListWidget extends Composite {

	private static FriendsListUiBinder uiBinder = GWT.create(FriendsListUiBinder.class);

	interface FriendsListUiBinder extends UiBinder<Widget, FriendsListWidget> {
	}

	@UiField Label listOfFriendsLabel;	
	
	public FriendsListWidget() {
		initWidget(uiBinder.createAndBindUi(this));
	}

	/**
	 * A null list leaves the label as it was, and an empty list clears it. Otherwise each name
	 * gets a trailing ", " and the last two characters are cut, so ["x", "y"] gives "x, y".
	 */
	public void setFriends(List<String> friends) {
		if (friends != null) {
			StringBuilder sB = new StringBuilder();
			for (String f : friends) {
				sB.append(f);
				sB.append(", ");
			}
			if (sB.length() > 0) {
				listOfFriendsLabel.setText(sB.substring(0, sB.length() - 2));
			} else {
				listOfFriendsLabel.setText("");
			}
		}
	}
	
}
