/*
 * Maps Account objects to SQL statements on the Accounts table. The constructor builds one
 * insertion adapter and two delete-or-update adapters on the given database. Each adapter pairs a
 * fixed SQL string with a bind method that fills its numbered parameters from an Account.
 * AccountRepository.AccountTask opens a transaction on __db, then hands an Account to one adapter,
 * which binds and runs its statement.
 */
package app.database.dao;

import com.welbezo.models.Account;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccountDaoImpl implements AccountDao {
  /**
   * Shared with AccountListQuery and AccountRepository, which use it to run queries, observe the
   * Accounts table and open transactions around the adapters.
   */
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;
  public final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;
  public final EntityDeletionOrUpdateAdapter<Account> __updateAdapterOfAccount;

  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an Account that was never saved is not inserted
        // with a literal 0 Id; OR ABORT makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `Accounts` (`Id`,`username`,`password`,`account_name`,`last_update`,`favourite`,`custom_fields`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // last_update is a nullable number: a null value is bound as NULL rather than becoming 0.
        if (value.getLastUpdate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLastUpdate());

        }

        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false, and AccountListQuery reads any
        // nonzero value back as true.
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getCustomFields() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomFields());
        }

      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Accounts` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Only the id is bound, so every other field of the passed Account is ignored when
        // deleting.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // Id is both set and matched with the same value, so the row keeps its key while all other
        // columns are overwritten; if no row has that Id, nothing changes.
        return "UPDATE OR ABORT `Accounts` SET `Id` = ?,`username` = ?,`password` = ?,`account_name` = ?,`last_update` = ?,`favourite` = ?,`custom_fields` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }

        if (value.getPassword() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassword());
        }

        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }

        if (value.getLastUpdate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLastUpdate());

        }

        final int _tmp;
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(6, _tmp);

        if (value.getCustomFields() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomFields());
        }

        stmt.bindLong(8, value.getId());
      }
    };
  }
}
