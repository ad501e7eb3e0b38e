/*
 * Wraps the greenDAO Dao for SubjCategories rows with load, raw query, insert-or-replace and
 * delete calls. getInstance makes a new service on every call and takes its Dao from the session
 * GlobalApplication returns. Saving a list runs all its writes in one session transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.SubjCategories;
import com.galdeno.dao.SubjCategoriesDao;

import java.util.List;

public class SubjCategoriesDbService {

    /**
     * Static: only the first caller's application context is kept.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private SubjCategoriesDao subjCategoriesDao;

    public static SubjCategoriesDbService getInstance(Context context) {

        SubjCategoriesDbService cs = new SubjCategoriesDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象
        cs.subjCategoriesDao = cs.mDaoSession.getSubjCategoriesDao();
        return cs;
    }

    /**
     * 【查询】
     * 获取指定考试科目内容的数据
     *
     * @param id
     * @return
     */
    public SubjCategories loadSubjCateList(long id) {
        // Null comes back when the key has no row.
        return subjCategoriesDao.load(id);
    }

    /**
     * 【查询】
     * 获取全部考试科目内容的数据
     *
     * @return
     */
    public List<SubjCategories> loadAllSubjCateList() {
        return subjCategoriesDao.loadAll();
    }

    public List<SubjCategories> querySubjCateList(String sql, String... selectionArg) {
        // greenDAO puts sql after its own SELECT, so sql begins at the WHERE clause; the ? marks
        // bind selectionArg in order.
        return subjCategoriesDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【保存】科目内容
     *
     * @param subjcate
     * @return
     */
    public long saveSubjCateList(SubjCategories subjcate) {
        // A row with the same key is replaced, and the row ID is returned.
        return subjCategoriesDao.insertOrReplace(subjcate);
    }

    /**
     * 保存科目内容列表 基于事务（数据库操作）
     *
     * @param list
     */
    public void saveMSubjCateLists(final List<SubjCategories> list) {
        // Null or empty input returns without opening a transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        subjCategoriesDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    SubjCategories subjcate = list.get(i);
                    // These writes run inside one transaction: a failing write rolls back the
                    // batch, and a repeated key keeps the later entity.
                    subjCategoriesDao.insertOrReplace(subjcate);
                }
            }
        });
    }

    /**
     * 【删除】
     * 删除全部科目内容的数据
     */
    public void deleteAllSubjCateList() {
        subjCategoriesDao.deleteAll();
    }

    /**
     * 根据指定科目内容ID删除
     *
     * @param id
     */
    public void deleteSubjCateList(long id) {
        subjCategoriesDao.deleteByKey(id);
    }

    /**
     * 删除指定科目内容
     *
     * @param subjcate
     */
    public void deleteSubjCateList(SubjCategories subjcate) {
        subjCategoriesDao.delete(subjcate);
    }
}
