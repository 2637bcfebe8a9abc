/*
 * Holds a mutable list of Browser objects that starts empty.
 */
package app.repository;

import com.welbezo.models.Browser;

import java.util.ArrayList;
import java.util.List;

public class BrowserCache {
  public static BrowserCache instance;

  public List<Browser> browsers;

  public BrowserCache() {
    browsers = new ArrayList<>();
  }
}
