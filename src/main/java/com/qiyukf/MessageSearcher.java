/*
 * Builds SQLite queries over the msghistory table from space-separated keywords and maps the
 * resulting rows to NIMIndexRecord objects. Every keyword must match the content column, joined
 * with AND. The global search groups rows by session id and counts the matches, while the session
 * search filters to one session and returns individual messages. Both sort by time descending and
 * return at most limit rows.
 */
package com.qiyukf;

import android.database.Cursor;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.List;

public class MessageSearcher {

    public static List<NIMIndexRecord> searchByKeywords(String keyword, int limit) {
        // keyword must not be null, since trim() is called on it. 'foo bar' gives two keywords and
        // so two like clauses, and doubled spaces produce empty keywords that still add a clause.
        String[] keywords = keyword.trim().split(" ");
        if (keywords != null && keywords.length >= 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("select msgtype,messageid,sessiontype,id,time,content,count(*) from msghistory where content like ");
            sb.append(SqlUtils.toLikePattern(keywords[0]));
            if (keywords.length > 1) {
                for (int i = 1; i < keywords.length; i++) {
                    sb.append(" and content like ").append(SqlUtils.toLikePattern(keywords[i]));
                }
            }
            // count(*) per id group becomes each record's count field.
            sb.append(" group by id having max(time) order by time desc limit ").append(limit);
            return queryRecords(sb.toString());
        }
        return null;
    }

    public static List<NIMIndexRecord> searchSessionMessages(SessionTypeEnum sessionType, String sessionId, String keyword, int limit) {
        String[] keywords = keyword.trim().split(" ");
        if (keywords != null && keywords.length >= 1) {
            StringBuilder sb = new StringBuilder();
            // The literal 1 fills the count column, so queryRecords reads the same seven columns
            // from both queries.
            sb.append("select msgtype,messageid,sessiontype,id,time,content,1 from msghistory where id='");
            // sessionId is placed between single quotes, so its own quotes are escaped first.
            sb.append(SqlUtils.escapeQuotes(sessionId));
            sb.append("' and sessiontype='").append(sessionType.getValue()).append("'");
            sb.append(" and content like ").append(SqlUtils.toLikePattern(keywords[0]));
            if (keywords.length > 1) {
                for (int i = 1; i < keywords.length; i++) {
                    sb.append(" and content like ").append(SqlUtils.toLikePattern(keywords[i]));
                }
            }
            sb.append(" order by time desc limit ").append(limit);
            return queryRecords(sb.toString());
        }
        return null;
    }

    /**
     * Reads columns by position: 0 msgtype into subtype, 1 messageid into dataid, 2 sessiontype, 3
     * id, 4 time, 5 content and 6 count. A null cursor gives an empty list.
     */
    private static ArrayList<NIMIndexRecord> queryRecords(String sql) {
        Cursor cursor = LoginContext.getInstance().getDatabase().rawQuery(sql);
        if (cursor == null) {
            return new ArrayList<>();
        }
        ArrayList<NIMIndexRecord> records = new ArrayList<>();
        while (cursor.moveToNext()) {
            NIMIndexRecord r = new NIMIndexRecord();
            r.type = 65536L;
            r.subtype = cursor.getInt(0);
            r.dataid = cursor.getLong(1);
            SessionTypeEnum stype = SessionTypeEnum.typeOfValue(cursor.getInt(2));
            String id = cursor.getString(3);
            int recordFlag = IndexConstants.recordFlag;
            // The record id joins the session type value and the session id; type value 1 and
            // 'abc' give '1_abc'.
            r.id = stype.getValue() + "_" + id;
            r.time = cursor.getLong(4);
            r.content = cursor.getString(5);
            r.count = cursor.getInt(6);
            records.add(r);
        }
        // The cursor is closed only after every row has been read.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return records;
    }
}
