package com.daldalia.mapp.chathelper.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.daldalia.mapp.chathelper.to.MessageTO;

import java.util.List;

// Made after greenDAO's generated DAO; PAGE_SIZE and loadMessages are written by hand for ChatHelperActivity.
/** 
 * DAO for table "MESSAGE_TO".
*/
public class MessageTODao extends AbstractDao<MessageTO, Long> {

    public static final String TABLENAME = "MESSAGE_TO";

    /** Messages per page of {@link #loadMessages(int)}. */
    public static final int PAGE_SIZE = 20;

    /**
     * Properties of entity MessageTO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Direct = new Property(6, int.class, "direct", false, "DIRECT");
        public final static Property FromUserId = new Property(7, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(8, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property UserName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatar = new Property(10, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
    }


    public MessageTODao(DaoConfig config) {
        super(config);
    }
    
    public MessageTODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_TO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: _id
                "\"ID\" INTEGER NOT NULL," + // 1: id
                "\"TEXT\" TEXT," + // 2: text
                "\"PIC\" TEXT," + // 3: pic
                "\"URL\" TEXT," + // 4: url
                "\"TYPE\" INTEGER NOT NULL," + // 5: type
                "\"DIRECT\" INTEGER NOT NULL," + // 6: direct
                "\"FROM_USER_ID\" TEXT," + // 7: fromUserId
                "\"TO_USER_ID\" TEXT," + // 8: toUserId
                "\"USER_NAME\" TEXT," + // 9: userName
                "\"USER_AVATAR\" TEXT," + // 10: userAvatar
                "\"CREATE_TIME\" INTEGER NOT NULL);"); // 11: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_TO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageTO entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getDirect());
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(8, fromUserId);
        }
 
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(9, toUserId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(11, userAvatar);
        }
        stmt.bindLong(12, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageTO entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getId());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getDirect());
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(8, fromUserId);
        }
 
        String toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindString(9, toUserId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(11, userAvatar);
        }
        stmt.bindLong(12, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageTO readEntity(Cursor cursor, int offset) {
        MessageTO entity = new MessageTO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // direct
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fromUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // toUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userAvatar
            cursor.getLong(offset + 11) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageTO entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDirect(cursor.getInt(offset + 6));
        entity.setFromUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageTO entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageTO entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageTO entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Page {@code page} (from 0) of the stored messages, newest first, {@link #PAGE_SIZE} a page.
     */
    public List<MessageTO> loadMessages(int page) {
        return queryBuilder()
                .orderDesc(Properties.CreateTime, Properties._id)
                .offset(page * PAGE_SIZE)
                .limit(PAGE_SIZE)
                .list();
    }
    
}
