/*
 * Turns the replay engine's timed signals into the Rx streams of the room and chat server
 * interfaces. The constructor makes one serialized subject per type in MODELS and then registers
 * this object as the PlayerController's listener. onMessages parses each signal's JSON into its
 * type's model class and emits it on that subject, while the two marker types emit their offset
 * instead. The request methods only forward to the controller.
 */
package com.ixtavan.player.playback.server;

import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPPresenterChangeModel;
import com.baijiahulian.livecore.models.LPShapeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.network.ChatServer;
import com.baijiahulian.livecore.network.RoomServer;
import com.google.gson.Gson;
import com.ixtavan.player.mock.PlayerController;
import com.ixtavan.player.mock.message.Message2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The room and chat server of a recorded class: the replay engine's signals, each type as the
 * model of its stream. The engine's markers say that what was received is void: "mock_clear_cache"
 * after a seek, "mock_clear_message_only" for the chat alone. The page shown is kept for those who
 * come later.
 */
public class PlaybackServer implements RoomServer, ChatServer, PlayerController.Listener {
    /**
     * A row pairs a signal type with the class Gson binds its JSON to; null marks a type whose
     * items are its offset as an Integer. A new stream needs a row here and a getter that calls of
     * with the same string.
     */
    private static final Object[][] MODELS = {
            {"media_publish", LPMediaModel.class}, {"media_republish", LPMediaModel.class},
            {"presenter_change", LPPresenterChangeModel.class}, {"gift_receive", LPResRoomGiftReceiveModel.class},
            {"call_service", LPResRoomCodeOnlyModel.class}, {"class_start", LPResRoomClassStartModel.class},
            {"class_end", LPResRoomClassEndModel.class}, {"notice_change", LPResRoomNoticeModel.class},
            {"login_conflict", LPResRoomLoginConflictModel.class}, {"user_in", LPResRoomUserInModel.class},
            {"user_out", LPResRoomUserOutModel.class}, {"page_change", LPShapeModel.class},
            {"shape_add", LPShapeModel.class}, {"shape_del", LPShapeModel.class},
            {"message_send", LPMessageModel.class}, {"mock_clear_cache", null}, {"mock_clear_message_only", null}};

    private final Gson gson = new Gson();
    private final PlayerController controller;
    private final Map<String, Class<?>> models = new HashMap<>();
    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final Map<String, Subject<Object, Object>> subjects = new HashMap<>();

    public PlaybackServer(PlayerController controller) {
        this.controller = controller;
        for (Object[] model : MODELS) {
            models.put((String) model[0], (Class<?>) model[1]);
            // A BehaviorSubject created empty gives nothing to a subscriber before the first page
            // turn; all other types use PublishSubject, so a subscriber sees only items sent after
            // it subscribes.
            Subject<Object, Object> subject = "page_change".equals(model[0]) ? BehaviorSubject.create() : PublishSubject.create();
            // SerializedSubject orders onNext calls that come from several threads, as Rx requires
            // of a subject's callers.
            subjects.put((String) model[0], new SerializedSubject<>(subject));
        }
        // Registering last means every subject exists before the controller can call onMessages.
        controller.setListener(this);
    }

    @Override
    public void onMessages(PlayerController controller, List<? extends Message2> messages) {
        for (Message2 message : messages) {
            // Signals of a type missing from MODELS have no subject and are dropped without being
            // parsed.
            Subject<Object, Object> subject = subjects.get(message.getType());
            if (subject != null) {
                // For example, shape_add at offset 120 emits an LPShapeModel parsed from its JSON,
                // while mock_clear_cache at 120 emits the Integer 120. JSON that Gson cannot bind
                // throws out of onMessages, and the rest of the list is not emitted.
                Class<?> model = models.get(message.getType());
                // A marker carries the position it was sent at.
                subject.onNext(model == null ? message.getOffset() : gson.fromJson(message.getJson(), model));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Observable<T> of(String type) {
        // The cast holds only while each getter's element type matches the class in MODELS, or
        // Integer for a marker; a string missing from MODELS gives null.
        return (Observable<T>) subjects.get(type);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMedia() {
        return of("media_publish");
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        return of("media_republish");
    }

    @Override
    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        return of("presenter_change");
    }

    @Override
    public Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        return of("gift_receive");
    }

    @Override
    public Observable<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        return of("call_service");
    }

    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        return of("class_start");
    }

    @Override
    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        return of("class_end");
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        return of("notice_change");
    }

    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        return of("login_conflict");
    }

    @Override
    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        return of("user_in");
    }

    @Override
    public Observable<LPResRoomUserOutModel> getObservableOfUserOut() {
        return of("user_out");
    }

    @Override
    public Observable<LPShapeModel> getObservableOfPageChange() {
        return of("page_change");
    }

    @Override
    public Observable<LPShapeModel> getObservableOfShapeAdd() {
        return of("shape_add");
    }

    @Override
    public Observable<LPShapeModel> getObservableOfShapeDel() {
        return of("shape_del");
    }

    @Override
    public Observable<Integer> getObservableOfReset() {
        return of("mock_clear_cache");
    }

    @Override
    public Observable<LPMessageModel> getObservableOfReceiveMessage() {
        return of("message_send");
    }

    @Override
    public Observable<Integer> getObservableOfMessageClear() {
        // Merging both markers means a full cache clear also clears the chat; each subscriber gets
        // the offset of either marker as it arrives.
        return this.<Integer>of("mock_clear_cache").mergeWith(of("mock_clear_message_only"));
    }

    /**
     * Like requestUserList and requestShapes, this only calls the controller and emits nothing
     * itself; what the streams show afterwards depends on what the controller passes to
     * onMessages.
     */
    @Override
    public void requestNotice() {
        controller.requestAnnouncement();
    }

    @Override
    public void requestUserList() {
        controller.getAllUsers();
    }

    @Override
    public void requestShapes(String docId, int page) {
        controller.getDocShapes(docId, page);
    }
}
