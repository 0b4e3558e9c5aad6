/*
 * Wraps the list of wrong-question knowledge-point roots, each a KnowledgePointWrong tree. The
 * getter returns the list as stored, null if unset.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;
import java.util.List;

/**
 * 我的错题
 */
public class MyWrongTopic implements Serializable {

    private List<KnowledgePointWrong> results;

    public List<KnowledgePointWrong> getResults() {
        return results;
    }

    public void setResults(List<KnowledgePointWrong> results) {
        this.results = results;
    }
}
