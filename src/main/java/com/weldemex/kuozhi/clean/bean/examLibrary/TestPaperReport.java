/*
 * Summarizes a finished test paper for display. Counts arrive as strings and are parsed on demand
 * into difficulty labels, a correct percentage and done or unsolved totals. Parsing throws on
 * non-numeric text, and result nests a further report.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;
import java.util.List;

public class TestPaperReport implements Serializable{

	public String libraryId;
	public String testpaperType;
	public String usedTime;


	public String name;
	public String testPaperName;
	public String averageScore;
	public String limitedTime;
	public int score;
	public int beatRate;
	public String rank;
	public TestPaperReport result;
	public List<KnowledgePointReport> knowledgePointReport;
	public String questionNum;
	public String rightObjectiveNum;
	private String difficulty;
	public String missNum;
	public String mistakeNum;

	private List<TestPaperQuestionDoExercise.Part> parts;
	private String rightPointNum;

	/**
	 * Parses difficulty as a float. Null or below 2 gives the first label, 2 to 2.5 inclusive the
	 * second, and above 2.5 the third, so "2.3" gives the middle one.
	 */
	public String getDifficulty() {
		if(difficulty == null || Float.parseFloat(difficulty) == 0 || Float.parseFloat(difficulty) < 2){
			return "简单";
		} else if(Float.parseFloat(difficulty) >= 2 && Float.parseFloat(difficulty) <= 2.5){
			return "一般";
		} else {
			return "困难";
		}
	}

	/**
	 * Computes the value from rightObjectiveNum and ignores the rightPointNum field. 7 right of 9
	 * gives 77.78, rounded to 78. A zero questionNum returns 0 before the division.
	 */
	public int getRightPointNum() {
		if(Integer.parseInt(questionNum) == 0){
			return 0;
		}
		return Math.round(Integer.parseInt(rightObjectiveNum) * 100f / Integer.parseInt(questionNum));
	}

	public String getMistakeNum(){
		return mistakeNum == null ? "0" : mistakeNum;
	}

	public int getDoQuestionNum(){
		return Integer.parseInt(rightObjectiveNum) + Integer.parseInt(getMistakeNum());
	}

	/**
	 * Example: 10 questions, 6 right and 2 mistakes give 2. A null mistakeNum counts as 0.
	 */
	public int getUnsolvedQuestionNum(){
		return Integer.parseInt(questionNum) - getDoQuestionNum();
	}

	public String getLimitedTime() {
		return limitedTime;
	}

	public List<TestPaperQuestionDoExercise.Part> getParts() {
		return parts;
	}

	public void setParts(List<TestPaperQuestionDoExercise.Part> parts) {
		this.parts = parts;
	}

	public String getName() {
		return name == null ? testPaperName : name;
	}
}
