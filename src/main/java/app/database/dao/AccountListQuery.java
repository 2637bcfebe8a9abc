/*
 * Turns the rows of a Room query over the Accounts table into a list of Account objects.
 * AccountRepository passes it to the invalidation tracker's LiveData, which runs call again
 * whenever Accounts changes.
 */
package app.database.dao;

import android.database.Cursor;

import com.welbezo.models.Account;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AccountListQuery implements Callable {
  public final RoomSQLiteQuery query;
  public final AccountDaoImpl dao;

  public AccountListQuery(final AccountDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Returns the query object to Room's pool once this callable is garbage collected.
    query.release();
  }

  @Override
  public Object call() {
    Cursor cursor =DBUtil.query(dao.__db, query, false, null);

    try {
      // Column positions are looked up by name once per call, and a missing column throws before
      // any row is read.
      int idColumn =CursorUtil.getColumnIndexOrThrow(cursor, "Id");
      int usernameColumn =CursorUtil.getColumnIndexOrThrow(cursor, "username");
      int passwordColumn =CursorUtil.getColumnIndexOrThrow(cursor, "password");
      int nameColumn =CursorUtil.getColumnIndexOrThrow(cursor, "account_name");
      int lastUpdateColumn =CursorUtil.getColumnIndexOrThrow(cursor, "last_update");
      int favouriteColumn =CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
      int customFieldsColumn =CursorUtil.getColumnIndexOrThrow(cursor, "custom_fields");
      ArrayList accounts = new ArrayList(cursor.getCount());


      while (cursor.moveToNext()) {

        Account account = new Account(cursor.getString(passwordColumn), cursor.getString(nameColumn));
        account.setId(cursor.getInt(idColumn));
        account.setUsername(cursor.getString(usernameColumn));
        // isNull is checked first so an empty last_update stays null instead of going through
        // getLong.
        account.setLastUpdate(cursor.isNull(lastUpdateColumn) ? null : cursor.getLong(lastUpdateColumn));

        boolean favourite;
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
    // The cursor is closed even when a column lookup or a read throws.
    cursor.close();

    }}
}
