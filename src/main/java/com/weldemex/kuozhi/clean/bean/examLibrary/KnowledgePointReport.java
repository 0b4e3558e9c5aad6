/*
 * Models a three-level knowledge-point report tree: the root holds ParentSubs in childs, and each
 * ParentSubs holds ChildSubs. Each level is tagged with TreeDataType to name the item class that
 * renders it. Each level keeps counts as strings or ints and stores accuracy and change as text.
 * getAccuracyPercent and getChangePoint parse that text on every call.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointReportItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointReportItemChild;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointReportItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.annotation.TreeDataType;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点报告
 */

@TreeDataType(iClass = KnowledgePointReportItemParent.class)
public class KnowledgePointReport implements Serializable {

    public int correctNum;               //正确数量
    public String name;                  //知识点名字
    public int questionNum;              // 一共多少题
    public String knowledgePointId;     //  知识点id
    public String diff;                 // 变化值, 小于等于0为下降
    /**
     * This must hold a plain number such as "20", because getAccuracyPercent parses it and a "%" sign
     * would throw.
     */
    public String point;                // 正确率 20%
    public String totalNum;         // 总数
    public String notDoneNum;       //   未做数
    public String doneNum;          //  做的数量
    public String mistakeNum;
    /**
     * Second-level report nodes; null when the data had none.
     */
    public List<ParentSubs> childs;

    /**
     * Float.parseFloat throws NullPointerException when point is null.
     */
    public float getAccuracyPercent() {
        return Float.parseFloat(point);
    }

    /**
     * Parses diff on each call: "-3.5" or "0" gives "down", "2" gives "up", so no change counts as
     * down. A null or non-numeric diff throws.
     */
    public String getChangePoint() {
        if(Float.parseFloat(diff) <= 0.0f) {
            return "down";
        }
        return "up";
    }

    /**
     * Second level, rendered with KnowledgePointReportItemChild, with the same fields and helpers
     * as the root plus its own childs list.
     */
    @TreeDataType(iClass = KnowledgePointReportItemChild.class)
    public class ParentSubs implements Serializable {
        public String name;
        public int correctNum;
        public String diff;
        public String point;
        public String knowledgePointId;
        public String totalNum;
        public String notDoneNum;
        public String doneNum;
        public String mistakeNum;
        public int questionNum;
        public List<ChildSubs> childs;

        /**
         * This point also has to be plain numeric text, since it is parsed the same way as at the
         * root.
         */
        public float getAccuracyPercent() {
            return Float.parseFloat(point);
        }

        /**
         * Same rule as the root: zero or negative diff gives "down", anything greater gives "up".
         */
        public String getChangePoint() {
            if(Float.parseFloat(diff) <= 0.0f) {
                return "down";
            }
            return "up";
        }

        /**
         * Leaf level, rendered with KnowledgePointReportItem. It has no childs list.
         */
        @TreeDataType(iClass = KnowledgePointReportItem.class)
        public class ChildSubs implements Serializable {
            public String name;
            public int correctNum;
            public String diff;
            public String point;
            public int questionNum;
            public String knowledgePointId;
            public String totalNum;
            public String notDoneNum;
            public String doneNum;
            public String mistakeNum;

            public float getAccuracyPercent() {
                return Float.parseFloat(point);
            }

            /**
             * "0.0" gives "down" and "0.1" gives "up", the same as the levels above.
             */
            public String getChangePoint() {
                if(Float.parseFloat(diff) <= 0.0f) {
                    return "down";
                }
                return "up";
            }
        }
    }
}
