/*
 * Models a three-level knowledge-point tree for the wrong-question book: the root holds ParentSubs
 * in subs, and each ParentSubs holds ChildSubs. Each level is tagged with TreeDataType to name the
 * list item class that renders it. Every level carries an id, a name, a public question total, and
 * wrong and favorite counts kept as strings. Nothing is derived here, and the accessors read and
 * write fields directly. MyWrongTopic holds a list of these roots.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointWrongItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointWrongItemChild;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointWrongItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.annotation.TreeDataType;

import java.io.Serializable;
import java.util.List;

/**
 *  错题本的知识点统计
 */
@TreeDataType(iClass = KnowledgePointWrongItemParent.class)
public class KnowledgePointWrong implements Serializable {
    private int id;
    private String name;
    /**
     * Unlike KnowledgePoint, this type has no stats object, so no wrong or unsolved count is
     * computed from publicNum.
     */
    private int publicNum;
    /**
     * Second-level nodes, returned as stored and null when the data had none.
     */
    private List<ParentSubs> subs;
    private int libraryId;
    private int parentId;
    /**
     * Kept as text and returned without parsing, so any numeric use must parse it and handle null.
     */
    private String wrongNumber;
    /**
     * Text count of favorited questions, passed through unchanged like wrongNumber.
     */
    private String favoriteNumber;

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

    public List<ParentSubs> getSubs() {
        return subs;
    }

    public void setSubs(List<ParentSubs> subs) {
        this.subs = subs;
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

    /**
     * Returns the raw string, which may be null or empty. Callers that show it or compare it must
     * check for that themselves.
     */
    public String getWrongNumber() {
        return wrongNumber;
    }

    public void setWrongNumber(String wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public String getFavoriteNumber() {
        return favoriteNumber;
    }

    public void setFavoriteNumber(String favoriteNumber) {
        this.favoriteNumber = favoriteNumber;
    }


    /**
     * Second level, rendered with KnowledgePointWrongItemChild. As a non-static inner class, each
     * instance is bound to an enclosing KnowledgePointWrong.
     */
    @TreeDataType(iClass = KnowledgePointWrongItemChild.class)
    public class ParentSubs implements Serializable {
        private int id;
        private String name;
        private int publicNum;
        /**
         * Leaf nodes under this parent; null when the data had none.
         */
        private List<ChildSubs> subs;
        /**
         * Text counts at this level, unparsed, like the root's.
         */
        private String wrongNumber;
        private String favoriteNumber;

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

        public List<ChildSubs> getSubs() {
            return subs;
        }

        public void setSubs(List<ChildSubs> subs) {
            this.subs = subs;
        }

        public String getWrongNumber() {
            return wrongNumber;
        }

        public void setWrongNumber(String wrongNumber) {
            this.wrongNumber = wrongNumber;
        }

        public String getFavoriteNumber() {
            return favoriteNumber;
        }

        public void setFavoriteNumber(String favoriteNumber) {
            this.favoriteNumber = favoriteNumber;
        }

        /**
         * Leaf level, rendered with KnowledgePointWrongItem. It has no subs list, and it is bound
         * to an enclosing ParentSubs.
         */
        @TreeDataType(iClass = KnowledgePointWrongItem.class)
        public class ChildSubs implements Serializable {
            private int id;
            private String name;
            private int publicNum;
            /**
             * The leaf keeps the same text counts, read back without conversion.
             */
            private String wrongNumber;
            private String favoriteNumber;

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

            public String getWrongNumber() {
                return wrongNumber;
            }

            public void setWrongNumber(String wrongNumber) {
                this.wrongNumber = wrongNumber;
            }

            public String getFavoriteNumber() {
                return favoriteNumber;
            }

            public void setFavoriteNumber(String favoriteNumber) {
                this.favoriteNumber = favoriteNumber;
            }
        }
    }
}
