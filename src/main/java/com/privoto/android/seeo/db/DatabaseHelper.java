/*
 * Manages the app's SQLite database through ORMLite as a single shared helper. Table creation
 * builds one table for each of seven entity classes. A version change drops all of them and runs
 * creation again. Other methods delete all rows, insert lists, reset tables and commit through a
 * read-write connection kept from when the helper was first made.
 */
package com.privoto.android.seeo.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.privoto.android.seeo.bean.District;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.Service;
import com.privoto.android.seeo.bean.Version;
import com.valsavel.salvage.util.Logger;

import java.util.List;

/**
 * 数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String TABLE_DISTRICT = "tb_district";
	public static final String TABLE_GOODS = "tb_goods";
	public static final String TABLE_HISTORY_CHARGE = "tb_history_charge";
	public static final String TABLE_SERVICES = "tb_services";
	public static final String TABLE_USEABLE_GIFT = "tb_useable_gift";
	public static final String TABLE_USER = "tb_user";
	public static final String TABLE_VERSION = "tb_version";

	private static DatabaseHelper instance = null;

	private static final String DATABASE_NAME = "sqlite-test.db";

	private static String DATABASE_PATH = Environment

	.getExternalStorageDirectory() + "/Vincent/sqlite-test.db";

	private DatabaseHelper(Context context) {
		// 55 is the schema version. Raising it makes the framework call onUpgrade on existing
		// installs.
		super(context, DATABASE_NAME, null, 55);// 版本更改 自动更新
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// Both SQLException types are caught and only printed. If one table fails, the tables
		// after it are not created and no error reaches the caller.
		try {
			//游戏租号相关表
			TableUtils.createTable(connectionSource, Goods.class);
			TableUtils.createTable(connectionSource, HistoryCharge.class);
			//版本更新表
			TableUtils.createTable(connectionSource, Version.class);
			//游戏区表
			TableUtils.createTable(connectionSource, District.class);
			//服表
			TableUtils.createTable(connectionSource, Service.class);
			//礼包表
			TableUtils.createTable(connectionSource, Gift.class);

			//登录表
			TableUtils.createTable(connectionSource, Login.class);

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// Auto-commit is turned off on the read-write connection before the tables are dropped
			// and created.
			connectionSource.getReadWriteConnection().setAutoCommit(false);
			Logger.error(this, "oldVersion:" + oldVer + " newVersion:" + newVer);
			// The drops pass true, so a table that is missing does not stop the rest. Every row in
			// all seven tables is lost, whatever the old and new versions are.
			TableUtils.dropTable(connectionSource, Goods.class, true);
			TableUtils.dropTable(connectionSource, HistoryCharge.class, true);
			TableUtils.dropTable(connectionSource, Version.class, true);
			TableUtils.dropTable(connectionSource, District.class, true);
			TableUtils.dropTable(connectionSource, Service.class, true);
			TableUtils.dropTable(connectionSource, Gift.class, true);
			TableUtils.dropTable(connectionSource, Login.class, true);

			onCreate(sqLiteDatabase,connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	private DatabaseConnection databaseConnection;

	/**
	 * The first caller's context builds the helper, and later contexts are ignored. The method is
	 * already synchronized, so the inner check runs under both locks. If getting the connection
	 * fails, databaseConnection stays null and commit will fail.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {

			synchronized (DatabaseHelper.class) {

				if (instance == null) {
					instance = new DatabaseHelper(context);
					try {
						instance.databaseConnection = instance
								.getConnectionSource().getReadWriteConnection();
					} catch (java.sql.SQLException e) {
						e.printStackTrace();
					}
				}

			}

		}

		return instance;
	}

	public void release(Dao dao) {

    }

	/**
	 * The table name is joined straight into the SQL, so it must be a real table name such as one
	 * of the TABLE_ constants.
	 */
	public void deleteAll(Dao dao, String tableName) {

		try {
			 dao.queryRaw("delete from " + tableName);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}

	}

	public <T> void createAll(Dao dao, List<T> list) {

		// Each item is inserted on its own. A failed insert is printed and the loop goes on, so
		// the list can be only partly stored.
		for (T t : list) {

			try {
				dao.create(t);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Drops and rebuilds the District and Service tables, leaving both empty.
	 */
	public void initTableDistrictService() {
        try {

			TableUtils.dropTable(getConnectionSource(),District.class,true);
			TableUtils.dropTable(getConnectionSource(), Service.class, true);

			TableUtils.createTable(getConnectionSource(),District.class);
			TableUtils.createTable(getConnectionSource(), Service.class);

		} catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Empties any entity's table the same way, by dropping it and creating it again.
	 */
	public <T> void initTable(Class<T> clazz){
		try {

			TableUtils.dropTable(getConnectionSource(), clazz, true);
			TableUtils.createTable(getConnectionSource(), clazz);

		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}


	public void commit() {
        try {
            // Commits on the connection stored by getHelper, passing no savepoint.
            databaseConnection.commit(null);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }


}
