package app.res;

/** Attribute resource ids. */
public final class AttrIds {
  /**
   * Two attribute ids; their order is the index order callers use.
   */
  public static final int[] attrIds = new int[] {
      2130969204, 2130969302
    };
}
