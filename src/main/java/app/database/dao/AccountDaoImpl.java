package app.database.dao;

import com.welbezo.models.Account;

import e.t.b;
import e.t.c;
import e.t.h_2;
import e.v.a.f.f_2;

public final class AccountDaoImpl implements AccountDao {
  public final h_2 __db;
  public final c<Account> __insertionAdapterOfAccount;
  public final b<Account> __deletionAdapterOfAccount;
  public final b<Account> __updateAdapterOfAccount;

  public AccountDaoImpl(h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new c<Account>(__db) {
      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so a new account gets a generated row id; a nonzero
        // id is inserted as given and aborts on conflict.
        return "INSERT OR ABORT INTO `Accounts` (`Id`,`username`,`password`,`account_name`,`last_update`,`favourite`,`custom_fields`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void e(f_2 stmt, Account value) {
        // Parameter indexes follow the column list above; reordering either side without the other
        // stores values in the wrong columns.
        stmt.l.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.l.bindNull(2);
        } else {
          stmt.l.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.l.bindNull(3);
        } else {
          stmt.l.bindString(3, value.getPassword());
        }
        if (value.getName() == null) {
          stmt.l.bindNull(4);
        } else {
          stmt.l.bindString(4, value.getName());
        }
        // A null last update is stored as NULL, not 0, and the query reads it back as null.
        if (value.getLastUpdate() == null) {
          stmt.l.bindNull(5);
        } else {
          stmt.l.bindLong(5, value.getLastUpdate());

        }

        final int _tmp;
        // The favourite flag is stored as 1 or 0.
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.l.bindLong(6, _tmp);
        if (value.getCustomFields() == null) {
          stmt.l.bindNull(7);
        } else {
          stmt.l.bindString(7, value.getCustomFields());
        }

      }
    };
    this.__deletionAdapterOfAccount = new b<Account>(__db) {
      @Override
      public String c() {
        // Only the id is bound; the other fields of the account do not affect which row is
        // deleted.
        return "DELETE FROM `Accounts` WHERE `Id` = ?";
      }

      @Override
      public void e(f_2 stmt, Account value) {
        stmt.l.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccount = new b<Account>(__db) {
      @Override
      public String c() {
        // The id is both set and matched, so an update can never move a row to another id; a
        // missing id changes nothing.
        return "UPDATE OR ABORT `Accounts` SET `Id` = ?,`username` = ?,`password` = ?,`account_name` = ?,`last_update` = ?,`favourite` = ?,`custom_fields` = ? WHERE `Id` = ?";
      }

      @Override
      public void e(f_2 stmt, Account value) {
        stmt.l.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.l.bindNull(2);
        } else {
          stmt.l.bindString(2, value.getUsername());
        }

        if (value.getPassword() == null) {
          stmt.l.bindNull(3);
        } else {
          stmt.l.bindString(3, value.getPassword());
        }

        if (value.getName() == null) {
          stmt.l.bindNull(4);
        } else {
          stmt.l.bindString(4, value.getName());
        }

        if (value.getLastUpdate() == null) {
          stmt.l.bindNull(5);
        } else {
          stmt.l.bindLong(5, value.getLastUpdate());

        }

        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.l.bindLong(6, _tmp);

        if (value.getCustomFields() == null) {
          stmt.l.bindNull(7);
        } else {
          stmt.l.bindString(7, value.getCustomFields());
        }

        // Parameter 8 is the WHERE id, bound after the seven SET values.
        stmt.l.bindLong(8, value.getId());
      }
    };
  }
}
