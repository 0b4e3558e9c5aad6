/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.LPMediaModel;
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

import rx.Observable;

/**
 * What the room server sends: each kind of event as a stream, and the requests for the state
 * that the view models start from. getObservableOfReset says the state so far is void.
 */
public interface RoomServer {
    Observable<LPMediaModel> getObservableOfMedia();

    Observable<LPMediaModel> getObservableOfMediaRepublish();

    Observable<LPPresenterChangeModel> getObservableOfPresenterChange();

    Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive();

    Observable<LPResRoomCodeOnlyModel> getObservableOfCallService();

    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomClassEndModel> getObservableOfClassEnd();

    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict();

    Observable<LPResRoomUserInModel> getObservableOfUserIn();

    Observable<LPResRoomUserOutModel> getObservableOfUserOut();

    Observable<LPShapeModel> getObservableOfPageChange();

    Observable<LPShapeModel> getObservableOfShapeAdd();

    Observable<LPShapeModel> getObservableOfShapeDel();

    Observable<Integer> getObservableOfReset();

    void requestNotice();

    void requestUserList();

    void requestShapes(String docId, int page);
}
