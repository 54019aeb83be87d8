/*
 * Lists the user's documents by title in a CellList. Nothing is shown until refreshData is called;
 * it fetches the documents from the gossip service, sorts them by title and replaces all rows.
 */
package inria.p2prec.generic.gossip.view.client;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

import inria.p2prec.generic.gossip.view.shared.DocumentView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyDocumentsWidget extends Composite{
    private static MyDocumentsWidgetUiBinder uiBinder = GWT
            .create(MyDocumentsWidgetUiBinder.class);
    
    /**
     * Each row renders its title HTML-escaped; a null row renders as nothing.
     */
    @UiField(provided = true) CellList<DocumentView> cellList = new CellList<DocumentView>(new AbstractCell<DocumentView>() {

        @Override
        public void render(com.google.gwt.cell.client.Cell.Context context, DocumentView value,
                SafeHtmlBuilder sb) {
            if(value != null)
                sb.appendEscaped(value.getTitle());
        }});
    
    

    interface MyDocumentsWidgetUiBinder extends UiBinder<Widget, MyDocumentsWidget> {
    }
    
    public MyDocumentsWidget(){
        initWidget(uiBinder.createAndBindUi(this));
    }
    
    public void refreshData(){        
        GossipService.Util.getInstance().getDocuments(new AsyncCallback<List<DocumentView>>() {
            @Override
            public void onSuccess(List<DocumentView> result) {
            // Sorts in place with String.compareTo, which is case-sensitive: "Zeta" comes before
            // "alpha" because uppercase letters have lower code points.
            Collections.sort(result, new Comparator<DocumentView>(){

                @Override
                public int compare(DocumentView doc1, DocumentView doc2) {
                    return doc1.getTitle().compareTo(doc2.getTitle());
                }});
            
                cellList.setRowData(result);
                // The true flag marks the count as exact, so the list knows no further rows exist.
                cellList.setRowCount(result.size(),true);
                cellList.redraw();
            }
            @Override
            public void onFailure(Throwable caught) {
                // Errors go to standard error with the stack trace; the list keeps its previous
                // rows.
                System.err.println("ERROR!!!");
                caught.printStackTrace();
            }
        });
    }

}
