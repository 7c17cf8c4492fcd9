/*
 * Looks up attributes in a Hashtable. Keys are a QualifiedName pairing namespace and local name,
 * or just the local name string when no namespace is given.
 */
package css.selector.attribute;

import java.util.Hashtable;

public class MapAttributeLookup implements AttributeLookup {
    private Hashtable values = new Hashtable();

    @Override
    public Object getAttribute(String nsuri, String local) {
        // A null namespace keys by the bare local name, and a String never equals a QualifiedName,
        // so the two key kinds stay distinct.
        Object key = nsuri != null ? new QualifiedName(nsuri, local) : local;
        return values.get(key);
    }

    static final class QualifiedName {
        String localName;
        String namespace;

        QualifiedName(String namespace, String localName) {
            this.localName = localName;
            this.namespace = namespace;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null) {
                return false;
            }
            // Any other type makes the cast throw, which is caught and reported as unequal.
            try {
                QualifiedName that = (QualifiedName) o;
                return this.localName.equals(that.localName) && this.namespace.equals(that.namespace);
            } catch (Exception ee) {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Summing both hashes keeps equal names with equal namespaces on equal hashes, as
            // equals requires.
            return localName.hashCode() + namespace.hashCode();
        }
    }
}
