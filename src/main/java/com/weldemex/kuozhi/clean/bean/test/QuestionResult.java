/*
 * Records one user's result for a question: the given answer, score, status, teacher remark,
 * attachments and ids linking it to its question, test and paper result. The answer list is
 * reached only through getAnswer and setAnswer, which hand over the same list without copying.
 */
package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionResult implements Serializable{

	public int id;
	public int questionId;
	private ArrayList<String> answer;
	public int testId;
	public int resultId;
	public String type;
	public double score;
	public String status;
	public int pId;
	public String testpaperResultId;
	public List<?> attachment;
	public String teacherSay;
	public int oldItemResultId;
	public int itemId;
	public int migrateItemResultId;
	public int userId;

	public ArrayList<String> getAnswer() {
		return answer;
	}

	public void setAnswer(ArrayList<String> answers) {
		this.answer = answers;
	}
}
