// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// Iterates a product parameter list.
package f.c.a.c.g.e;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class j4 implements Iterator<Object> {
    public final l4 list;
    public int next;

    public j4(l4 list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return next < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(next++);
    }
}
