/*
 * Shows a title-less splash image that plays one animation and then a second, while a background
 * thread waits 2.8 seconds, opens MainActivity and closes this screen. The animation chain and the
 * timed hand-off run independently, so the wait does not follow when the animations end.
 */
package com.nortedor.button;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class Splash extends Activity {
	
	ImageView img_splash; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		img_splash = findViewById(R.id.imgSplash);
		
		// Scales the image to cover the whole view, cropping whatever overflows.
		img_splash.setScaleType(ImageView.ScaleType.CENTER_CROP);//centerCrop=ScaleType.CENTER_CROP
		
		Animation anim_start =  AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_start);
		
		img_splash.setAnimation(anim_start);
		
		//encadenar la animacion: cuando termine la anterior empieza splash_end
		anim_start.setAnimationListener(new Animation.AnimationListener() {
	        
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	Animation slow_end = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_end);
				
				img_splash.setAnimation(slow_end);
	        }
	        
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	        
	        @Override
	        public void onAnimationStart(Animation animation) {
	        }
	    });
		
		
		Thread splash = new Thread(){
			
			@Override
			public void run(){
				try{
					
					// Blocks only this worker thread, so the UI keeps animating during the wait.
					sleep(2800);
					// Skips navigation when the activity is already closing, for example after
					// Back is pressed during the wait.
					if(isFinishing()) return;
					Intent mainScreen = new Intent(getApplicationContext(), MainActivity.class);
					
					startActivity(mainScreen);
					// Removes the splash from the back stack, so Back in MainActivity does not
					// return here.
					finish();
					
				}catch(Exception e){
					// Toasts must be shown from the UI thread, so the error message is posted
					// there.
					runOnUiThread(new Runnable(){
						
						@Override
						public void run(){
							
							Toast.makeText(getApplicationContext(), "Error >> "+e.toString(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		};splash.start();
		
	}
}
