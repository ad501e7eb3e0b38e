/*
 * Wraps the greenDAO Dao for TureFalse rows so callers can load, query by raw clause, subject or
 * content text, insert-or-replace one or many, and delete. Every getInstance call yields a new
 * service bound to the Dao of the session GlobalApplication returns. List saves run as one
 * transaction.
 */
package com.garnodor.service;

import android.content.Context;

import com.garnodor.global.GlobalApplication;
import com.galdeno.dao.DaoSession;
import com.galdeno.dao.TureFalse;
import com.galdeno.dao.TureFalseDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class TrueFalseDbService {

    /**
     * Static; later calls never replace the first stored context.
     */
    private static Context appContext;
    private DaoSession mDaoSession;
    private TureFalseDao trueFalseDao;

    public static TrueFalseDbService getInstance(Context context) {

        TrueFalseDbService cs = new TrueFalseDbService();
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        //获取DaoSession管理器对象
        cs.mDaoSession = GlobalApplication.getDaoSession(context);
        //获取某个表的Dao对象
        cs.trueFalseDao = cs.mDaoSession.getTureFalseDao();
        return cs;
    }

    /**
     * 获取指定问题的数据
     */
    public TureFalse loadTurefalseList(long id) {
        // Returns null when no row carries this key.
        return trueFalseDao.load(id);
    }

    /**
     * 获取全部问题的数据
     */
    public List<TureFalse> loadAllTureFalseList() {
        return trueFalseDao.loadAll();
    }

    public List<TureFalse> queryTureFalseList(String sql, String... selectionArg) {
        // sql is appended to greenDAO's SELECT, so it begins at WHERE; the ? placeholders take
        // selectionArg in order.
        return trueFalseDao.queryRaw(sql, selectionArg);
    }

    /**
     * 【插入或替换】 判断
     */
    public long saveTureFalseList(TureFalse truefalse) {
        // An existing row with the same key is overwritten, and the row ID is returned.
        return trueFalseDao.insertOrReplace(truefalse);
    }

    /**
     * 【查询】 判断列表
     */
    public List<TureFalse> _queryRecord_Chooses(int worktype_id) {
        QueryBuilder<TureFalse> queryBuilder = trueFalseDao.queryBuilder();
        //加入where条件
        queryBuilder.where(TureFalseDao.Properties.SubjectId.eq(worktype_id));
        Query<TureFalse> query = queryBuilder.build();
        List<TureFalse> list = query.list();
        return list;
    }

    /**
     * 【保存】（具体一个项目的）判断题目的列表
     */
    public void saveMTureFalseLists(final List<TureFalse> list) {
        // Null or empty lists return before the transaction starts.
        if (list == null || list.isEmpty()) {
            return;
        }
        trueFalseDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    TureFalse truefalse = list.get(i);
                    // All writes share one transaction, so one failure discards the batch;
                    // repeated keys keep the last entity.
                    trueFalseDao.insertOrReplace(truefalse);
                }
            }
        });
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<TureFalse> _UpdateRecord_Chooses(String contnent, int worktype_id) {
        // The conditions are joined with AND and content is matched as a substring, so "valve"
        // with 4 returns subject-4 rows whose content contains "valve"; a % or _ in contnent acts
        // as a LIKE wildcard.
        QueryBuilder<TureFalse> queryBuilder = trueFalseDao.queryBuilder();
        //加入where条件
        queryBuilder.where(TureFalseDao.Properties.Content.like("%" + contnent + "%"), TureFalseDao.Properties.SubjectId.eq(worktype_id));
        Query<TureFalse> query = queryBuilder.build();
        List<TureFalse> list = query.list();
        return list;
    }

    /**
     * 删除全部题目的数据
     */
    public void deleteAllTureFalseList() {
        trueFalseDao.deleteAll();
    }

    /**
     * 根据指定题目ID删除
     *
     * @param id
     */
    public void deleteTureFalseList(long id) {
        trueFalseDao.deleteByKey(id);
    }

    /**
     * 删除指定题目
     *
     * @param worktype
     */
    public void deleteTureFalseList(TureFalse worktype) {
        trueFalseDao.delete(worktype);
    }
}
