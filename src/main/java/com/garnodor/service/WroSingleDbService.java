/*
 * Wraps the greenDAO Dao for WroTopic rows: load by key or all, raw and per-subject queries,
 * single and batched insert-or-replace, and deletes. getInstance returns a new service each time,
 * bound to the Dao of the session GlobalApplication returns. Batched saves use one transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.WroTopic;
import com.galdeno.dao.WroTopicDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WroSingleDbService {

    /**
     * Static; set once from the first caller's context.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private WroTopicDao wroTopicDao;

    public static WroSingleDbService getInstance(Context context) {

        WroSingleDbService cs = new WroSingleDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象（相当于操作数据库的类）
        cs.wroTopicDao = cs.mDaoSession.getWroTopicDao();
        return cs;
    }

    /**
     * 获取指定问题的数据
     */
    public WroTopic loadwroTopicDaoList(long id) {
        // Yields null when no row has this key.
        return wroTopicDao.load(id);
    }

    //sql数据库查询已有的所有的所有题目的数据
    public List<WroTopic> loadAllTopicList() {
        return wroTopicDao.loadAll();
    }

    //调用sql数据库操作语句，列表查询对应的单选题的元素列表
    public List<WroTopic> queryTopicList(String sql, String... selectionArg) {
        // greenDAO puts sql after its own SELECT, so start at WHERE and give one selectionArg per
        // ?.
        return wroTopicDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】
     * 插入或者更新单个（一个）单选题的信息
     */
    public long saveTopicList(WroTopic topic) {
        // Overwrites a row with the same key and returns its row ID.
        return wroTopicDao.insertOrReplace(topic);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    //（具体一个项目的）查询已有的单选题列表
    public List<WroTopic> _queryRecord_Chooses(int subject_id) {
        // Matches the wrong answers of this subject.
        QueryBuilder<WroTopic> queryBuilder = wroTopicDao.queryBuilder();
        //加入where条件
        queryBuilder.where(WroTopicDao.Properties.SubjectId.eq(subject_id));
        Query<WroTopic> query = queryBuilder.build();
        List<WroTopic> list = query.list();
        // Every matching row is loaded at once, and no match gives an empty list.
        return list;
    }

    /**
     * 保存具体问题信息 基于事务（数据库操作）
     *
     * @param list
     */
    //（具体一个项目的）保存题目的列表
    public void saveMTopicLists(final List<WroTopic> list) {
        // Null or empty input returns with no transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        wroTopicDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    WroTopic topic = list.get(i);
                    // Every write is in one transaction: a failing insert undoes the batch, and a
                    // repeated key keeps the later entity.
                    wroTopicDao.insertOrReplace(topic);
                }
            }
        });
    }

    /**
     * 删除全部题目的数据
     */
    public void deleteAllTopicList() {
        // Empties the whole WroTopic table, across all subjects.
        wroTopicDao.deleteAll();
    }

    /**
     * 根据指定题目ID删除
     *
     * @param id
     */
    public void deleteTopicList(long id) {
        wroTopicDao.deleteByKey(id);
    }

    /**
     * 删除指定题目
     *
     * @param topic
     */
    public void deleteTopicList(WroTopic topic) {
        wroTopicDao.delete(topic);
    }
}
