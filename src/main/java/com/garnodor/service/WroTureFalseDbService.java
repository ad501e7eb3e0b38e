/*
 * Wraps greenDAO access to WroTureFalse rows. getInstance builds a new service wired to the
 * DaoSession from GlobalApplication, and every other method forwards to that session's
 * WroTureFalseDao, with the list save running its inserts inside one transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.WroTureFalse;
import com.galdeno.dao.WroTureFalseDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WroTureFalseDbService {
	/**
	 * Static, so it is shared by every instance; only the first getInstance call sets it, from the
	 * caller's application context.
	 */
	private static Context appContext;
	private DaoSession mDaoSession; 
	private WroTureFalseDao wrotrueFalseDao;
	
	/**
	 * Creates a new service bound to the application's DAO session.
	 */
	public static WroTureFalseDbService getInstance(Context context) {
		// Each call returns a fresh object; only the DAO session it reads from GlobalApplication
		// is shared.
		WroTureFalseDbService userServiceDbService = new WroTureFalseDbService();
		if (WroTureFalseDbService.appContext == null) {
			WroTureFalseDbService.appContext = context.getApplicationContext();
		}

		userServiceDbService.mDaoSession = GlobalApplication.getDaoSession(context);
		userServiceDbService.wrotrueFalseDao = userServiceDbService.mDaoSession.getWroTureFalseDao();
		return userServiceDbService;
	}

	public WroTureFalse loadWroTureFalseList(long id) {
		return wrotrueFalseDao.load(id);
	}

	public List<WroTureFalse> loadAllWroTureFalseList() {
		return wrotrueFalseDao.loadAll();
	}

	public List<WroTureFalse> queryWroTureFalseList(String sql,
			String... selectionArg) {
		return wrotrueFalseDao.queryRaw(sql, selectionArg);
	}

	public long saveWroTureFalseList(WroTureFalse WroTureFalse) {
		long wrutrueId = 0;
		// insertOrReplace overwrites any row with the same key instead of failing, and returns the
		// SQLite row id of the written row.
		wrutrueId = wrotrueFalseDao.insertOrReplace(WroTureFalse);
		return wrutrueId;
	}

	/**
	 * Returns every row whose SubjectId equals subject_id, or an empty list when none match.
	 */
	public List<WroTureFalse> _queryRecord_Chooses(int subject_id) {
		QueryBuilder<WroTureFalse> qb = wrotrueFalseDao.queryBuilder();
	    Query<WroTureFalse> fqw=qb
	    		.where(WroTureFalseDao.Properties.SubjectId.eq(subject_id))
	    		.build();
		List<WroTureFalse> list = fqw.list();
		return list;
	}

	/**
	 * Inserts or replaces all entries within a single transaction.
	 */
	public void saveMWroTureFalseLists(final List<WroTureFalse> wroTureFalseList) {
		// A null or empty list returns at once without opening a transaction.
		if (wroTureFalseList != null && !wroTureFalseList.isEmpty()) {
			// runInTx commits all inserts together; if one throws, none of them is kept.
			wrotrueFalseDao.getSession().runInTx(new Runnable() {
				public void run() {
					for (int i = 0; i < wroTureFalseList.size(); i++) {
						WroTureFalse WroTureFalses = wroTureFalseList.get(i);
						wrotrueFalseDao.insertOrReplace(WroTureFalses);
					}
				}
			});
		}
	}

	public void deleteAllWroTureFalseList() {
		wrotrueFalseDao.deleteAll();
	}

	public void deleteWroTureFalseList(long id) {
		wrotrueFalseDao.deleteByKey(id);
	}

	public void deleteWroTureFalseList(WroTureFalse worktype) {
		wrotrueFalseDao.delete(worktype);
	}
}
