package f.e;

import com.opencsv.CSVReader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 * Iterator over parsed lines that always reads one line ahead of the caller.
 */
public class CSVIterator implements Iterator<String[]> {


	/**
	 * Reader that supplies the lines.
	 */
	public final CSVReader reader;

	/**
	 * The next line.
	 */
	public String[] nextLine;

	/**
	 * The locale for error messages and other human readable text.
	 */
	public Locale errorLocale = Locale.getDefault();

	/**
	 * Reads ahead the first line.
	 *
	 * @param reader The reader that supplies the lines. The argument must be not null.
	 * @throws IOException if reading the first line fails
	 */
	public CSVIterator(final CSVReader reader) throws IOException {
		// The reader must not be null; the first line is read here, so the constructor can throw
		// IOException.
		this.reader = reader;
		// Reading ahead here lets hasNext answer without I/O; an empty input makes it false at
		// once.
		this.nextLine = reader.readNext();
	}

	/**
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		// A null look-ahead means the reader is exhausted.
		return nextLine != null;
	}

	/**
	 * Returns the line read ahead and reads the one after it.
	 *
	 * @see java.util.Iterator#next()
	 */
	@Override
	public String[] next() {
		// Returns null once exhausted instead of throwing NoSuchElementException.
		final String[] answer = nextLine;

		try {
			// Once readNext returns null, hasNext is false, and every later next returns null.
			nextLine = reader.readNext();
		} catch (final IOException e) {
			// Iterator.next cannot throw IOException, so it is wrapped with the original kept as
			// cause.
			final NoSuchElementException exception = new NoSuchElementException(e.getLocalizedMessage());
			exception.initCause(e);
			throw exception;
		}

		// The line read earlier; the look-ahead has already moved on.
		return answer;
	}

	/**
	 * This is a read-only object.
	 * The remove method is not supported.
	 *
	 * @throws UnsupportedOperationException Whenever it is called.
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		// The message comes from the opencsv bundle in errorLocale, which must be on the classpath.
		throw new UnsupportedOperationException(ResourceBundle.getBundle("opencsv", errorLocale).getString("read.only.iterator"));
	}
}
