/*
 * Lazily created singleton that holds no state of its own and passes role-data submit, upload and
 * reset calls straight to the static RemoteConfigLoader methods of the same names.
 */
package com.wx.platform.control;

import com.wx.platform.net.RemoteConfigLoader;
import com.wx.platform.model.SubmitData;

public class RoleDataCenter {

	private static RoleDataCenter instance;

	private RoleDataCenter() {
	}

	public static RoleDataCenter getInstance() {
		if (null == instance) {
			synchronized (RoleDataCenter.class) {
				if (null == instance) {
					instance = new RoleDataCenter();
				}
			}
		}
		return instance;
	}

	public void submitRoleData(SubmitData data) {
		RemoteConfigLoader.submitRoleData(data);
	}

	public void reset() {
		RemoteConfigLoader.reset();
	}

	public void uploadRoleData(SubmitData data) {
		RemoteConfigLoader.uploadRoleData(data);
	}

}
