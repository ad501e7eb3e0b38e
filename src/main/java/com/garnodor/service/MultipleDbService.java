/*
 * Wraps the greenDAO Dao for Multiple rows: load by key or in full, raw or built queries by
 * subject or by content text, single and batched insert-or-replace, and deletes. Each getInstance
 * call makes a new service holding the Dao from the session GlobalApplication returns. Batched
 * saves run in one session transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.Multiple;
import com.galdeno.dao.MultipleDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 描　述：多选题数据库连接的，增、查、改、删操作实现
 */
//service=>database=>DBOperator
public class MultipleDbService {
    /**
     * Shared by all instances; set from the first caller's context only.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private MultipleDao multipleDao;

    public static MultipleDbService getInstance(Context context) {

        MultipleDbService cs = new MultipleDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象（相当于操作数据库的类）
        cs.multipleDao = cs.mDaoSession.getMultipleDao();
        return cs;
    }

    /**
     * 【查询】
     * 获取指定多选题的数据
     */
    public Multiple loadMultipleDaoList(long id) {
        // Yields null when no row has this primary key.
        return multipleDao.load(id);
    }

    //sql数据库查询已有的所有的所有多选题的数据
    public List<Multiple> loadAllMultipleList() {
        return multipleDao.loadAll();
    }

    //调用sql数据库操作语句，列表查询对应的多选题的元素列表
    public List<Multiple> queryMultipleList(String sql, String... selectionArg) {
        // sql is appended after greenDAO's own SELECT, so it starts at WHERE; each ? takes the
        // next selectionArg in order.
        return multipleDao.queryRaw(sql, selectionArg);
    }

    //【插入或替换】 插入或者更新单个（一个）多选题的信息
    public long saveMultipleList(Multiple topic) {
        return multipleDao.insertOrReplace(topic);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    //（具体一个项目的）查询已有的多选题列表
    public List<Multiple> _queryRecord_Chooses(int worktype_id) {
        // An unmatched worktype_id gives an empty list, and query.list() loads all matches at
        // once.
        QueryBuilder<Multiple> queryBuilder = multipleDao.queryBuilder();
        //加入where条件
        queryBuilder.where(MultipleDao.Properties.SubjectId.eq(worktype_id));
        Query<Multiple> query = queryBuilder.build();
        List<Multiple> list = query.list();
        return list;
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    public List<Multiple> _UpdateRecord_Chooses(String contnent, int worktype_id) {
        // Content matches as a substring and both conditions are joined with AND, so "engine" with
        // 3 returns rows of subject 3 whose content contains "engine"; a % or _ inside contnent
        // acts as a LIKE wildcard.
        QueryBuilder<Multiple> queryBuilder = multipleDao.queryBuilder();
        //加入where条件
        queryBuilder.where(MultipleDao.Properties.Content.like("%" + contnent + "%"), MultipleDao.Properties.SubjectId.eq(worktype_id));
        Query<Multiple> query = queryBuilder.build();
        List<Multiple> list = query.list();
        return list;
    }

    /**
     * 保存具体问题信息 基于事务（数据库操作）
     *
     * @param list
     */
    //（具体一个项目的）保存多选题的列表
    public void saveMMultipleLists(final List<Multiple> list) {
        // Skips the transaction entirely for a null or empty list.
        if (list == null || list.isEmpty()) {
            return;
        }
        multipleDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Multiple topic = list.get(i);
                    // All inserts share one transaction, so one failure rolls back the batch; a
                    // later entry with a repeated key replaces the earlier one.
                    multipleDao.insertOrReplace(topic);
                }
            }
        });
    }

    /**
     * 【删除】
     * 删除全部多选题的数据
     */
    public void deleteAllMultipleList() {
        multipleDao.deleteAll();
    }

    /**
     * 根据指定多选题ID删除
     */
    public void deleteMultipleList(long id) {
        multipleDao.deleteByKey(id);
    }

    /**
     * 删除指定多选题
     */
    public void deleteMultipleList(Multiple topic) {
        multipleDao.delete(topic);
    }
}
