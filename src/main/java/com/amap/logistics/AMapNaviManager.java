package com.amap.logistics;

import com.amap.api.col._3nsl.se;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCarInfo;

/**
 * 导航SDK Mpid管理类
 */

public class AMapNaviManager {
	private static AMapNaviManager instance;
	private se naviCore;

	/**
	 * 设置Navi实例
	 *
	 * @param aMapNavi AMapNavi
	 *
	 */
	private void bindNavi(AMapNavi aMapNavi) {
		if (naviCore != null)
			naviCore.a(aMapNavi);
	}

	/**
	 * 单例模式，获取AMapNaviManager实例并绑定AMapNavi
	 *
	 * @param aMapNavi AMapNavi实例
	 * @return AMapNaviManager 管理类对象
	 */
	static public AMapNaviManager getInstance(AMapNavi aMapNavi) {
		// Any Throwable from creation or binding is swallowed. The result can be null, or an
		// instance whose binding failed.
		try {
			if (instance == null)
				instance = new AMapNaviManager();
			// Runs on every call, so naviCore always receives the AMapNavi from the most recent
			// call.
			instance.bindNavi(aMapNavi);
		} catch (Throwable e) {
			// 忽略异常
		}
		return instance;
	}

	/**
	 * 私有化单例
	 *
	 */
	private AMapNaviManager() {
		naviCore = new se();
	}

	/**
	 * 获取AMapNavi实例
	 *
	 * @return navi实例对象
	 */
	public AMapNavi getAMapNavi() {
		if (naviCore != null)
			return naviCore.a();
		else
			return null;
	}

	/**
	 * 清除mpid
	 */
	public boolean clearMpid() {
		// A missing naviCore also yields false.
		if (naviCore != null)
			return naviCore.b();
		return false;
	}

	/**
	 * 设置mpid
	 *
	 * @param mpid
	 */
	public boolean setMpid(String mpid) {
		if (naviCore != null)
			return naviCore.a(mpid);
		return false;
	}

	/**
	 * 设置mpid
	 *
	 * @param mpid
	 * @param aMapCarInfo 车辆信息对象
	 */
	public boolean setMpid(String mpid, AMapCarInfo aMapCarInfo) {
		if (naviCore != null)
			return naviCore.a(aMapCarInfo, mpid);
		return false;
	}

}
