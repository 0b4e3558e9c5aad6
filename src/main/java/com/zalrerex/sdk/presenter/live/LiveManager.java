/*
 * Coordinates a live session: it owns the shared socket connection, one presenter per feature
 * (chat, questions, votes and others) and a command dispatcher that feeds video and whiteboard
 * parsers. init must be called before initLive, getPageCommand, the route methods and release,
 * because those use objects that are only created in init. The listener setters pass through to
 * the presenters and do nothing before init. emit sends user actions, either over the socket or,
 * for sign-in, over HTTP. reset clears per-session state and drops the socket, while release also
 * destroys every presenter.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.data.DataUtils;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.model.GetCommandModel;
import com.zalrerex.sdk.model.LiveInitModel;
import com.zalrerex.sdk.module.LiveInitInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.VodLiveBean;
import com.zalrerex.sdk.presenter.VideoCmdParser;
import com.zalrerex.sdk.presenter.VideoDispatcher;
import com.zalrerex.sdk.presenter.VideoWhiteboardCmdPresenterImpl;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardDispatcher;
import com.zalrerex.sdk.socket.SocketManager;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播业务管理类<br><br>
 * 职责：<br>
 * 	1. 整合直播的载体（socket）<br>
 * 	2. 组合所有的事件，统一分发<br>
 * 	3. 直播相关操作<br>
 */
public class LiveManager {
	//ws连接管理器
	SocketManager socketManager;
	//聊天业务处理器
	protected ChatPresenterImpl chatPresenter;
	//广播业务处理器
	protected BroadcastPresenterImpl broadcastPresenter;
	//鲜花业务处理器
	protected FlowerPresenterImpl flowerPresenter;
	//问题业务处理器
	private QuestionPresenterImpl questionPresenter;
	//公告业务处理器
	private AnnouncePresenterImpl announcePresenter;
	//投票业务处理器
	private VotePresenterImpl votePresenter;
	//抽奖业务处理器
	private LotteryPresenterImpl lotteryPresenter;
	//成员相关处理器
	private MemberPresenterImpl memberPresenter;
	//小窗白板业务处理器
	private VideoWhiteboardCmdPresenterImpl videoWhiteboardPresenter;
	//指令分发器
	protected LiveCmdDispatcher cmdDispatcher;
	//白板指令解析器
	protected WhiteboardCmdParser whiteboardParser;
	//直播操作事件分发
	protected LiveOperatorsDispatcher operatorsDispatcher;
	//直播初始化数据
	protected LiveInitInfo liveInitInfo;
	//初始化直播数据接口调用model
	private LiveInitModel liveInitModel;
	//直播id
	protected String liveId;
	//获取指令model
	private GetCommandModel getCommandModel;
	//切换线路model
	private CdnSwitchModel cdnSwitchModel;
	//直播状态
	protected String liveStatus = "wait";
	//全局上下文
	protected Context appContext;
	//直播激活状态
	public boolean paused = false;
	//假回放对象
	protected VodLiveBean vodLiveBean;

	public LiveManager(Context context) {
		// The application context is kept rather than the one passed in, so the manager does not
		// hold on to a shorter-lived context such as an activity.
		this.appContext = context.getApplicationContext();
		socketManager = SocketManager.getInstance();
	}

	public void emit(String event, String data, Callback callback) {
		try {
			// The empty-data and connection checks stop the send only when a callback is given to
			// report the failure to.
			if(TextUtils.isEmpty(data) && callback != null){
				callback.failed("message can't be null");
				return;
			}
			if((socketManager == null || !socketManager.connected()) && callback != null){
				ZalreRexLogger.i("socket未连接");
				callback.failed("socket未连接");
				return;
			}
			// Data that is not a JSON object is treated as plain text. It is only delivered for
			// "chat:send" and "question:ask", through the matching presenter; any other event is
			// dropped without a callback.
			if(!DataUtils.isJsonObject(data)) {
				if ("chat:send".equals(event) && chatPresenter != null) {
					chatPresenter.sendMessage(data, callback);
				} else if("question:ask".equals(event) && questionPresenter != null){
					questionPresenter.send(data, callback);
				}
				return;
			}
			emit(event, new JSONObject(data), callback);
		} catch(Throwable e) {
			e.printStackTrace();
			ZalreRexLogger.i(null, e);
			if(callback != null){
				callback.failed(e.getMessage());
			}
		}
	}

	public void emit(String event, JSONObject eventData, final Callback callback) {
		if(socketManager == null && callback != null){
			callback.failed("socket not start");
			return;
		}

		try {
			// Sign-in goes over HTTP instead of the socket. The data and an Ack are packed into
			// the same argument shape a socket emit uses, and the loop below unpacks them.
			if("sign:in".equals(event)){
				//签到时，使用http请求，获取签到信息
				Object[] args = new Object[]{eventData, new Ack() {
					@Override
					public void call(Object... args) {
						try {
							JSONObject response = (JSONObject)args[0];
							if(callback == null){
								return;
							}
							// A reply reaches the callback as success only for code 200. Any other
							// code passes the reply's msg to failed.
							if(response.getInt("code") == 200){
								callback.success();
							} else {
								callback.failed(response.optString("msg"));
							}
						} catch (JSONException e){
							e.printStackTrace();
						}
					}
				}};
				Ack ack = null;
				JSONObject data = null;
				for(int i=0;i<args.length;i++){
					if(args[i] instanceof Ack){
						ack = (Ack)args[i];
					} else {
						data = (JSONObject)args[i];
					}
				}
				// A missing or empty sign_id is answered through the same Ack with code -1001, so
				// the callback receives failed("sign id is null").
				if(data == null || TextUtils.isEmpty(data.optString("sign_id"))){
					if(ack != null) {
						JSONObject json = new JSONObject();
						json.put("code", -1001);
						json.put("msg", "sign id is null");
						ack.call(json);
					}
					return;
				}

				ZalreRexLogger.i("提交签名");
				String signId = data.optString("sign_id");
				// The HTTP result is passed to the Ack by SignInSubscriber, which also gets this
				// manager.
				HttpApi.signIn(liveId, signId, new SignInSubscriber(this, ack));

				return;
			}
			// For every other event the server's acknowledgement decides the outcome, with the
			// same code-200 rule as sign-in.
			socketManager.emit(event, eventData, new Ack() {
				@Override
				public void call(Object... args) {
					try {
						JSONObject response = (JSONObject)args[0];
						if(callback == null){
							return;
						}
						if(response.getInt("code") == 200){
							callback.success();
						} else {
							callback.failed(response.optString("msg"));
						}
					} catch (JSONException e){
						e.printStackTrace();
					}
				}
			});
		} catch(Throwable e) {
			e.printStackTrace();
			ZalreRexLogger.i(null, e);
			if(callback != null){
				callback.failed(e.getMessage());
			}
		}
	}

	/** 初始化
	 * @param whiteboardDispatcher 白板事件分发
	 * @param videoInfoListener 视频事件分发
	 * @param listener 视频容器操作事件分发
	 */
	public void init(WhiteboardDispatcher whiteboardDispatcher, VideoDispatcher videoInfoListener, LiveOperatorsDispatcher listener) {
		//保存事件处理实例
		ZalreRexLogger.i("初始化LiveManager");
        this.operatorsDispatcher = listener;
        //组装分发器
        VideoCmdParser videoCmdParser = new VideoCmdParser(videoInfoListener);
        whiteboardParser = new WhiteboardCmdParser(whiteboardDispatcher);
        // Commands reach the video and whiteboard parsers through this dispatcher. The
        // video-whiteboard presenter below shares the same dispatcher instance.
        cmdDispatcher = new LiveCmdDispatcher(listener, videoCmdParser, whiteboardParser);

        //初始化直播数据model
        liveInitModel = new LiveInitModel();
        //初始化获取指令model
        getCommandModel = new GetCommandModel();
        //初始化切换cdn model
        cdnSwitchModel = new CdnSwitchModel();

        //初始化socket广播监听逻辑处理器
        ZalreRexLogger.i("初始化socket广播监听逻辑处理");
        chatPresenter = new ChatPresenterImpl(appContext);//聊天
        announcePresenter = new AnnouncePresenterImpl();//公告
        broadcastPresenter = new BroadcastPresenterImpl(appContext);//弹幕
        flowerPresenter = new FlowerPresenterImpl();//鲜花
        lotteryPresenter = new LotteryPresenterImpl(appContext);//抽奖
        memberPresenter = new MemberPresenterImpl(appContext);//成员
        questionPresenter = new QuestionPresenterImpl();//问题
        votePresenter = new VotePresenterImpl(appContext);//投票
        videoWhiteboardPresenter = new VideoWhiteboardCmdPresenterImpl(cmdDispatcher);//视频白板指令处理
	}

	/** 初始化直播
	 * @param liveId 直播id
	 */
	public void initLive(String liveId){
		ZalreRexLogger.i("直播初始化，请求数据");
		this.liveId = liveId;
		liveStatus = "wait";
		// The status goes back to "wait" before the request starts. The outcome is handled by
		// LiveInitCallback, which holds this manager.
		liveInitModel.init(liveId, new LiveInitCallback(this));
	}
	
	/** 设置问题回调
	 * @param listener 问题回调实例
	 */
	public void setOnDispatchQuestionListener(HtDispatchQuestionListener listener) {
		// Each setter is ignored before init, because the presenter is still null; the listener is
		// not kept for later.
		if (questionPresenter != null) questionPresenter.setHtDispatchQuestionListener(listener);
	}

	/**
	 * 设置公告回调
	 * @param listener 公告回调实例
	 */
	public void setOnDispatchAnnounceListener(HtDispatchRollAnnounceListener listener) {
		if (announcePresenter != null) announcePresenter.setHtDispatchRollAnnounceListener(listener);
	}
	
	/** 设置聊天回调
	 * @param listener 聊天回调实例
	 */
	public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
		if (chatPresenter != null) chatPresenter.setOnDispatchChatListener(listener);
	}
	
	/** 设置抽奖回调
	 * @param listener 抽奖回调实例
	 */
	public void setOnDispatchLotteryListener(HtLotteryListener listener) {
		if (lotteryPresenter != null) lotteryPresenter.setHtLotteryListener(listener);
	}
	
	/** 设置投票回调
	 * @param listener 投票回调实例
	 */
	public void setOnDispatchVoteListener(HtVoteListener listener) {
		if (votePresenter != null) votePresenter.setHtVoteListener(listener);
	}

	/** 设置公告回调
	 * @param listener 公告回调
	 */
	public void setHtDispatchNoticeListener(HtDispatchNoticeListener listener) {
		if (announcePresenter != null) announcePresenter.setHtDispatchNoticeListener(listener);
	}
	
	/** 设置成员信息回调
	 * @param listener 成员信息回调
	 */
	public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener){
		if (memberPresenter != null) memberPresenter.setHtDispatchRoomMemberNumListener(listener);
	}
	
	/** 设置强制退出回调
	 * @param listener 强制退出事件回调
	 */
	public void setOnMemberForceoutListener(OnMemberForceoutListener listener){
		if (memberPresenter != null) memberPresenter.setOnMemberForceoutListener(listener);
	}
	
	/** 设置踢出回调
	 * @param listener 踢出回调
	 */
	public void setOnMemberKickListener(OnMemberKickListener listener) {
		if (memberPresenter != null) memberPresenter.setOnMemberKickListener(listener);
	}

	/**设置鲜花回调
	 * @param listener 鲜花回调
	 */
	public void setOnDispatchFlowerListener(HtDispatchFlowerListener listener) {
		if (flowerPresenter != null) flowerPresenter.setHtDispatchFlowerListener(listener);
	}

	/** 释放
	 */
	public void release() {
		// Every presenter and the dispatcher are used here without null checks, so release must
		// follow init.
		reset();
		chatPresenter.destroy();
		announcePresenter.destroy();
		broadcastPresenter.destroy();
		flowerPresenter.destroy();
		lotteryPresenter.destroy();
		memberPresenter.destroy();
		questionPresenter.destroy();
		votePresenter.destroy();
		videoWhiteboardPresenter.destroy();
		cmdDispatcher.release();
	}

	/**
	 * 重置
	 */
	public void reset() {
		// Presenters and listeners survive a reset, so initLive can start a new session without
		// calling init again.
		paused = false;
		socketDisconnect();
		liveStatus = "wait";
		liveInitInfo = null;
		vodLiveBean = null;
	}
	
	/** 重置计时器
	 */
	public void resetDurationTime() {
		
		// Does nothing until initialisation data has been received.
		if (liveInitInfo != null) liveInitInfo.setDuration(0);
	}
	
	/** 获取直播信息
	 */
	public RoomInfo getRoomInfo() {
		return liveInitInfo != null ? liveInitInfo.getRoomInfo() : null;
	}

	/**
	 * 旧方法,直播初始化模块加载信息<br>
	 * 已改为使用getModuleConfigHelper()
	 * @return 直播初始化模块信息
     */
	@Deprecated
	public ModuleConfig getModuleConfig(){
		return liveInitInfo != null?liveInitInfo.getModuleConfig():null;
	}

	/**
	 * 获取模块加载信息
	 * @return 直播初始化模块加载信息
     */
	public ModuleConfigHelper getModuleConfigHelper(){
		return liveInitInfo != null ? liveInitInfo.getModuleConfigHelper() : null;
	}
	
	/** 发送鲜花
	 */
	public void sendFlower() {
		if (flowerPresenter != null) flowerPresenter.sendFlower();
	}

	/** 投票
	 * @param voteId 投票id
	 * @param selectedIds 选项ids
	 */
	public void vote(String voteId, String selectedIds, Callback callback) {
		if (votePresenter != null) votePresenter.vote(voteId, selectedIds, liveId, callback);
	}
	
	/** 获取问题列表数据
	 */
	public void getQuestionList() {
		// While paused, question-list requests are skipped.
		if (paused) return;
		if (questionPresenter != null) questionPresenter.getQuestionList(liveId);
	}

	/** 动态设置直播状态（直播初始化）
	 * @param liveStatus 直播状态
	 */
	public void setInitLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}
	
	/** 获取直播状态
	 * @return 直播状态
	 */
	public String getInitLiveStatus() {
		return liveStatus;
	}

	/** 获取指令数据 
	 * @param file_id 直播页id
	 */
	public void getPageCommand(final int fileId){
		ZalreRexLogger.i(String.format("加载直播页%d指令数据", fileId));
		getCommandModel.getCommand(MtConfig.token, fileId, new GetCommandModel.OnGetCommandListener() {
			@Override
			public void onGetCommand(int status, String message) {
				// Status -1 means failure, and the message is only logged. On success the message
				// is the command payload handed to the dispatcher.
				if(status == -1){
					ZalreRexLogger.w(message);
					return;
				}
				ZalreRexLogger.i("加载指令数据成功， -> " + fileId);
				cmdDispatcher.receiverCmd(message, true);
			}
		});
	}
	
	/**
	 * 获取线路列表
	 * @param liveId 直播id
	 * @param userId 用户id
	 * @param listener 回调实例
	 */
	public void getOperators(String liveId, String userId, CdnSwitchModel.OnGetOperatorsListener listener){
		cdnSwitchModel.getOperators(appContext.getApplicationContext(), liveId, userId, listener);
	}

	/**
	 * 设置线路
	 * @param liveId 直播id
	 * @param operator 线路
	 * @param userId 用户id
	 * @param listener 回调实例
	 */
	public void setOperator(String liveId, int operator, String userId, CdnSwitchModel.OnSetOperatorListener listener){
		cdnSwitchModel.setOperator(liveId, userId, operator, listener);
	}
	
	// ===========================scoket连接操作=================================
	public void on(final String event, final Emitter.Listener listener) {
		if(socketManager == null) return;
		socketManager.on(event, listener);
	}

	/**
	 * socket操作
	 * @param event 事件名
	 * @param respListener 回调实例
	 */
	@Deprecated
	public void on(final String event, final HtMessageListener respListener) {
		if(socketManager == null) return;
		socketManager.on(event, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// Only the first socket argument, converted to a string, reaches the listener; any
				// further arguments are dropped.
				respListener.call(args[0].toString());
			}
		});
	}
	
	/** 移除指定监听事件
	 * @param event 事件名
	 */
	public void off(final String event) {
		if(socketManager == null) return;
		socketManager.off(event);
	}
	
	/** 移除指定监听事件
	 * @param event 事件名
	 * @param listener 回调实例
	 */
	public void off(final String event, final Emitter
												.Listener listener) {
		if(socketManager == null) return;
		socketManager.off(event, listener);
	}
	
	/** 移除所有监听事件
	 */
	public void off() {
		if(socketManager == null) return;
		socketManager.off();
	}
	
	/** socket断开连接
	 */
	public void socketDisconnect() {
		if(socketManager == null) return;
		// Every socket method here silently does nothing when no socket manager exists.
		socketManager.disConnect();
	}

	/**
	 * 假直播：录好的课当作直播播放，初始化即完成
	 */
	protected void fakeLive(){
		// Reports initialisation success at once, with no data request and no socket connection.
		if (operatorsDispatcher != null) {
			operatorsDispatcher.onInitSuccess();
		}
	}
}
