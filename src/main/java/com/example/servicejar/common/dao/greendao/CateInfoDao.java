/*
 * Maps CateInfo objects to and from CATE_INFO rows for greenDAO. Properties fix the column order 0
 * to 2, createTable builds the table, bindValues copies an entity into statement slots 1 to 3, and
 * readEntity reads the same columns back from a cursor offset. The package name is both the first
 * column and the key, so loads, inserts and updates all turn on it, and the row id SQLite returns
 * on insert is not used.
 */
package com.example.servicejar.common.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CATE_INFO"; the package name is the primary key.
 */
public class CateInfoDao extends AbstractDao<CateInfo, String> {

	public static final String TABLENAME = "CATE_INFO";

	public static class Properties {
		/**
		 * Ordinals must match the column order in createTable and the offsets in readEntity; only
		 * PackageName is flagged as the primary key.
		 */
		public final static Property PackageName = new Property(0, String.class, "packageName", true, "PACKAGE_NAME");
		public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
		public final static Property SubCate = new Property(2, String.class, "subCate", false, "SUB_CATE");
	}

	public CateInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists false, as OpenHelper.onCreate passes, creating a table that already
		// exists fails with an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"CATE_INFO\" (" +
				"\"PACKAGE_NAME\" TEXT PRIMARY KEY NOT NULL ," +
				"\"CATEGORY\" TEXT," +
				"\"SUB_CATE\" TEXT);");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, CateInfo entity) {
		// Clearing matters because null fields are skipped rather than bound: a reused statement
		// would otherwise keep the previous entity's value in that slot, while a cleared slot
		// binds as SQL NULL.
		stmt.clearBindings();
		String packageName = entity.getPackageName();
		if (packageName != null) {
			stmt.bindString(1, packageName);
		}
		String category = entity.getCategory();
		if (category != null) {
			stmt.bindString(2, category);
		}
		String subCate = entity.getSubCate();
		if (subCate != null) {
			stmt.bindString(3, subCate);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, CateInfo entity) {
		// Wraps the raw SQLite statement so both overloads share one binding path.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The offset lets these columns sit after others in a wider cursor; with offset 3, the key
		// is read from column 3.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	public CateInfo readEntity(Cursor cursor, int offset) {
		CateInfo entity = new CateInfo();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, CateInfo entity, int offset) {
		entity.setPackageName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSubCate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	@Override
	protected final String updateKeyAfterInsert(CateInfo entity, long rowId) {
		// The key is the caller-set package name, so the rowId passed in is ignored.
		return entity.getPackageName();
	}

	@Override
	public String getKey(CateInfo entity) {
		return entity != null ? entity.getPackageName() : null;
	}

	@Override
	public boolean hasKey(CateInfo entity) {
		// Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
		return entity.getPackageName() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
}
