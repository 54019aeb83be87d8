/*
 * Builds the main page from its UiBinder template and gives the embedded LocalViewWidget the
 * shared gossip service right after binding, because that widget needs setService before it can
 * load data or subscribe to events.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class MainWidget extends Composite {

    private static MainWidgetUiBinder uiBinder = GWT
            .create(MainWidgetUiBinder.class);

    @UiField LocalViewWidget localViewWidget;

    public MainWidget() {
        initWidget(uiBinder.createAndBindUi(this));
        localViewWidget.setService(GossipService.Util.getInstance());
    }

    interface MainWidgetUiBinder extends UiBinder<Widget, MainWidget> {
    }
}
