package com.velnovo.studenttracker.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnovo.studenttracker.R;
import com.velnovo.studenttracker.all.Exam;

/**
 * Receives the exam alarm that EditExamActivity sets, with the Exam in the "exam_object" extra,
 * and posts a notification under the exam's examAlertId, the id EditExamActivity cancels.
 */
public class ExamsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Exam exam = (Exam) intent.getSerializableExtra("exam_object");

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.studenttracker_icon)
				.setContentTitle(exam.examName + " exam of " + exam.subjectName)
				.setContentText(exam.examDateTime)
				.build();

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(exam.examAlertId, notification);
	}
}
