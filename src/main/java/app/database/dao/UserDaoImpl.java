package app.database.dao;

import com.welbezo.models.User;

import e.t.b;
import e.t.c;
import e.t.h_2;
import e.v.a.f.f_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of the UserDao interface.
 */
@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  public final h_2 __db;

  public final c<User> __insertionAdapterOfUser;

  public final b<User> __updateAdapterOfUser;

  public UserDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new c<User>(__db) {
      @Override
      public String c() {
        // An id of 0 becomes NULL through nullif, letting the database assign the id.
        return "INSERT OR ABORT INTO `Users` (`id`,`email`,`is_pro`,`purchase_token`,`secondary_method`,`master_pin`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void e(f_2 stmt, User value) {
        // Indexes 1 to 6 match the column order of the insert.
        stmt.l.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.l.bindNull(2);
        } else {
          stmt.l.bindString(2, value.getEmail());
        }
        final int _tmp;
        // is_pro is stored as 1 or 0.
        _tmp = value.isPro() ? 1 : 0;
        stmt.l.bindLong(3, _tmp);
        if (value.getPurchaseToken() == null) {
          stmt.l.bindNull(4);
        } else {
          stmt.l.bindString(4, value.getPurchaseToken());
        }
        if (value.getSecondaryMethod() == null) {
          stmt.l.bindNull(5);
        } else {
          stmt.l.bindString(5, value.getSecondaryMethod());
        }
        // A null master pin is bound as NULL rather than as an empty string.
        if (value.getMasterPin() == null) {
          stmt.l.bindNull(6);
        } else {
          stmt.l.bindString(6, value.getMasterPin());
        }
      }
    };
    new AtomicBoolean(false);
    this.__updateAdapterOfUser = new b<User>(__db) {
      @Override
      public String c() {
        // The row is matched by id and its id is rewritten to the same value.
        return "UPDATE OR ABORT `Users` SET `id` = ?,`email` = ?,`is_pro` = ?,`purchase_token` = ?,`secondary_method` = ?,`master_pin` = ? WHERE `id` = ?";
      }

      @Override
      public void e(f_2 stmt, User value) {
        stmt.l.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.l.bindNull(2);
        } else {
          stmt.l.bindString(2, value.getEmail());
        }
        final int _tmp;
        _tmp = value.isPro() ? 1 : 0;
        stmt.l.bindLong(3, _tmp);
        if (value.getPurchaseToken() == null) {
          stmt.l.bindNull(4);
        } else {
          stmt.l.bindString(4, value.getPurchaseToken());
        }
        if (value.getSecondaryMethod() == null) {
          stmt.l.bindNull(5);
        } else {
          stmt.l.bindString(5, value.getSecondaryMethod());
        }
        if (value.getMasterPin() == null) {
          stmt.l.bindNull(6);
        } else {
          stmt.l.bindString(6, value.getMasterPin());
        }
        // The last parameter is the WHERE id; it must equal parameter 1 for the row to keep its
        // id.
        stmt.l.bindLong(7, value.getId());
      }
    };
  }
}
