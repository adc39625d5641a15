/*
 * Inflates the last guide page. Its start button stores "false" under the "guide_activity_2.0"
 * preference key, opens MainActivity with an empty "type" extra and finishes the hosting activity.
 */
package com.melrolix.woapp.ui.guideview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.melrolix.woapp.ui.MainActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;

public class GuideView03 {
	private ImageButton ib_start;
	private View contentView;
	private Context activityContext;
	public GuideView03(Context activityContext){
		this.activityContext=activityContext;
	}
	
	public  View getGuideView(){
		contentView=LayoutInflater.from(activityContext).inflate(R.layout.guideview03, null);
		ib_start=(ImageButton) contentView.findViewById(R.id.ib_start);
		ib_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The value is stored before the launch, so it is saved before the guide activity
				// finishes.
				App.getPreference().putString("guide_activity_2.0", "false");
				Intent i = new Intent(activityContext, MainActivity.class);
				Bundle b = new Bundle();
				b.putString("type", "");
				i.putExtras(b);
				// The cast below requires the constructor's context to be an Activity; finishing
				// it takes the guide off the back stack.
				activityContext.startActivity(i);
				((Activity) activityContext).finish();
			}
		});
		return contentView;
	}
	
}
