package app.database.dao;

import android.database.Cursor;

import com.welbezo.models.Account;

import e.t.j_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads every row of the given query into a list of accounts; run again each time the Accounts
 * table changes.
 */
public class AccountListQuery implements Callable {
  public final j_2 query;
  public final AccountDaoImpl dao;

  public AccountListQuery(final AccountDaoImpl dao, j_2 query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Releases the query when this object is collected, since the query may be re-run until then.
    query.d();
  }

  @Override
  public Object call() {
    Cursor cursor =e.t.p.b.a(dao.__db, query, false, null);

    try {
      // Columns are looked up by name, so the query may select them in any order.
      int idColumn =e.s.a.i(cursor, "Id");
      int usernameColumn =e.s.a.i(cursor, "username");
      int passwordColumn =e.s.a.i(cursor, "password");
      int nameColumn =e.s.a.i(cursor, "account_name");
      int lastUpdateColumn =e.s.a.i(cursor, "last_update");
      int favouriteColumn =e.s.a.i(cursor, "favourite");
      int customFieldsColumn =e.s.a.i(cursor, "custom_fields");
      ArrayList accounts = new ArrayList(cursor.getCount());


      while (cursor.moveToNext()) {

        // Password and account name go through the constructor; the remaining fields are set
        // afterwards.
        Account account = new Account(cursor.getString(passwordColumn), cursor.getString(nameColumn));
        account.setId(cursor.getInt(idColumn));
        account.setUsername(cursor.getString(usernameColumn));
        // NULL last update stays null instead of becoming 0.
        account.setLastUpdate(cursor.isNull(lastUpdateColumn) ? null : cursor.getLong(lastUpdateColumn));

        boolean favourite;
        // Any nonzero stored value counts as favourite.
        if (cursor.getInt(favouriteColumn) != 0) {
          favourite = true;
        } else {
          favourite = false;
        }
        account.setFavourite(favourite);
        account.setCustomFields(cursor.getString(customFieldsColumn));
        accounts.add(account);


      }

    return accounts;
    } finally {
    // The cursor is closed even when reading a row throws.
    cursor.close();

    }}
}
