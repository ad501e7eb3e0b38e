/*
 * Wraps the greenDAO Dao for Worktype rows with load, raw query, insert-or-replace and delete
 * calls. Each getInstance call makes a new service holding the Dao of the session
 * GlobalApplication returns, and list saves run in one session transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.Worktype;
import com.galdeno.dao.WorktypeDao;

import java.util.List;

public class WorkTypeDbService {

    /**
     * Static; kept from the first caller's context only.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private WorktypeDao worktypeDao;

    public static WorkTypeDbService getInstance(Context context) {

        WorkTypeDbService cs = new WorkTypeDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象
        cs.worktypeDao = cs.mDaoSession.getWorktypeDao();
        return cs;
    }

    /**
     * 获取指定项目的数据
     *
     * @param id
     * @return
     */
    public Worktype loadWorktypeList(long id) {
        // Null when no row has this key.
        return worktypeDao.load(id);
    }

    /**
     * 获取全部项目的数据
     *
     * @return
     */
    public List<Worktype> loadAllWorktypeList() {
        return worktypeDao.loadAll();
    }

    public List<Worktype> queryWorktypeList(String sql, String... selectionArg) {
        // sql follows greenDAO's generated SELECT, so write it from WHERE onward, with one
        // selectionArg per ?.
        return worktypeDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】
     *
     * @param worktype
     * @return
     */
    public long saveWorktypeList(Worktype worktype) {
        return worktypeDao.insertOrReplace(worktype);
    }


    /**
     * 保存项目列表 基于事务（数据库操作）
     *
     * @param list
     */
    public void saveMWorktypeLists(final List<Worktype> list) {
        // Null or empty input skips the transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        worktypeDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Worktype worktype = list.get(i);
                    // One transaction covers every write: a failure rolls all of them back, and a
                    // repeated key keeps the later row.
                    worktypeDao.insertOrReplace(worktype);
                }
            }
        });
    }

    /**
     * 删除全部项目的数据
     */
    public void deleteAllWorktypeList() {
        worktypeDao.deleteAll();
    }

    /**
     * 根据指定项目ID删除
     *
     * @param id
     */
    public void deleteWorktypeList(long id) {
        // A key with no row changes nothing.
        worktypeDao.deleteByKey(id);
    }

    /**
     * 删除指定项目
     *
     * @param worktype
     */
    public void deleteWorktypeList(Worktype worktype) {
        worktypeDao.delete(worktype);
    }
}
