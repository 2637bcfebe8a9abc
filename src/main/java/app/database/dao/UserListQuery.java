/*
 * Reads every row of a Room query over Users into a list of User objects. UserRepository hands it
 * to LiveData created by the invalidation tracker, which calls it again after the Users table
 * changes.
 */
package app.database.dao;

import android.database.Cursor;

import com.welbezo.models.User;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class UserListQuery implements Callable {
  public final RoomSQLiteQuery query;

  public final UserDaoImpl dao;

  public UserListQuery(final UserDaoImpl dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public void finalize() {
    // Gives the query back to Room's pool once this object is garbage collected.
    query.release();
  }

  @Override
  public Object call() {
    Cursor cursor =DBUtil.query(dao.__db, query, false, null);
    try {
      int ID =CursorUtil.getColumnIndexOrThrow(cursor,"id");
      int email=CursorUtil.getColumnIndexOrThrow(cursor,"email");
      int is_pro=CursorUtil.getColumnIndexOrThrow(cursor,"is_pro");
      int purchase_token =CursorUtil.getColumnIndexOrThrow(cursor,"purchase_token");
      int secondary_method =CursorUtil.getColumnIndexOrThrow(cursor,"secondary_method");
      int master_pin=CursorUtil.getColumnIndexOrThrow(cursor,"master_pin");

      // Sized to the row count so the list does not need to grow while rows are added.
      ArrayList<User> users = new ArrayList<User>(cursor.getCount());
      while(cursor.moveToNext()) {
        // Email and the pro flag go through the constructor, with any nonzero is_pro read as true;
        // the other fields are set afterwards.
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
      cursor.close();
    }
  }
}
