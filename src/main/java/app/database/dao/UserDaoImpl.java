/*
 * Maps User objects to insert and update statements on the Users table. The constructor builds
 * both adapters on the given database, and UserRepository.UserTask runs them inside a transaction
 * on __db. Each bind method fills the numbered parameters of its statement from a User, binding
 * NULL for any null string.
 */
package app.database.dao;

import com.welbezo.models.User;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implementation of the UserDao interface.
 */
@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a User not yet saved is not inserted with a
        // literal 0 id; OR ABORT fails the statement on a constraint conflict.
        return "INSERT OR ABORT INTO `Users` (`id`,`email`,`is_pro`,`purchase_token`,`secondary_method`,`master_pin`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        final int _tmp;
        // is_pro is stored as 1 or 0, and UserListQuery reads any nonzero value back as true.
        _tmp = value.isPro() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseToken());
        }
        if (value.getSecondaryMethod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondaryMethod());
        }
        if (value.getMasterPin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMasterPin());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // id is set to the same value it is matched on, so the row keeps its key while the other
        // five columns are overwritten; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `Users` SET `id` = ?,`email` = ?,`is_pro` = ?,`purchase_token` = ?,`secondary_method` = ?,`master_pin` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        final int _tmp;
        _tmp = value.isPro() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPurchaseToken());
        }
        if (value.getSecondaryMethod() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondaryMethod());
        }
        if (value.getMasterPin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMasterPin());
        }
        // Parameter 7 is the WHERE clause's id, bound from the same getter as parameter 1.
        stmt.bindLong(7, value.getId());
      }
    };
  }
}
