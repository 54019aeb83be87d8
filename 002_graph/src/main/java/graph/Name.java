package graph;

/** A name label inside a node */
public interface Name {
    /**
     * Text shown as the node's label.
     */
    public String getText();
}
