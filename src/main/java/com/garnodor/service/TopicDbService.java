/*
 * Wraps the greenDAO Dao for Topic rows: key and full loads, raw queries, queries by subject or by
 * content and subject, single and batched insert-or-replace, and deletes. getInstance returns a
 * new service each time, wired to the Dao of the session GlobalApplication returns. Batched saves
 * share one transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.Topic;
import com.galdeno.dao.TopicDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TopicDbService {

    /**
     * Shared across instances and filled only by the first call.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private TopicDao topicDao;

    public static TopicDbService getInstance(Context context) {

        TopicDbService cs = new TopicDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象（相当于操作数据库的类）
        cs.topicDao = cs.mDaoSession.getTopicDao();
        return cs;
    }

    /**
     * 获取指定问题的数据
     */
    public Topic loadtopicDaoList(long id) {
        // greenDAO returns null for a key with no row.
        return topicDao.load(id);
    }

    //sql数据库查询已有的所有的所有题目的数据
    public List<Topic> loadAllTopicList() {
        return topicDao.loadAll();
    }

    //调用sql数据库操作语句，列表查询对应的单选题的元素列表
    public List<Topic> queryTopicList(String sql, String... selectionArg) {
        // sql follows greenDAO's own SELECT, so pass the clause from WHERE onward with one
        // selectionArg per ?.
        return topicDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】
     * 插入或者更新单个（一个）单选题的信息
     */
    public long saveTopicList(Topic topic) {
        return topicDao.insertOrReplace(topic);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    //（具体一个项目的）查询已有的单选题列表
    public List<Topic> _queryRecord_Chooses(int worktype_id) {
        // No row for worktype_id gives an empty list, not null.
        QueryBuilder<Topic> queryBuilder = topicDao.queryBuilder();
        //加入where条件
        queryBuilder.where(TopicDao.Properties.SubjectId.eq(worktype_id));
        Query<Topic> query = queryBuilder.build();
        List<Topic> list = query.list();
        return list;
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    public List<Topic> _UpdateRecord_Chooses(String contnent, int worktype_id) {
        // Both conditions are joined with AND and the content is wrapped in %, so "oil" with 2
        // matches any row of subject 2 whose content contains "oil"; a % or _ in the text acts as
        // a wildcard.
        QueryBuilder<Topic> queryBuilder = topicDao.queryBuilder();
        //加入where条件
        queryBuilder.where(TopicDao.Properties.Content.like("%" + contnent + "%"), TopicDao.Properties.SubjectId.eq(worktype_id));
        Query<Topic> query = queryBuilder.build();
        List<Topic> list = query.list();
        return list;
    }

    /**
     * 保存具体问题信息 基于事务（数据库操作）
     *
     * @param list
     */
    //（具体一个项目的）保存题目的列表
    public void saveMTopicLists(final List<Topic> list) {
        // Nothing to save means no transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        topicDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Topic topic = list.get(i);
                    // One transaction holds every write, and a repeated key ends with the later
                    // entity's data.
                    topicDao.insertOrReplace(topic);
                }
            }
        });
    }

    /**
     * 删除全部题目的数据
     */
    public void deleteAllTopicList() {
        topicDao.deleteAll();
    }

    /**
     * 根据指定题目ID删除
     *
     * @param id
     */
    public void deleteTopicList(long id) {
        topicDao.deleteByKey(id);
    }

    /**
     * 删除指定题目
     *
     * @param topic
     */
    public void deleteTopicList(Topic topic) {
        topicDao.delete(topic);
    }
}
