package app.screen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of elements. Equality and hash depend only on the contents in order.
 */
public final class ElementList extends Element implements Iterable<Element> {

    private final List<Element> elements = new ArrayList<>();

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof ElementList && ((ElementList) obj).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<Element> iterator() {
        return elements.iterator();
    }

    /**Appends the specified element to the end of this list.<br>
     */
    public void add(Element e) {
        // Null is stored as Nulls.INSTANCE, so iteration never yields null.
        if (e == null) e = Nulls.INSTANCE;
        elements.add(e);
    }
}
