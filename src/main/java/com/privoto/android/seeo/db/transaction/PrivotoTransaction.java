package com.privoto.android.seeo.db.transaction;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class PrivotoTransaction {
	/**
	 * 
	 * @param connectSource 数据库连接
	 * @param dao	表
	 * @param list	数据
	 */
	public static <T> boolean transaction(ConnectionSource connectSource ,final Dao dao,final List<T> list){
		TransactionManager transactionManager = new TransactionManager(connectSource);
		Callable callable = new Callable<Boolean>(){

			@Override
			public Boolean call() throws SQLException {
				return doBatch(dao, list);
			}
			
		};
		boolean success = false;
		try {
			// An SQLException from the transaction manager is only printed, so the method returns
			// false.
			success = (boolean) transactionManager.callInTransaction(callable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
	

	private static <T> boolean doBatch(Dao dao,List<T> list) throws SQLException {
		int affectRows = 0;
		try {
			for (T entity : list) {
				// An SQLException from create goes on to callInTransaction, which rolls back the
				// entries already inserted. Any remaining entries are not inserted.
				affectRows += dao.create(entity);
			}
		} catch (SQLException e) {
			throw e;
		}
		// For example, three entities each reporting 1 row give 3 == 3 and true. An empty list
		// gives 0 == 0 and also reports true.
		return affectRows==list.size();
	}
}
