package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;
import app.database.dao.UserListQuery;

import com.welbezo.database.Database;
import com.welbezo.models.User;

import e.t.j_2;
import e.v.a.f.f_2;

import java.util.List;

public class UserRepository {
  public static UserRepository instance;

  public UserDao userDao;
  public LiveData<List<User>> users;

  public UserRepository(Context context) {
    // The cast requires the database to return UserDaoImpl.
    UserDaoImpl daoImpl = (UserDaoImpl) (userDao = Database.getInstance(context).userDao());
    j_2 query = j_2.c("SELECT * FROM Users", 0);
    // Re-runs the query whenever the Users table is written.
    users = daoImpl.__db.e_4.b(new String[]{"Users"}, false, new UserListQuery(daoImpl, query));
  }

  public static class UserTask extends AsyncTask<User, Integer, Void> {
    public final UserDao dao;
    public final int action;

    /**
     * Action 0 inserts and 1 updates; any other value does nothing.
     */
    public UserTask(UserDao dao, int action) {
      this.dao = dao;
      this.action = action;
    }

    @Override
    public Void doInBackground(User... users) {
      // Only the first user is written; the rest are ignored.
      User user= users[0];
      switch (action) {
        case 0: {
          UserDaoImpl daoImpl = (UserDaoImpl) dao;
          daoImpl.__db.b();
          daoImpl.__db.c();
          try {
            // Bind and run the insert, then hand the statement back to the adapter
            e.t.c<User> adapter = daoImpl.__insertionAdapterOfUser;
            f_2 stmt = adapter.a();
            try {
              adapter.e(stmt, user);
              stmt.m.executeInsert();
            } catch (Throwable ex) {
              // On failure the statement is released and the error rethrown, so the transaction is
              // not marked successful.
              adapter.d(stmt);
              throw ex;
            }
            // Only the adapter's shared statement is marked free for reuse.
            if (stmt == adapter.c) {
              adapter.a.set(false);
            }
            // Changes are kept only if this runs before the transaction ends.
            daoImpl.__db.j();
          } finally {
            daoImpl.__db.f();
          }
          break;
        }
        case 1: {
          UserDaoImpl daoImpl = (UserDaoImpl) dao;
          daoImpl.__db.b();
          daoImpl.__db.c();
          try {
            // Here action 1 is update, unlike the account task, where 1 is delete.
            daoImpl.__updateAdapterOfUser.f(user);
            daoImpl.__db.j();
          } finally {
            daoImpl.__db.f();
          }
          break;
        }
      }
      return null;
    }


  }
}
