/*
 * Lists one library test paper's id, name, question count, score and limit, all as strings.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

public class TestpaperQuotes implements Serializable {

	public String id;
	public String limitedTime;
	public String questionNum;
	public String score;
	public String name;
	public String libraryId;
}
