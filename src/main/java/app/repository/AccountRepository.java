package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.database.dao.AccountDao;
import app.database.dao.AccountDaoImpl;
import app.database.dao.AccountListQuery;

import com.welbezo.database.Database;
import com.welbezo.models.Account;

import androidx.room.RoomSQLiteQuery;

import app.crypto.CryptoUtils;

import java.util.List;

public class AccountRepository {
  /**
   * Shared instance slot; this class never assigns it.
   */
  public static AccountRepository instance;

  public AccountDao accountDao;
  public LiveData<List<Account>> accounts;

  public AccountRepository(Context context) {
    // The cast requires the database to return AccountDaoImpl; the tasks below rely on its
    // adapters.
    AccountDaoImpl daoImpl = (AccountDaoImpl) (accountDao = Database.getInstance(context).accountDao());
    // Observe all accounts, most recently updated first
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Accounts ORDER BY last_update DESC", 0);
    // The list is refreshed whenever the Accounts table is written.
    accounts = daoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"Accounts"}, false, new AccountListQuery(daoImpl, query));

  }

  /**
   * This method is encrypt and insert a new account into the database by using the AsyncTask.
   * @param account The account we want to insert
   */
  public void insert(Account account) {
    // This replaces the password on the caller's own object, so the caller's account afterwards
    // holds the converted value.
    account.setPassword(CryptoUtils.encrypt(account.getPassword()));
    new AccountTask(accountDao, 0).execute(account);
  }

  /**
   * This method is update current account from the database by using the AsyncTask.
   * @param account The account we want to update.
   */
  public void update(Account account) {
    // An update converts the password again, so the account passed in must hold the plain value,
    // not one read back from the list.
    account.setPassword(CryptoUtils.encrypt(account.getPassword()));

    // Action 2 selects the update branch.
    new AccountTask(accountDao, 2).execute(account);  }

  /**
   * This class is used to do some tasks in background with the database.
   */
  public static class AccountTask extends AsyncTask<Account , Integer, Void> {

    public AccountDao dao;
    public int action;
    /**
       * By using this class, we can do some tasks regard the account in Database.
       * @param dao The account DAO
       * @param action What kind of task we want to do? (insert 0, delete 1 or update 2)
       */
    public AccountTask(AccountDao dao, int action) {
      this.dao = dao;
      this.action = action;
    }


    @Override
    public Void doInBackground(Account... accounts) {
      // Only the first account is handled; any others passed are ignored, and none throws.
      Account account = accounts[0];
      switch (action) {
        case 0: {
          AccountDaoImpl daoImpl = (AccountDaoImpl) dao;
          // Runs the database check before the transaction is opened.
          daoImpl.__db.assertNotMainThread();
          daoImpl.__db.beginTransaction();
          try {
            // Bind and run the insert, then hand the statement back to the adapter
            daoImpl.__insertionAdapterOfAccount.insert(account);
            // Marks success; changes are kept only if this is reached before the finally ends the
            // transaction.
            daoImpl.__db.setTransactionSuccessful();
          } finally {
            daoImpl.__db.endTransaction();
          }
          break;
        }
        case 1: {
          AccountDaoImpl daoImpl = (AccountDaoImpl) dao;
          daoImpl.__db.assertNotMainThread();
          daoImpl.__db.beginTransaction();
          try {
            // Deletes by id only.
            daoImpl.__deletionAdapterOfAccount.handle(account);
            daoImpl.__db.setTransactionSuccessful();
          } finally {
            daoImpl.__db.endTransaction();
          }
          break;
        }
        case 2: {
          AccountDaoImpl daoImpl = (AccountDaoImpl) dao;
          daoImpl.__db.assertNotMainThread();
          daoImpl.__db.beginTransaction();
          try {
            daoImpl.__updateAdapterOfAccount.handle(account);
            daoImpl.__db.setTransactionSuccessful();
          } finally {
            daoImpl.__db.endTransaction();
          }
          break;
        }
      }
      return null;

    }


  }
}
