/*
 * Shows a clickable map image and turns a tapped area into a Lok extra for ElectionTypeActivity.
 * onCreate loads the drawable into the ImageMap view and registers a click handler. The up action
 * and the back key both take the user away from this screen without finishing it.
 */
package com.telmerex.campaignapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

public class ImageMapTestActivity extends Activity {

        ImageMap mImageMap;


        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.main);


                mImageMap = (ImageMap) findViewById(R.id.map);


                mImageMap.setImageResource(R.drawable.usamap);
                
                ActionBar actionBar = getActionBar();
        		actionBar.setDisplayHomeAsUpEnabled(true);


                mImageMap.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {

                        @Override
                        public void onImageMapClicked(int id, ImageMap imageMap) {


                                // The ImageMap view turns the area id into its text, which is then
                                // both sent on and shown in a short toast.
                                String text =  mImageMap.showText(id);
                                   
                                try {
                                	Intent intent = new Intent(getApplicationContext(), ElectionTypeActivity.class);
                                    intent.putExtra("Lok",text);
                                                                     
                                    startActivity(intent);
                                	}catch(Exception e)
                                    {
                                	// A failure to start the next screen is shown as a long toast;
                                	// the short toast with the area text below still runs.
                                	Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show();
                                    }   
                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

                        }


                        @Override
                        public void onBubbleClicked(int id) {
                        }
                });


        }

        
        /**
         * The item is never checked, so any options item, the up arrow included, opens
         * MainActivity.
         */
        @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Intent intent = new Intent(this,MainActivity.class);
	        
	        startActivity(intent);
			return true;
		}
 
        @Override
       public void onBackPressed() {
              // Back puts the whole task in the background instead of finishing this activity.
              moveTaskToBack(false);
              }
}
