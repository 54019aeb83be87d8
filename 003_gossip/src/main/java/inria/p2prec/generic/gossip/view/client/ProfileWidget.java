/*
 * Composite widget that renders one LocalViewEntry: the owner id becomes the disclosure panel
 * header, and the entry's "friends" and "topics" data feed the two child list widgets bound from
 * the UiBinder template.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DisclosurePanel;
import com.google.gwt.user.client.ui.Widget;

import inria.p2prec.generic.gossip.view.shared.LocalViewEntry;

/**
 * Widget that shows a user profile information.
 */
public class ProfileWidget extends Composite {

	interface ProfileWidgetUiBinder extends UiBinder<Widget, ProfileWidget> {
	}

	private static ProfileWidgetUiBinder uiBinder = GWT
			.create(ProfileWidgetUiBinder.class);

	@UiField
	DisclosurePanel profilePanel;

	@UiField
	FriendsListWidget friendsList;

	@UiField
	TopicsListWidget topicsList;

	public ProfileWidget() {
		initWidget(uiBinder.createAndBindUi(this));
	}
	
	public ProfileWidget(LocalViewEntry entry) {
		initWidget(uiBinder.createAndBindUi(this));
		setEntry(entry);
	}
	
	public void setEntry(LocalViewEntry entry) {
		profilePanel.getHeaderTextAccessor().setText(entry.getOwnerId());
		// The data under these keys is passed on as returned; TopicsListWidget leaves its label
		// unchanged when it is given null.
		friendsList.setFriends(entry.getData("friends"));
		topicsList.setTopics(entry.getData("topics"));
	}
	
}
