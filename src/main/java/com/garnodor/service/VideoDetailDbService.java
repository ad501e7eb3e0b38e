/*
 * Wraps the greenDAO Dao for VideoDetail rows: key and full loads, raw queries, two built queries,
 * single and batched insert-or-replace, and deletes. getInstance makes a new service per call,
 * holding the Dao from the session GlobalApplication returns. Batched saves run in one session
 * transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.AllTitleDao;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.VideoDetail;
import com.galdeno.dao.VideoDetailDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class VideoDetailDbService {

    /**
     * Shared by all instances; only the first call sets it.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private VideoDetailDao videoDetailDao;

    public static VideoDetailDbService getInstance(Context context) {

        VideoDetailDbService cs = new VideoDetailDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象
        cs.videoDetailDao = cs.mDaoSession.getVideoDetailDao();
        return cs;
    }

    /**
     * 获取指定词条的数据
     *
     * @param id
     * @return
     */
    public VideoDetail loadVideoDetailList(long id) {
        // greenDAO returns null if no row has this key.
        return videoDetailDao.load(id);
    }

    /**
     * 获取全部词条的数据
     *
     * @return
     */
    public List<VideoDetail> loadAllVideoDetailList() {
        return videoDetailDao.loadAll();
    }

    public List<VideoDetail> queryAllVideoDetailList(String sql, String... selectionArg) {
        // greenDAO prefixes sql with its own SELECT, so sql starts at WHERE and each ? takes a
        // selectionArg.
        return videoDetailDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】词条
     *
     * @param alltitle
     * @return
     */
    public long saveAllVideoDetailList(VideoDetail alltitle) {
        // Overwrites any row with the same key and returns the row ID.
        return videoDetailDao.insertOrReplace(alltitle);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @return
     */
    public List<VideoDetail> loadAllTitle_Chooses(int subject_id) {
        QueryBuilder<VideoDetail> queryBuilder = videoDetailDao.queryBuilder();
        //加入where条件
        queryBuilder.where(AllTitleDao.Properties.SubjectId.eq(subject_id));
        Query<VideoDetail> query = queryBuilder.build();
        // list() reads all matches at once, and no match gives an empty list.
        List<VideoDetail> list = query.list();
        return list;
    }

    /**
     * 使用queryBuilder进行查询  练习模式
     *
     * @return
     */
    public List<VideoDetail> _queryRecord_Chooses(int type_id, int subject_id) {
        QueryBuilder<VideoDetail> queryBuilder = videoDetailDao.queryBuilder();
        //加入where条件
        queryBuilder.where(AllTitleDao.Properties.TypeId.eq(type_id), AllTitleDao.Properties.SubjectId.eq(subject_id));
        Query<VideoDetail> query = queryBuilder.build();
        List<VideoDetail> list = query.list();
        return list;
    }

    /**
     * 保存具体问题信息 基于事务（数据库操作）
     *
     * @param list
     */
    public void saveMAlltitleLists(final List<VideoDetail> list) {
        // Returns early, opening no transaction, for null or empty input.
        if (list == null || list.isEmpty()) {
            return;
        }
        videoDetailDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    VideoDetail alltitleId = list.get(i);
                    // Runs inside one transaction, so any failing insert undoes the batch; with a
                    // repeated key the later entity stays.
                    videoDetailDao.insertOrReplace(alltitleId);
                }
            }
        });
    }

    /**
     * 删除全部词条的数据
     */
    public void deleteAllTilteList() {
        // Clears the whole VideoDetail table.
        videoDetailDao.deleteAll();
    }

    /**
     * 根据指定词条ID删除
     *
     * @param id
     */
    public void deleteTitleList(long id) {
        // An id with no row leaves the table as it was.
        videoDetailDao.deleteByKey(id);
    }

    /**
     * 删除指定词条
     *
     * @param alltitle
     */
    public void deleteTitlteList(VideoDetail alltitle) {
        // Removes the row matching this entity's key.
        videoDetailDao.delete(alltitle);
    }
}
