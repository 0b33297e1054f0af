/*
 * Applies server replies about collect records to the local message database and then passes a
 * result to the waiting caller. A failed reply skips the database and reports null. Add saves the
 * single returned record. Remove and query look up the original request through the Dispatcher to
 * learn what was asked. Update writes the changed entries. Each branch ends in notifyResult with a
 * value of that branch's type.
 */
package com.qiyukf;

import android.util.Pair;

import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectEventHandler extends BaseNotifyHandler {

    @Override
    public void onEvent(BaseCommand notify) {
        if (!notify.isSuccess()) {
            notifyResult(notify, null);
            return;
        }

        if (notify instanceof AddCollectResponse) {
            AddCollectResponse notifyAdd = (AddCollectResponse) notify;
            CollectRecord collectInfo = notifyAdd.getCollectRecord();
            ArrayList<CollectRecord> list = new ArrayList<>(1);
            list.add(collectInfo);
            MsgDBHelper.saveCollectInfo(list);
            notifyResult(notifyAdd, collectInfo);

        } else if (notify instanceof RemoveCollectResponse) {
            RemoveCollectResponse notifyDelete = (RemoveCollectResponse) notify;
            // The reply does not carry the deleted ids, so they are read from the request that
            // produced it. This assumes the dispatcher still holds that request.
            RemoveCollectRequest req = (RemoveCollectRequest) Dispatcher.getInstance().getRequest(notifyDelete);
            List<Pair<Long, Long>> deleteInfo = req.getDeleteInfo();
            if (deleteInfo != null && !deleteInfo.isEmpty()) {
                ArrayList<Long> serverIdList = new ArrayList<>(deleteInfo.size());
                for (Pair<Long, Long> pair : deleteInfo) {
                    // Only the first element of each pair is used as the server id for the delete.
                    // The second element is ignored here.
                    serverIdList.add(pair.first);
                }
                MsgDBHelper.deleteCollectInfo(serverIdList);
            }
            notifyResult(notifyDelete, notifyDelete.getRemovedCount());

        } else if (notify instanceof UpdateCollectResponse) {
            UpdateCollectResponse notifyUpdate = (UpdateCollectResponse) notify;
            MsgDBHelper.updateCollectInfo(notifyUpdate.getUpdateInfo());
            notifyResult(notifyUpdate, notifyUpdate.getUpdateInfo());

        }else if (notify instanceof QueryCollectResponse) {
            QueryCollectResponse notifyFetch = (QueryCollectResponse) notify;
            ArrayList<CollectRecord> collectList = notifyFetch.getCollectList();
            QueryCollectRequest response = (QueryCollectRequest) Dispatcher.getInstance().getRequest(notifyFetch);
            // The request decides whether fetched records are stored. Either way, the caller
            // receives the server's total together with this page.
            if (response.isSaveToDb()) {
                MsgDBHelper.saveCollectInfo(collectList);
            }
            notifyResult(notifyFetch, new CollectRecordPage(notifyFetch.getTotal(), collectList));
        }

    }

}
