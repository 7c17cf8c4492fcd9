/*
 * Stateless tree node whose equality and hash depend only on its class.
 */
package css.selector;

/**
 * A node of a SelectorTree. Nodes hold no state of their own, so any two nodes are equal and a
 * tree's shape is given by its child keys.
 */
public class Node {

    @Override
    public boolean equals(Object o) {
        // Compares exact classes, so an instance of a subclass never equals a Node.
        return o != null && o.getClass() == Node.class;
    }

    @Override
    public int hashCode() {
        return Node.class.getName().hashCode();
    }
}
