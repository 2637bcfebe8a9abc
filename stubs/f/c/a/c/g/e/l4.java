// Stand-in for the Play billing client (not rebuilt here: no Play Store on this device).
// The product parameter list: empty, as the app passes no products.
package f.c.a.c.g.e;

import java.util.AbstractList;

public class l4 extends AbstractList<Object> {
    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("index " + index + " of an empty list");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public j4 iterator() {
        return new j4(this);
    }
}
