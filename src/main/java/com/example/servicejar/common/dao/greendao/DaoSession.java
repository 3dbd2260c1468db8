/*
 * Gives each session its own copy of the CateInfoDao config, with an identity scope of the
 * requested type, then builds and registers the DAO that handles CateInfo objects.
 */
package com.example.servicejar.common.dao.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	private final DaoConfig cateInfoDaoConfig;

	private final CateInfoDao cateInfoDao;

	public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		super(db);

		// Cloning keeps each identity cache private to its session, so sessions do not share
		// cached entities; if CateInfoDao was never registered, get returns null and this throws
		// NullPointerException.
		cateInfoDaoConfig = daoConfigMap.get(CateInfoDao.class).clone();
		cateInfoDaoConfig.initIdentityScope(type);

		cateInfoDao = new CateInfoDao(cateInfoDaoConfig, this);

		registerDao(CateInfo.class, cateInfoDao);
	}

	public CateInfoDao getCateInfoDao() {
		return cateInfoDao;
	}
}
