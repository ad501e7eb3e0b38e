/*
 * Wraps the greenDAO Dao for WroMultiple rows: load by key or all, raw and per-subject queries,
 * single and batched insert-or-replace, and deletes. getInstance builds a new service on each call
 * from the session GlobalApplication returns. Batched saves share one transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.WroMultiple;
import com.galdeno.dao.WroMultipleDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 描　述：多选错题数据库连接的，增、查、改、删操作实现
 */
//service=>database=>DBOperator
public class WroMultipleDbService {
    /**
     * Static and shared; only the first call stores a context.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private WroMultipleDao wroMultipleDao;

    public static WroMultipleDbService getInstance(Context context) {

        WroMultipleDbService cs = new WroMultipleDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象（相当于操作数据库的类）
        cs.wroMultipleDao = cs.mDaoSession.getWroMultipleDao();
        return cs;
    }

    /**
     * 【查询】
     * 获取指定多选题的数据
     */
    public WroMultiple loadwroMultipleDaoList(long id) {
        // greenDAO gives null when the key has no row.
        return wroMultipleDao.load(id);
    }

    //sql数据库查询已有的所有的所有多选题的数据
    public List<WroMultiple> loadAllWroMultipleList() {
        return wroMultipleDao.loadAll();
    }

    //调用sql数据库操作语句，列表查询对应的多选题的元素列表
    public List<WroMultiple> queryWroMultipleList(String sql, String... selectionArg) {
        // sql is appended after greenDAO's SELECT, so it begins at WHERE; each ? binds the next
        // selectionArg.
        return wroMultipleDao.queryRaw(sql, selectionArg);
    }

    //【插入或替换】 插入或者更新单个（一个）多选题的信息
    public long saveWroMultipleList(WroMultiple topic) {
        // A row already holding the same key is replaced, and the row ID is returned.
        return wroMultipleDao.insertOrReplace(topic);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    //（具体一个项目的）查询多选错题列表
    public List<WroMultiple> _queryRecord_Chooses(int subject_id) {
        // Matches the wrong answers of this subject.
        QueryBuilder<WroMultiple> queryBuilder = wroMultipleDao.queryBuilder();
        //加入where条件
        queryBuilder.where(WroMultipleDao.Properties.SubjectId.eq(subject_id));
        Query<WroMultiple> query = queryBuilder.build();
        List<WroMultiple> list = query.list();
        // An unmatched subject_id yields an empty list, not null.
        return list;
    }

    /**
     * 保存具体题目信息 基于事务（数据库操作）
     *
     * @param list
     */
    //（具体一个项目的）保存多选题的列表
    public void saveMWroMultipleLists(final List<WroMultiple> list) {
        // No transaction is opened for null or empty lists.
        if (list == null || list.isEmpty()) {
            return;
        }
        wroMultipleDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    WroMultiple topic = list.get(i);
                    // Writes share one transaction, so one failure undoes them all; a repeated key
                    // ends with the later entity.
                    wroMultipleDao.insertOrReplace(topic);
                }
            }
        });
    }

    /**
     * 【删除】
     * 删除全部多选题的数据
     */
    public void deleteAllWroMultipleList() {
        wroMultipleDao.deleteAll();
    }

    /**
     * 根据指定多选题ID删除
     */
    public void deleteWroMultipleList(long id) {
        // Deleting a missing key leaves the table unchanged.
        wroMultipleDao.deleteByKey(id);
    }

    /**
     * 删除指定多选题
     */
    public void deleteWroMultipleList(WroMultiple topic) {
        wroMultipleDao.delete(topic);
    }

}
