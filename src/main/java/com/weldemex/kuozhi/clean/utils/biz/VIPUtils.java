package com.weldemex.kuozhi.clean.utils.biz;

import com.weldemex.kuozhi.clean.bean.SimpleVip;
import com.weldemex.kuozhi.v3.model.bal.Vip;

public class VIPUtils {
    public static SimpleVip convertSimpleVip(Vip vip) {
        return new SimpleVip(vip.id, vip.name, vip.deadline, vip.seq);
    }
}
