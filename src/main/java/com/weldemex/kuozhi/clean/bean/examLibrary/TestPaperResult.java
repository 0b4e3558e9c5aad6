/*
 * Pairs a success flag string with a test paper result id.
 */
package com.weldemex.kuozhi.clean.bean.examLibrary;

import java.io.Serializable;

public class TestPaperResult implements Serializable {

	public String success;
	public String testpaperResultId;
}
