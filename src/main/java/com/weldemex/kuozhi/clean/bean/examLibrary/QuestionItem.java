/*
 * Holds one exam-library question with its stem, options, answer, analysis, media, notes and
 * per-user result, all serializable so whole items can be passed around. The getters shape stored
 * data for display. Stem and analysis come back empty instead of null and are passed through
 * removePTag. Determine-type answers are flipped between "0" and "1". Media view ids are computed
 * from question ids by fixed offsets, and material questions carry their parts in subQuestions.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import android.text.TextUtils;

import com.weldemex.kuozhi.clean.bean.test.QuestionResult;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.bean.test.TestResult;
import com.weldemex.kuozhi.clean.utils.biz.ExamLibTestpaperFragmentHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionItem implements Serializable {

	public int id;
	public int seq;
	public int userId;
	public String answerNum;
	public String libraryId;
	public String stem;
	public Difficulty difficulty;
	public double score;
	public String analysis;
	public String target;
	public int subCount;
	public ArrayList<Option> options;
	public ArrayList<ArrayList<String>> answer1;
	public int categoryId;
	public int finishedTimes;
	public int passedTimes;
	public String noteType;
	public int notesCount;
	public String quoteNum;
	public String createdTime;
	public String updatedTime;
	public int isFavorite;
	public int parentId;
	public String rightNum;
	public String userNum;
	public QuestionType type;
	public QuestionResult result;
	public TestResult testResult;
	private ArrayList<String> answer;
	public int isShowFixWrong;
	private StemMedia analysisMedia;
	public QuestionNote myNotes;
	public QuestionNote partnerNotes;
	public ArrayList<QuestionItem> subQuestions;
	private StemMedia stemMedia;

	public int playingViewId;

	private int analysisMediaViewId;
	private int materialMediaViewId;
	/**
	 * When set, this item's id is not used by getMaterialMediaViewId; that method uses the id of
	 * this referenced item instead.
	 */
	public QuestionItem materialQuestionItem;

	public QuestionResult getQuestionResult() {
		return result;
	}

	public void setQuestionResult(QuestionResult questionResult) {
		this.result = questionResult;
	}

	public void setStem(String stem) {
		this.stem = stem;
	}

	/**
	 * Returns an empty string for null or empty text, so callers never get null. Other text is run
	 * through removePTag on every call, and the stored field is left unchanged.
	 */
	public String getStem() {
		if(TextUtils.isEmpty(stem)){
			return "";
		}
		return ExamLibTestpaperFragmentHelper.removePTag(stem);
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	/**
	 * Uses the same null handling and tag removal as getStem.
	 */
	public String getAnalysis() {
		if(TextUtils.isEmpty(analysis)){
			return "";
		}
		return  ExamLibTestpaperFragmentHelper.removePTag(analysis);
	}

	public StemMedia getStemMedia() {
		return stemMedia;
	}

	public void setStemMedia(StemMedia stemMedia) {
		this.stemMedia = stemMedia;
	}

	public StemMedia getAnalysisMedia() {
		return analysisMedia;
	}

	public void setAnalysisMedia(StemMedia analysisMedia) {
		this.analysisMedia = analysisMedia;
	}

	/**
	 * Uses offset 9999, while getMediaViewId uses 99999. For id 12 these give 10011 and 100011.
	 */
	public int getAnalysisMediaViewId() {
		return id + 9999;
	}

	public int getMediaViewId(){
		return id + 99999;
	}

	/**
	 * All sub-questions of one material item get the same value, which equals that material item's
	 * own getAnalysisMediaViewId. For example, material id 5 gives 10004. With no material item
	 * the result is 9999.
	 */
	public int getMaterialMediaViewId() {
		if(materialQuestionItem == null){
			return 9999;
		} else {
			return materialQuestionItem.id + 9999;
		}
	}

	/**
	 * This is an inner (non-static) class, as is Option, so each instance is tied to an enclosing
	 * QuestionItem.
	 */
	public class StemMedia implements Serializable{
		public String mediaType;
		public String mediaUri;
		public String fileId;
		public String mediaName;
		public String mediaSource;
	}

	/**
	 * Requires type to be non-null. For determine questions, answer must have a numeric first
	 * entry, or get or parseInt throws, and a first entry other than 0 or 1 gives an empty list.
	 * For example, a stored ["0"] comes back as ["1"]. Other types get the stored list itself, so
	 * changing that list changes this item.
	 */
	public ArrayList<String> getAnswer() {
		// determine questions store the answer inverted: 0 maps to "1", 1 maps to "0"
		if(type.equals(QuestionType.determine)){
			ArrayList<String> strings = new ArrayList<String>();
			if(Integer.parseInt(answer.get(0)) == 0){
				strings.add(0, "1");
			} else if(Integer.parseInt(answer.get(0)) == 1){
				strings.add(0, "0");
			}
			return strings;
		}
		return answer;
	}

	public void setAnswer(ArrayList<String> answer) {
		this.answer = answer;
	}

	public class Option implements Serializable{
		public String id;
		public String questionId;
		public String content;
		public String libraryId;
	}

	public enum Difficulty implements Serializable{

		normal("一般"),
		simple("简单"),
		hard("困难");

		private String mName;

		Difficulty(String name){
			this.mName = name;
		}

		public String getName() {
			return mName;
		}

		/**
		 * Matches on the label passed to the constructor, not on the constant name. Returns null
		 * when no label matches, including for a null argument.
		 */
		public static Difficulty getDifficulty(String name) {
			for (Difficulty difficulty : Difficulty.values()) {
				if (difficulty.getName().equals(name)) {
					return difficulty;
				}
			}
			return null;
		}
	}
}
