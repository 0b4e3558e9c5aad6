/*
 * Handles the outcome of loading the live room's data for its manager. On success it fills the
 * shared config, builds and connects the socket, then either enters the fake-live mode or sets the
 * status and command delay and replays the start commands, and last hands the flower count,
 * broadcasts and chat to their presenters.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.DataUtils;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.model.LiveInitModel;
import com.zalrerex.sdk.module.ExtBean;
import com.zalrerex.sdk.module.LiveInitInfo;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.whiteboard.config.WhiteboardConfig;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LiveInitCallback implements LiveInitModel.OnLiveInitCallback {
	private LiveManager manager;

	LiveInitCallback(LiveManager manager) {
		this.manager = manager;
	}

	@Override
	public void onInitFail(int code, String reason) {
		// Only code 1262 with a JSON reason takes this path; its msg field, or a default, becomes
		// the failure message.
		if(code == 1262 && DataUtils.isJsonObject(reason)){
			ZalreRexLogger.i(String.format("code:%d,msg:%s", code, reason));
			try {
				JSONObject json = new JSONObject(reason);
				JSONObject data = json.optJSONObject("data");
				String message = json.optString("msg","数据加载失败");
				if(data != null){
					String action = data.optString("action");
					// A stopped room does not count as a failure: the status becomes stop and the
					// dispatcher hears init success.
					if("stop".equals(action)){
						manager.liveStatus = action;
						if (manager.operatorsDispatcher != null) {
							manager.operatorsDispatcher.onInitSuccess();
						}
						return;
					}
				}

				if (manager.operatorsDispatcher != null) {
					manager.operatorsDispatcher.onInitFail(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ZalreRexLogger.e(reason, e);
				if (manager.operatorsDispatcher != null) {
					manager.operatorsDispatcher.onInitFail("数据加载失败");
				}
			}
			// Keeps this case from also reaching the generic failure below.
			return;
		}
		ZalreRexLogger.i(String.format("加载直播数据失败，code:%d,msg:%s", code, reason));
		if (manager.operatorsDispatcher != null) {
			manager.operatorsDispatcher.onInitFail(reason);
		}
	}

	@Override
	public void onInitSuccess(LiveInitInfo liveInitInfo) throws IllegalAccessException, InstantiationException {
		ZalreRexLogger.i("加载直播数据成功");
		manager.liveInitInfo = liveInitInfo;
		//设置直播间信息
		RoomInfo roomBean = liveInitInfo.getRoomInfo();
		MtConfig.roomInfoBean = roomBean;
		MtConfig.hostGroup = liveInitInfo.getHostGroup();
		WhiteboardConfig.hostGroup = MtConfig.hostGroup;
		HttpApi.setHostGroup(liveInitInfo.getHostGroup());
		if (roomBean != null) {
			// The numeric room id is stored as text, so 1001 becomes "1001".
			MtConfig.rid = roomBean.getUser().getRoomid() + "";
			MtConfig.pid = roomBean.getUser().getPid();
			MtConfig.xid = roomBean.getUser().getXid();
			MtConfig.uid = roomBean.getUser().getUid();
			MtConfig.sessionid = roomBean.getUser().getSessionid();
		}
		//设置自定义头像
		ExtBean ext = liveInitInfo.getExt();
		if(ext != null){
			MtConfig.avatarHost = ext.getAvatarHost();
			MtConfig.defaultAvatar = ext.getDefaultAvatar();
		}

		ZalreRexLogger.i("初始化socket");
		HashMap<String, String> socketParams = new HashMap<String, String>();
		// The socket query carries the session and xid just stored, so the room info has to be
		// applied before this point.
		socketParams.put("sessionid", MtConfig.sessionid);
		socketParams.put("xid", MtConfig.xid);
		manager.socketManager.init(manager.liveId, socketParams, liveInitInfo.getWebsocket());

		ZalreRexLogger.i("连接socket");
		// init must come first, because connect does nothing until init has built a socket.
		manager.socketManager.connect();

		manager.vodLiveBean = liveInitInfo.getVodLiveBean();
		// Any other isVodLive value, or no bean at all, takes the normal live path.
		if(manager.vodLiveBean != null && 1 == manager.vodLiveBean.isVodLive){
			//假直播
			MtConfig.playType = 3;
			manager.fakeLive();
		} else {
			if (roomBean != null) {
				//设置直播状态
				manager.liveStatus = roomBean.getAction();
			}

			if (manager.cmdDispatcher != null) {
				//设置初始时长和最大指令延迟
				manager.cmdDispatcher.setInitAndMaxDelayTime(liveInitInfo.getDuration(), liveInitInfo.getCmdDelay());
			}

			if (manager.operatorsDispatcher != null) {
				manager.operatorsDispatcher.onInitSuccess();
			}

			//开始直播发送指令
			if (liveInitInfo.getInitData().getAction().equals("start")) {
				ZalreRexLogger.i("发送开始直播指令");
				Field[] fields = liveInitInfo.getInitData().getClass().getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					final String fieldName = field.getName();
					// Every declared field whose name contains step is read as a String command;
					// empty ones are skipped.
					if (fieldName.contains("step")) {
						String cmd = (String) field.get(liveInitInfo.getInitData());
						if (!TextUtils.isEmpty(cmd)) {
							if (cmd.contains("\"hd\":\"f\"")) {
								// Every "hd":"f" in the command is rewritten to "hd":"t" before
								// the command is posted.
								cmd = cmd.replace("\"hd\":\"f\"", "\"hd\":\"t\"");
							}
							// Posted with the room's delay, like commands that come from the
							// socket.
							manager.cmdDispatcher.receiverCmd(cmd, false);
						}
					}
				}
			}
		}


		// These three steps run on both paths, fake live included.
		if (manager.flowerPresenter != null) {
			manager.flowerPresenter.initTotalFlowerNum(liveInitInfo.getFlowerAmount());
		}
		if (manager.broadcastPresenter != null) {
			manager.broadcastPresenter.sendBroadcasts(liveInitInfo.getBroadcastList());
		}
		// The chat history is passed on only when the manager is not paused.
		if (!manager.paused && manager.chatPresenter != null) {
			manager.chatPresenter.dispatchChatList(liveInitInfo.getChatList());
		}
	}
}
