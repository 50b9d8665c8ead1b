/*
 * Plain serializable holder for one exam of a student in a semester; Semester fills it from
 * database rows and hands it to its add and edit calls, and every field is public and read or
 * written directly.
 */
package com.velnovo.studenttracker.all;

import java.io.Serializable;

public class Exam implements Serializable {
	private static final long serialVersionUID = 7526472295123476147L;

	public String studentRollNumber;
	public Integer semNumber;
	public String subjectCode;
	public String subjectName;
	public String examName;
	public String examDateTime;
	public Integer examAlertTime;
	public Integer examAlertId;

	public Exam(String studentRollNumber, Integer semNumber) {
		this.studentRollNumber = studentRollNumber;
		this.semNumber = semNumber;

		this.subjectCode = null;
		this.examName = null;
		this.examDateTime = null;
		// Alert time defaults to 0, while subject name and alert id stay null until a query fills
		// them.
		this.examAlertTime = 0;

	}

	public Exam(String studentRollNumber, Integer semNumber, String subjectCode,
			String examName, String examDateTime, Integer examAlertTime) {

		this.studentRollNumber = studentRollNumber;
		this.semNumber = semNumber;
		this.subjectCode = subjectCode;
		this.examName = examName;
		this.examDateTime = examDateTime;
		this.examAlertTime = examAlertTime;
	}
}
