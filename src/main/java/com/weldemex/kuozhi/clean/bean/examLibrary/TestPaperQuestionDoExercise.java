/*
 * Wraps an exam library and a test paper whose parts each list question items. TestPaper is a
 * static nested class, while Part is an inner class that needs an enclosing
 * TestPaperQuestionDoExercise.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import com.weldemex.kuozhi.clean.bean.test.QuestionType;

import java.io.Serializable;
import java.util.List;

public class TestPaperQuestionDoExercise implements Serializable{

	public ExamLibrary library;
	public TestPaper testpaper;

	public static class TestPaper implements Serializable{
		public int id;
		public int score;
		public String description;
		public String testPaperName;
		public String name;
		public String seq;
		public KnowledgePoint knowledgePont;
		public List<Part> parts;

		/**
		 * A stored seq is returned as is. Otherwise the list is rebuilt on every call and never
		 * stored. Example: item 3 plus a material item with subs 7 and 8 gives "3,7,8", and no
		 * items gives "". Requires non-null parts, questions, types and material subQuestions.
		 */
		public String getSeq(){
			if(seq == null){
				// build a comma-separated id list, expanding material questions into their sub-questions
				StringBuilder newSeq = new StringBuilder();
				for(Part part : parts){
					for(QuestionItem item : part.questions){
						if(item.type.equals(QuestionType.material)){
							for(QuestionItem subItem : item.subQuestions){
								newSeq.append(subItem.id);
								newSeq.append(',');
							}
						} else {
							newSeq.append(item.id);
							newSeq.append(',');
						}
					}
				}
				int length = newSeq.length();
				if(length > 0){
					newSeq.delete(length - 1, length);
				}
				return newSeq.toString();
			} else{
				return seq;
			}
		}
	}

	public class Part implements Serializable{
		public String name;
		public List<QuestionItem> questions;
	}
}
