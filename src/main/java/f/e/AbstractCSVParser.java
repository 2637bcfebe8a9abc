/*
 * An abstract base for opencsv's ICSVParser that fixes the separator, quote character and
 * null-field rule at construction. It also holds the text of the column being built, which
 * getPendingText reports as empty while it is null.
 */
package f.e;

import com.opencsv.ICSVParser;
import com.opencsv.enums.CSVReaderNullFieldIndicator;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractCSVParser implements ICSVParser {

	public final char quotechar;

	public final char separator;

	public final CSVReaderNullFieldIndicator nullFieldIndicator;
	/**
	 * The current column value.
	 */
	public String pending;

	public AbstractCSVParser(char separator, char quotechar, CSVReaderNullFieldIndicator strategy) {
		this.separator=separator;
		this.quotechar=quotechar;
		this.nullFieldIndicator = strategy;
	}

	/**
	 * @return the current value or an empty string
	 */
	public String getPendingText() {
		return StringUtils.defaultString(pending);
	}
}
