package f.e;

import com.opencsv.ICSVParser;
import com.opencsv.enums.CSVReaderNullFieldIndicator;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for a column parser holding separator, quote character and strategy plus the current column
 * value.
 */
public abstract class a implements ICSVParser {

	public final char b;

	public final char a;

	public final CSVReaderNullFieldIndicator c;
	/**
	 * The current column value.
	 */
	public String d;

	public a(char separator, char quotechar, CSVReaderNullFieldIndicator strategy) {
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
