/*
 * Gives access to the Users table. The constructor takes the DAO from the app database and builds
 * LiveData that reruns the select through UserListQuery after each invalidation of Users. UserTask
 * applies one insert or update off the main thread.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;
import app.database.dao.UserListQuery;

import com.welbezo.database.Database;
import com.welbezo.models.User;

import androidx.room.RoomSQLiteQuery;

import java.util.List;

public class UserRepository {
  public static UserRepository instance;

  public UserDao userDao;
  public LiveData<List<User>> users;

  public UserRepository(Context context) {
    // The cast requires the database to return a UserDaoImpl, because this class uses its __db and
    // adapters directly.
    UserDaoImpl daoImpl = (UserDaoImpl) (userDao = Database.getInstance(context).userDao());
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Users", 0);
    // false means the LiveData's query runs outside a transaction.
    users = daoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"Users"}, false, new UserListQuery(daoImpl, query));
  }

  public static class UserTask extends AsyncTask<User, Integer, Void> {
    public final UserDao dao;
    public final int action;

    public UserTask(UserDao dao, int action) {
      this.dao = dao;
      this.action = action;
    }

    @Override
    public Void doInBackground(User... users) {
      User user= users[0];
      // action selects the statement: 0 inserts, 1 updates, and any other value does nothing; only
      // the first User passed to execute is used.
      switch (action) {
        case 0: {
          UserDaoImpl daoImpl = (UserDaoImpl) dao;
          // assertNotMainThread throws if called on the main thread. The transaction commits only
          // if the adapter call returns, since endTransaction without setTransactionSuccessful
          // rolls back.
          daoImpl.__db.assertNotMainThread();
          daoImpl.__db.beginTransaction();
          try {
            // Bind and run the insert, then hand the statement back to the adapter
            daoImpl.__insertionAdapterOfUser.insert(user);
            daoImpl.__db.setTransactionSuccessful();
          } finally {
            daoImpl.__db.endTransaction();
          }
          break;
        }
        case 1: {
          UserDaoImpl daoImpl = (UserDaoImpl) dao;
          daoImpl.__db.assertNotMainThread();
          daoImpl.__db.beginTransaction();
          try {
            daoImpl.__updateAdapterOfUser.handle(user);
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
