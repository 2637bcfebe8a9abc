package app.database.dao;

import android.database.Cursor;

import com.welbezo.models.User;

import e.t.j_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads every row of the given query as users; re-run on each change to the Users table.
 */
public class UserListQuery implements Callable {
  public final j_2 query;

  public final UserDaoImpl dao;

  public UserListQuery(final UserDaoImpl dao, j_2 query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Releases the query once this object is no longer reachable.
    query.d();
  }

  @Override
  public Object call() {
    Cursor cursor =e.t.p.b.a(dao.__db, query, false, null);
    try {
      // Column positions are resolved by name once, before reading rows.
      int ID =e.s.a.i(cursor,"id");
      int email=e.s.a.i(cursor,"email");
      int is_pro=e.s.a.i(cursor,"is_pro");
      int purchase_token =e.s.a.i(cursor,"purchase_token");
      int secondary_method =e.s.a.i(cursor,"secondary_method");
      int master_pin=e.s.a.i(cursor,"master_pin");

      ArrayList<User> users = new ArrayList<User>(cursor.getCount());
      while(cursor.moveToNext()) {
        // Any nonzero is_pro reads back as true.
        User user = new User(cursor.getString(email), cursor.getInt(is_pro)!=0);
        user.setId(cursor.getInt(ID));
        user.setPurchaseToken(cursor.getString(purchase_token));
        user.setSecondaryMethod(cursor.getString(secondary_method));
        user.setMasterPin(cursor.getString(master_pin));
        users.add(user);
      }
      return users;
    }
    finally {
      // Closed in finally so a failing row still releases the cursor.
      cursor.close();
    }
  }
}
