/*
 * A JSON array element on top of Gson's JsonElement that keeps its items in a private list, hands
 * them out by iteration, and compares and hashes by list content.
 */
package app.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ElementList extends JsonElement implements Iterable<JsonElement> {

    private final List<JsonElement> elements = new ArrayList<>();

    @Override
    public ElementList deepCopy() {
        ElementList copy = new ElementList();
        // Each item is deep-copied, so changes to the copy's items never reach the original.
        for (JsonElement e : elements) copy.add(e.deepCopy());
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        // Two lists are equal when they hold equal items in the same order, whatever their
        // identity.
        return obj == this || (obj instanceof ElementList && ((ElementList) obj).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    /**Appends the specified element to the end of this list.<br>
     */
    public void add(JsonElement e) {
        // Null is stored as JsonNull.INSTANCE, so iteration never yields null.
        if (e == null) e = JsonNull.INSTANCE;
        elements.add(e);
    }
}
