/*
 * Tree node with string-keyed children. getChild creates the child table and any missing child on
 * demand, so it never returns null. equals and hashCode treat a null table the same as an empty
 * one.
 */
package css.selector;

import java.util.Hashtable;
import java.util.Iterator;

public class SelectorTree {
    Hashtable children;
    Node root = new Node();

    public Node getRoot() {
        return root;
    }

    /**
     * Lookup also inserts: asking for an absent key adds a new empty Node under it, so even
     * read-only queries grow the table.
     */
    public Node getChild(String v) {
        Node node;
        if (children == null) {
            node= null;
            children = new Hashtable();
        }else{
            node=(Node)children.get(v);
        }

	if(node==null){
            node=new Node();
            children.put(v, node);
        }

	return node;
    }


    /** Returns the keys for the children of this node.
     */
    public Iterator childKeys() {
	// Null until the first getChild call creates the table.
	if (children == null)
	    return null;
	else
	    return children.keySet().iterator();
    }


    @Override
    public boolean equals(Object o) {
	if (o.getClass() != SelectorTree.class) {
	    return false;
	}

	SelectorTree that = (SelectorTree) o;

	if (!root.equals(that.root))
	    return false;

	boolean thisChildrenEmpty = this.children == null || this.children.size() == 0;
	boolean thatChildrenEmpty =that.children == null || that.children.size() == 0;

	// True when both tables are empty, or when both are non-empty and their entries are equal.
	return (thisChildrenEmpty && thatChildrenEmpty)||
            (!(thisChildrenEmpty != thatChildrenEmpty) && this.children.equals(that.children));
    }

    @Override
    public int hashCode() {

	int rv = root.hashCode();
	// Skips empty tables, just as equals does, so trees that are equal also hash alike.
	if (children!=null && children.size() != 0)
	    rv += children.hashCode();

	return rv;
    }

}
