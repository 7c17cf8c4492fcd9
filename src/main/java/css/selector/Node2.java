package css.selector;

/**
 * A node of a SelectorTree. Nodes hold no state of their own, so any two nodes are equal and a
 * tree's shape is given by its child keys.
 */
public class Node2 {

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == Node2.class;
    }

    @Override
    public int hashCode() {
        return Node2.class.getName().hashCode();
    }
}
