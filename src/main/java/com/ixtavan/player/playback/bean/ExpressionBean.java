package com.ixtavan.player.playback.bean;

import com.baijiahulian.livecore.models.LPExpressionModel;

import java.util.List;

/**
 * The chat's expressions of a class: each with its key and image address.
 */
public class ExpressionBean {
    public Data data;

    public static class Data {
        public List<LPExpressionModel> expression;
    }
}
