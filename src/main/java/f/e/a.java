package f.e;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for a column parser holding separator, quote character and strategy plus the current column
 * value.
 */
public abstract class a implements g_2 {

	public final char b;

	public final char a;

	public final f.e.h.a c;
	/**
	 * The current column value.
	 */
	public String d;

	public a(char separator, char quotechar, f.e.h.a strategy) {
		this.a=separator;
		this.b=quotechar;
		this.c = strategy;
	}

	/**
	 * @return the current value or an empty string
	 */
	public String a() {
		// Never returns null; a missing value comes back as an empty string.
		return StringUtils.defaultString(d);
	}
}
