/*
 * Public pair of a grade label and its point value, one per row of the grade table read by
 * Profiles.
 */
package com.velnovo.studenttracker.all;

public class Grade {
	public String subjectGrade;
	public Integer subjectPoint;

	public Grade() {
		subjectGrade = null;
		subjectPoint = 0;
	}

	public Grade(String subjectGrade, Integer subjectPoint) {
		this.subjectGrade = subjectGrade;
		this.subjectPoint = subjectPoint;
	}
}
