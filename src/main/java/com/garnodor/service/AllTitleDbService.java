/*
 * Gives callers load, query, save and delete access to the AllTitle table through its greenDAO
 * Dao. getInstance builds a fresh service on each call and takes the Dao from the session
 * GlobalApplication returns; every method then calls that Dao directly. List saves and the
 * per-subject delete each run inside one transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.AllTitle;
import com.galdeno.dao.AllTitleDao;
import com.galdeno.dao.DaoSession;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AllTitleDbService {

    /**
     * Static and shared by every instance; only the first caller's context fills it, and later
     * calls keep it.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private AllTitleDao allTitleDao;

    public static AllTitleDbService getInstance(Context context) {

        AllTitleDbService cs = new AllTitleDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象
        cs.allTitleDao = cs.mDaoSession.getAllTitleDao();
        return cs;
    }

    /**
     * 获取指定词条的数据
     *
     * @param id
     * @return
     */
    public AllTitle loadTitleList(long id) {
        // greenDAO returns null when no row has this primary key.
        return allTitleDao.load(id);
    }

    /**
     * 获取全部词条的数据
     *
     * @return
     */
    public List<AllTitle> loadAllTitleList() {
        return allTitleDao.loadAll();
    }

    public List<AllTitle> queryAlltilteList(String sql, String... selectionArg) {
        // greenDAO appends sql after its own SELECT of the table, so sql must start at the WHERE
        // clause; each ? binds to the next selectionArg in order.
        return allTitleDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】词条
     *
     * @param alltitle
     * @return
     */
    public long saveAlltilteList(AllTitle alltitle) {
        // INSERT OR REPLACE: an existing row with the same key is overwritten, and the row ID is
        // returned.
        return allTitleDao.insertOrReplace(alltitle);
    }

    /**
     * 使用queryBuilder进行查询  更新
     *
     * @return
     */
    public List<AllTitle> loadAllTitle_Chooses(int subject_id) {
        QueryBuilder<AllTitle> queryBuilder = allTitleDao.queryBuilder();
        //加入where条件
        queryBuilder.where(AllTitleDao.Properties.SubjectId.eq(subject_id));
        Query<AllTitle> query = queryBuilder.build();
        List<AllTitle> list = query.list();
        return list;
    }

    /**
     * 使用queryBuilder进行查询  练习模式
     *
     * @return
     */
    public List<AllTitle> _queryRecord_Chooses(int type_id, int subject_id) {
        // The two conditions are joined with AND, so type 2 with subject 5 returns only rows
        // holding both values.
        QueryBuilder<AllTitle> queryBuilder = allTitleDao.queryBuilder();
        //加入where条件
        queryBuilder.where(AllTitleDao.Properties.TypeId.eq(type_id), AllTitleDao.Properties.SubjectId.eq(subject_id));
        Query<AllTitle> query = queryBuilder.build();
        List<AllTitle> list = query.list();
        return list;
    }
    /**
     * 保存具体问题信息 基于事务（数据库操作）
     *
     * @param list
     */
    public void saveMAlltitleLists(final List<AllTitle> list) {
        // A null or empty list returns before any transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        allTitleDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    AllTitle alltitleId = list.get(i);
                    // One transaction covers the loop, so a failing insert undoes the whole call;
                    // with a repeated key the later entry wins.
                    allTitleDao.insertOrReplace(alltitleId);
                }
            }
        });
    }

    /**
     * 删除全部词条的数据
     */
    public void deleteAllTilteList() {
        allTitleDao.deleteAll();
    }

    /**
     * 删除某个工种的全部词条
     */
    public void deleteAllTitle_Chooses(int subject_id) {
        // Deletes exactly the rows that loadAllTitle_Chooses returns, by their keys, in one
        // transaction; if nothing matches, nothing is deleted.
        allTitleDao.deleteInTx(loadAllTitle_Chooses(subject_id));
    }

    /**
     * 根据指定词条ID删除
     *
     * @param id
     */
    public void deleteTitleList(long id) {
        allTitleDao.deleteByKey(id);
    }

    /**
     * 删除指定词条
     *
     * @param alltitle
     */
    public void deleteTitlteList(AllTitle alltitle) {
        allTitleDao.delete(alltitle);
    }
}
