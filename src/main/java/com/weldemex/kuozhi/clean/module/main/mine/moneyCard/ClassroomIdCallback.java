/*
 * Plugin launch callback that puts a classroom id into the starting intent under the Classroom_id
 * extra, so the classroom screen opened from a coupon knows which classroom to show.
 */
package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import android.content.Intent;

import com.weldemex.kuozhi.v3.listener.PluginRunCallback;

class ClassroomIdCallback implements PluginRunCallback {
    final MyMoneyCardAdapter adapter;
    final int id;

    ClassroomIdCallback(MyMoneyCardAdapter myMoneyCardAdapter, int id) {
        this.adapter = myMoneyCardAdapter;
        this.id = id;
    }

    @Override
    public void setIntentData(Intent intent) {
        intent.putExtra("Classroom_id", id);
    }
}
