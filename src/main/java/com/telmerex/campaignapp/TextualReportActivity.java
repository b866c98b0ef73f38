/*
 * Shows text reports for a chosen task or sub-task and plays a report's audio when a row is
 * tapped. The view reads a party id from the local SQLiteDB and fetches that party's areas. A
 * selection in the area spinner then fetches the tasks, and a selection in the task spinner
 * fetches the sub-tasks, so the lists load in that order. The chosen ids are kept in shared string
 * fields, which the report button reads to decide which query to send. Each fetch is an AsyncTask
 * that gathers the JSON text in the background, then parses it and updates the views on the UI
 * thread.
 */
package com.telmerex.campaignapp;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.achartengine.GraphicalView;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class TextualReportActivity extends Fragment{

	Spinner spinner_area,spinner_task,spinner_sub_task;
	/**
	 * Base address for every request here; each call appends a script name and query string to
	 * newurl.
	 */
	URLvalueAdmin urlink=new URLvalueAdmin();
	String newurl=urlink.url;
	private GraphicalView mChart;
	ListView listView1;
	// The ids are "0", the spinners' "Select" entry, until a list has loaded and a choice fired.
	String place,area_id="0",task_id="0",sub_task_id="0",party_id,code;
	String [] code1;
	Button button6;
	ProgressDialog pDialog;
	SQLiteDB sqLiteDB;
	MediaPlayer mMediaPlayer;

	public TextualReportActivity(){}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The local database stays open only long enough to read the party id and is closed before
		// any network request starts.
		sqLiteDB = new SQLiteDB(getActivity());
		View rootView = inflater.inflate(R.layout.activity_textual_report, container, false);
		spinner_area=(Spinner) rootView.findViewById(R.id.spinner6);
		spinner_task=(Spinner)rootView. findViewById(R.id.spinner8);
		spinner_sub_task=(Spinner)rootView. findViewById(R.id.spinner7);
		listView1=(ListView)rootView.findViewById(R.id.listView1);

		button6=(Button)rootView.findViewById(R.id.button6);
		sqLiteDB.open();
		Cursor c = sqLiteDB.getAllData();
		// Each pass overwrites the fields, so the last row's values are kept; with no rows
		// party_id stays null and the request string carries "null".
		while (c.moveToNext())
		{

			// Positions 4 and 3 follow the column order of the cursor returned by
			// SQLiteDB.getAllData.
			party_id= c.getString(4);
			place=c.getString(3);
		}
		c.close();
		sqLiteDB.close();

		DownloadWebPageTask2 task2 = new DownloadWebPageTask2(); 
		// Starts the chain: this reply fills spinner_area, whose listener then loads tasks.
		task2.execute(new String[] { newurl+"drop_area.php?party_id="+party_id});
		spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read from the row view's latitude TextView, not from position, so it
				// is the id string held for that row.
				area_id=((TextView) view
						.findViewById(R.id.latitude))
						.getText().toString();
				// Choosing the "Select" entry, id "0", replaces the task list with a single
				// placeholder whose id is also "0".
				if(area_id.equals("0"))
				{
					String[] jobInfo1 = new String[] {"First Select Area"};
					String[] jobInfo2 = new String[] {"0"};
					String[] jobInfo3 = new String[] {"0"};
					CustomSpinner adapter1 = new CustomSpinner(getActivity(),jobInfo1, jobInfo2 ,jobInfo3); 
					spinner_task.setAdapter(adapter1);
				}
				else
				{
					// A real area loads its tasks, and the reply replaces the task spinner's
					// adapter.
					DownloadWebPageTask3 task3 = new DownloadWebPageTask3(); 
					task3.execute(new String[] { newurl+"drop_task.php?area_id="+area_id});

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spinner_task.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				task_id=((TextView) view
						.findViewById(R.id.latitude))
						.getText().toString();
				// The same pattern one level down: "0" gives a placeholder sub-task list, and any
				// other id fetches the sub-tasks of that task.
				if(task_id.equals("0"))
				{
					String[] jobInfo1 = new String[] {"First Select Task"};
					String[] jobInfo2 = new String[] {"0"};
					String[] jobInfo3 = new String[] {"0"};
					CustomSpinner adapter1 = new CustomSpinner(getActivity(),jobInfo1, jobInfo2 ,jobInfo3); 
					spinner_sub_task.setAdapter(adapter1);
				}
				else
				{
					DownloadWebPageTask5 task5= new DownloadWebPageTask5(); 
					task5.execute(new String[] { newurl+"drop_task_area_head_task_id.php?area_head_task_id="+task_id});

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinner_sub_task.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only this listener changes sub_task_id, so it keeps the last chosen sub-task
				// until this spinner fires again.
				sub_task_id=((TextView) view
						.findViewById(R.id.latitude))
						.getText().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in the order area, task, sub-task, and each later match
				// overwrites code, so the deepest chosen level wins. Example: area "5", task "12"
				// and sub-task "0" give code "2"; the same with sub-task "7" gives code "3".
				code="0";
				if(!(area_id.equals("0")))
				{
					code="1";
				}
				if(!(task_id.equals("0")))
				{
					code="2";
				}
				if(!(sub_task_id.equals("0")))
				{
					code="3";
				}
				// With only an area chosen, or nothing, no request is sent.
				if(code.equals("0") || code.equals("1"))
				{				
					Toast.makeText(getActivity(),"Please Select Task",Toast.LENGTH_SHORT).show();
					
				}
				if(code.equals("2"))
				{
					DownloadWebPageTask1 task = new DownloadWebPageTask1(); 
					// Code 2 asks for the task's reports with sub_task_id fixed at 0.
					task.execute(new String[] { newurl+"reporting_text.php?task_id="+task_id+"&sub_task_id=0&code=2"});

				}
				if(code.equals("3"))
				{
					DownloadWebPageTask1 task = new DownloadWebPageTask1(); 
					// Code 3 sends only the sub-task id, with task_id fixed at 0.
					task.execute(new String[] { newurl+"reporting_text.php?task_id=0&sub_task_id="+sub_task_id+"&code=3"});

				}
			}
		});

		listView1.setOnItemClickListener(new ListView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				try {	
					// The tapped row's url TextView holds the audio address; the text "0" marks a
					// report without audio.
					TextView tv=(TextView)view.findViewById(R.id.url);
					String new_link= tv.getText().toString();
					if(new_link.equals("0"))
					{
						Toast.makeText(getActivity(), "No Audio For this Report",Toast.LENGTH_LONG).show();
						
					}
					else
					{
					// The report playing before is stopped, so one player plays at a time.
					if (mMediaPlayer != null)
						mMediaPlayer.release();
					// Each tap on a report with audio builds a fresh player on the music stream.
					mMediaPlayer  = new MediaPlayer();

					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					// If setting the source or preparing throws, the error is printed and nothing
					// plays, though the listener below is still attached.
					try {
						mMediaPlayer.setDataSource(new_link);

						// Preparation runs asynchronously, so the tap handler returns at once;
						// playback begins only in the prepared callback.
						mMediaPlayer.prepareAsync(); 

					} catch (IOException e) {

						e.printStackTrace();
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {

						e.printStackTrace();
					}
					mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();   
						}
					});
					}
				} 
				catch (Exception ex) 
				{
					// Any other failure in the tap handler is shown as a toast with the exception
					// text.
					Toast.makeText(getActivity(),ex.toString(),Toast.LENGTH_LONG).show();
				}}
		});

		return rootView;
	}
	/**
	 * Fetches the party's area list and fills spinner_area.
	 */
	private class DownloadWebPageTask2 extends AsyncTask<String, Void, String> { 
		@Override
		protected String doInBackground(String... urls) 
		{
			// Lines are joined with no separator; after a failure, response holds whatever was
			// read so far, possibly nothing, and onPostExecute then fails to parse it and shows a
			// second toast.
			String response = ""; 
			for (String url : urls) 
			{
				DefaultHttpClient client = new DefaultHttpClient(); 
				HttpGet httpGet = new HttpGet(url);
				try { 
					HttpResponse execute = client.execute(httpGet); 
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(content)); 
					String s = ""; 
					while ((s = buffer.readLine()) != null) 
					{ 
						response += s; 
					}

				}
				catch (Exception e) 
				{ 
					// doInBackground runs off the UI thread, so the toast is posted to it with
					// runOnUiThread.
					getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_LONG).show());
				}
				// Placed after the catch so the client's connections are shut down whether or not
				// the request failed.
				client.getConnectionManager().shutdown();
			} 
			return response; 
		} 
		@Override protected void onPostExecute(String result) 
		{
			try 
			{
				// Expects a JSON array of objects with id and area keys; a missing key or a reply
				// that is not an array throws, ends in the toast below and leaves the spinner
				// unchanged.
				JSONArray jsonArray = new JSONArray(result);
				String[] id = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					id[i]=jsonArray.getJSONObject(i).getString("id");
				}
				String[] area = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					area[i]=jsonArray.getJSONObject(i).getString("area");
				}


				// prepend a "Select" placeholder entry with id "0"
				int position=0;
				int k=id.length;
				String [] output1= new String [id.length+position+1];
				// With position 0 the first copy moves nothing, slot 0 takes "0" and the rest
				// shift up by one: ids ["4","9"] become ["0","4","9"].
				System.arraycopy(id, 0, output1, 0, position);
				output1[position] = "0";
				System.arraycopy(id, 0, output1, position+1, k-position); 
				int position1=0;
				int k1=area.length;
				String [] output11= new String [area.length+position1+1];
				System.arraycopy(area, 0, output11, 0, position1);
				// Names shift the same way, ["North","South"] becoming ["Select","North","South"],
				// so labels and ids stay aligned by index.
				output11[position1] = "Select";
				System.arraycopy(area, 0, output11, position1+1, k1-position1); 

				// The id array is passed as both the second and the third argument.
				CustomSpinner adapter = new CustomSpinner(getActivity(), output11, output1,output1);
				spinner_area.setAdapter(adapter);
			}
			catch (Exception ex) {	
				Toast.makeText(getActivity(),ex.toString(), Toast.LENGTH_LONG).show();
			}
		}}

	/**
	 * Fetches the tasks of the chosen area; the reply's keys are task_name and task_id.
	 */
	@SuppressWarnings("deprecation") 
	private class DownloadWebPageTask3 extends AsyncTask<String, Void, String> { 
		@Override
		protected String doInBackground(String... urls) 
		{
			String response = ""; 
			for (String url : urls) 
			{
				DefaultHttpClient client = new DefaultHttpClient(); 
				HttpGet httpGet = new HttpGet(url);
				try { 
					HttpResponse execute = client.execute(httpGet); 
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(content)); 
					String s = ""; 
					while ((s = buffer.readLine()) != null) 
					{ 
						response += s; 
					}

				}
				catch (Exception e) 
				{ 
					getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_LONG).show());
				}
				client.getConnectionManager().shutdown();
			} 
			return response; 
		} 
		@Override protected void onPostExecute(String result) 
		{
			try 
			{
				JSONArray jsonArray = new JSONArray(result);
				String[] task_name = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					task_name[i]=jsonArray.getJSONObject(i).getString("task_name");
				}
				String[] task_id = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					task_id[i]=jsonArray.getJSONObject(i).getString("task_id");
				}

				int count=task_name.length;
				// An empty list only raises a notice; the spinner still gets an adapter holding
				// just the "Select" entry.
				if(count==0)
				{
					Toast.makeText(getActivity(), "No Task For this Area", Toast.LENGTH_SHORT).show();
				}
				int position=0;
				int k=task_id.length;
				String [] output1= new String [task_id.length+position+1];

				System.arraycopy(task_id, 0, output1, 0, position);
				output1[position] = "0";
				System.arraycopy(task_id, 0, output1, position+1, k-position); 

				int position1=0;
				int k1=task_name.length;
				String [] output11= new String [task_name.length+position1+1];

				System.arraycopy(task_name, 0, output11, 0, position1);
				output11[position1] = "Select";
				System.arraycopy(task_name, 0, output11, position1+1, k1-position1); 
				CustomSpinner adapter = new CustomSpinner(getActivity(), output11, output1,output1);
				spinner_task.setAdapter(adapter);
			}
			catch (Exception ex) {	
				Toast.makeText(getActivity(),ex.toString(), Toast.LENGTH_LONG).show();
			}
		}}
	/**
	 * Fetches the reports for the button's query and fills listView1.
	 */
	private class DownloadWebPageTask1 extends AsyncTask<String, Void, String> { 
		@Override
		protected String doInBackground(String... urls) 
		{
			String response = ""; 
			for (String url : urls) 
			{
				DefaultHttpClient client = new DefaultHttpClient(); 
				HttpGet httpGet = new HttpGet(url);
				try { 
					HttpResponse execute = client.execute(httpGet); 
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(content)); 
					String s = ""; 
					while ((s = buffer.readLine()) != null) 
					{ 
						response += s; 
					}

				}
				catch (Exception e) 
				{ 
					getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_LONG).show());
				}
				client.getConnectionManager().shutdown();
			} 
			return response; 
		} 
		@Override protected void onPostExecute(String result) 
		{
			try 
			{
				// Each object needs date, desc, comp and url keys; any parse failure, including an
				// empty reply, shows the fixed message below instead of the exception text.
				JSONArray jsonArray = new JSONArray(result);
				String[] date = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					date[i]=jsonArray.getJSONObject(i).getString("date");
				}
				String[] desc = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					desc[i]=jsonArray.getJSONObject(i).getString("desc");
				}
				String[] comp = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					comp[i]=jsonArray.getJSONObject(i).getString("comp");
				}
				String[] url1 = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					url1[i]=jsonArray.getJSONObject(i).getString("url");
				}

				CustomListCandidate adapter = new CustomListCandidate(getActivity(), date, desc, url1);
				listView1.setAdapter(adapter);
			}
			catch (Exception ex) {	
				Toast.makeText(getActivity(),"Work not started yet", Toast.LENGTH_LONG).show();
			}
		}}


	/**
	 * Fetches the sub-tasks of the chosen task and shows a progress dialog while the request runs.
	 */
	@SuppressWarnings("deprecation") 
	private class DownloadWebPageTask5 extends AsyncTask<String, Void, String> { 
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// A new dialog is created and shown on each run, before doInBackground starts.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... urls) 
		{
			String response = ""; 
			for (String url : urls) 
			{
				DefaultHttpClient client = new DefaultHttpClient(); 
				HttpGet httpGet = new HttpGet(url);
				try { 
					HttpResponse execute = client.execute(httpGet); 
					InputStream content = execute.getEntity().getContent();
					BufferedReader buffer = new BufferedReader(new InputStreamReader(content)); 
					String s = ""; 
					while ((s = buffer.readLine()) != null) 
					{ 
						response += s; 
					}

				}
				catch (Exception e) 
				{ 
					// Unlike the other tasks, this one shows a fixed message instead of the
					// exception.
					getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),"Somethig went wrong!",Toast.LENGTH_LONG).show());

				}
				client.getConnectionManager().shutdown();
			} 
			return response; 
		} 
		@Override protected void onPostExecute(String result) 
		{
			// Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
			pDialog.dismiss();
			try 
			{
				JSONArray jsonArray = new JSONArray(result);
				String[] task_name = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					task_name[i]=jsonArray.getJSONObject(i).getString("task_name");
				}
				String[] task_id = new String[jsonArray.length()];
				for(int i=0;i<jsonArray.length();i++)
				{   
					task_id[i]=jsonArray.getJSONObject(i).getString("task_id");
				}

				int count=task_name.length;
				if(count==0)
				{
					// As with tasks, an empty reply still leaves a one-entry "Select" list in
					// spinner_sub_task.
					Toast.makeText(getActivity(), "No Sub Task", Toast.LENGTH_SHORT).show();
				}
				int position=0;
				int k=task_id.length;
				String [] output1= new String [task_id.length+position+1];

				System.arraycopy(task_id, 0, output1, 0, position);
				output1[position] = "0";
				System.arraycopy(task_id, 0, output1, position+1, k-position); 

				int position1=0;
				int k1=task_name.length;
				String [] output11= new String [task_name.length+position1+1];

				System.arraycopy(task_name, 0, output11, 0, position1);
				output11[position1] = "Select";
				System.arraycopy(task_name, 0, output11, position1+1, k1-position1); 

				CustomSpinner adapter = new CustomSpinner(getActivity(), output11, output1,output1);
				spinner_sub_task.setAdapter(adapter);
			}
			catch (Exception ex) {	
				Toast.makeText(getActivity(),ex.toString(), Toast.LENGTH_LONG).show();
			}
		}}
}
