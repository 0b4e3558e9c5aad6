/*
 * Models a three-level knowledge-point tree: KnowledgePoint holds ParentSubs in subs, and each
 * ParentSubs holds ChildSubs. Each level is tagged with TreeDataType to name the list item class
 * that renders it. Every level carries its own question total and done/right stats, and derives
 * wrong and unsolved counts the same way. When stats are missing, the getters return a fresh
 * zeroed object, so the derived counts fall back to zero done and zero right instead of failing.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointItemChild;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.annotation.TreeDataType;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点统计列表
 */
@TreeDataType(iClass = KnowledgePointItemParent.class)
public class KnowledgePoint implements Serializable {

    private int id;
    private String name;
    /**
     * Total questions under this point, and the base that getUnsolvedQuestionNum subtracts the
     * done count from.
     */
    private int publicNum;
    /**
     * May be null after loading. getKnowledgeStats covers that case, so read it through the getter
     * rather than directly.
     */
    private KnowledgeStats knowledgeStats;
    /**
     * Second-level nodes, returned as stored by getSubs, so callers must expect null when the data
     * had none.
     */
    private List<ParentSubs> subs;
    private int libraryId;
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPublicNum() {
        return publicNum;
    }

    public void setPublicNum(int publicNum) {
        this.publicNum = publicNum;
    }

    public KnowledgeStats getKnowledgeStats() {
        // The fresh object built for null is not stored, so fields set on the returned value are
        // lost when stats were null.
        return knowledgeStats == null ? new KnowledgeStats() : knowledgeStats;
    }

    public void setKnowledgeStats(KnowledgeStats knowledgeStats) {
        this.knowledgeStats = knowledgeStats;
    }

    public List<ParentSubs> getSubs() {
        return subs;
    }

    public void setSubs(List<ParentSubs> subs) {
        this.subs = subs;
    }

    public int getWrongQuestionNum() {                    // 错题数
        // Done minus right, for example 12 done with 9 right gives 3 wrong. With null stats it
        // gives 0.
        return getKnowledgeStats().doQuestionNum - getKnowledgeStats().rightQuestionNum;
    }

    public int getUnsolvedQuestionNum() {                      //未解题数
        // Public total minus done, for example 20 public with 12 done gives 8 unsolved. With null
        // stats it equals publicNum.
        return getPublicNum() - getKnowledgeStats().doQuestionNum;
    }

    public int getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public static class KnowledgeStats implements Serializable {
        /**
         * Shared by the top level and ParentSubs. ChildSubs declares its own class of the same
         * shape.
         */
        public int doQuestionNum;
        public int rightQuestionNum;
        public float point;              //正确率
    }

    /**
     * Second level, rendered with KnowledgePointItemChild. Being a non-static inner class, each
     * instance is bound to an enclosing KnowledgePoint.
     */
    @TreeDataType(iClass = KnowledgePointItemChild.class)
    public class ParentSubs implements Serializable {
        private int id;
        private String name;
        private int publicNum;
        private KnowledgeStats knowledgeStats;

        private List<ChildSubs> subs;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPublicNum() {
            return publicNum;
        }

        public void setPublicNum(int publicNum) {
            this.publicNum = publicNum;
        }

        public KnowledgeStats getKnowledgeStats() {
            // Same null fallback as the top level, built from the outer static KnowledgeStats.
            return knowledgeStats == null ? new KnowledgeStats() : knowledgeStats;
        }

        public void setKnowledgeStats(KnowledgeStats knowledgeStats) {
            this.knowledgeStats = knowledgeStats;
        }

        public List<ChildSubs> getSubs() {
            return subs;
        }

        public void setSubs(List<ChildSubs> subs) {
            this.subs = subs;
        }

        public int getWrongQuestionNum() {                    // 错题数
            // Same formula as the top level, for example 5 done with 5 right gives 0 wrong.
            return getKnowledgeStats().doQuestionNum - getKnowledgeStats().rightQuestionNum;
        }

        public int getUnsolvedQuestionNum() {                      //未解题数
            // Can go negative only if doQuestionNum exceeds publicNum in the loaded data.
            return getPublicNum() - getKnowledgeStats().doQuestionNum;
        }

        /**
         * Leaf level, rendered with KnowledgePointItem. It has no subs list, so the tree stops
         * here.
         */
        @TreeDataType(iClass = KnowledgePointItem.class)
        public class ChildSubs implements Serializable {
            private int id;
            private String name;
            private int publicNum;
            private KnowledgeStats knowledgeStats;

            /**
             * Inside ChildSubs this name hides the outer static KnowledgeStats, so
             * setKnowledgeStats here takes only this inner type.
             */
            public class KnowledgeStats implements Serializable {
                public int doQuestionNum;
                public int rightQuestionNum;
                public float point;              //正确率
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPublicNum() {
                return publicNum;
            }

            public void setPublicNum(int publicNum) {
                this.publicNum = publicNum;
            }

            public KnowledgeStats getKnowledgeStats() {
                // The fallback creates the inner stats type, which needs this ChildSubs as its
                // enclosing instance.
                return knowledgeStats == null ? new KnowledgeStats() : knowledgeStats;
            }

            public void setKnowledgeStats(KnowledgeStats knowledgeStats) {
                this.knowledgeStats = knowledgeStats;
            }

            public int getWrongQuestionNum() {                    // 错题数
                // Done minus right, computed as at the other two levels.
                return getKnowledgeStats().doQuestionNum - getKnowledgeStats().rightQuestionNum;
            }

            public int getUnsolvedQuestionNum() {                      //未解题数
                // Public total minus done. With null stats it returns publicNum unchanged.
                return getPublicNum() - getKnowledgeStats().doQuestionNum;
            }

        }
    }
}
