/*
 * Shows splash pages built from images cached in a "b2bAppCache" folder on external storage, then
 * moves on to MainTabActivity. The images are decoded and ordered by a number in their file names,
 * and the same names also yield a link. Tapping a linked image stores that link in the application
 * object before moving on. With several images the user swipes between them, with indicator dots,
 * and leaves through a button. With one image a once-a-second countdown leaves automatically, and
 * with none the activity forwards at once.
 */
package com.ixrivo.androidframe.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPagerDemoActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private ImageView[] dots;
	private int currentIndex;
	/**
	 * Computed when the object is built, by a folder scan separate from the one in onCreate. This
	 * count bounds the page and dot callbacks.
	 */
	private int length = imgBitList().size();
	private Button outButton;
	private Button toIndexButton;
	private TextView countDown;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		List<Map<String,Object>> picList = imgBitList();
		// When no images are cached, the activity goes straight to the main screen and returns
		// before any dots or buttons are set up.
		if(picList.isEmpty()){
			startActivity(new Intent(ViewPagerDemoActivity.this, MainTabActivity.class));
			ViewPagerDemoActivity.this.finish();
			return;
		}

		for(int i = 0; i < picList.size(); i++)
		{
			ImageView iv = new ImageView(this);
			iv.setImageBitmap((Bitmap)picList.get(i).get("file"));
			final String url = getlinkUrl(picList.get(i).get("name").toString());

			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// An empty link leaves the image without a click listener.
			if(!url.equals("")){
				final int len = picList.size();
				iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// With one image the countdown timer is running, so it is cancelled before
						// leaving. With several images no task was ever scheduled.
						if(len==1){
							timer.cancel();
						}
						AndroidFrameApplication androidFrameApplication = (AndroidFrameApplication) getApplication();
						androidFrameApplication.advertLinkUrl = url;
						startActivity(new Intent(ViewPagerDemoActivity.this, MainTabActivity.class));
						ViewPagerDemoActivity.this.finish();
					}
				});
			}
			views.add(iv);
		}

		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		initDots(picList.size());

		outButton = (Button) findViewById(R.id.toOut);
		countDown = (TextView) findViewById(R.id.countDown);
		toIndexButton = (Button) findViewById(R.id.toIndex);
		// Several images hide the exit button and the countdown and wire the enter button. One
		// image wires the exit button, hides the enter button and starts the countdown.
		if(picList.size()>1){
			outButton.setVisibility(View.INVISIBLE);
			countDown.setVisibility(View.INVISIBLE);
			toIndexButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ViewPagerDemoActivity.this.startActivity(new Intent(ViewPagerDemoActivity.this, MainTabActivity.class));
					ViewPagerDemoActivity.this.finish();
				}
			});
		}else{
			outButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					timer.cancel();
					startActivity(new Intent(ViewPagerDemoActivity.this, MainTabActivity.class));
					ViewPagerDemoActivity.this.finish();
				}
			});
			toIndexButton.setVisibility(View.INVISIBLE);
			// The first tick comes after 1 s, then one tick every second. recLen starts at 4, so
			// the label shows 3, 2, 1 and 0, and the fourth tick leaves.
			timer.schedule(task, 1000, 1000);       // timeTask
		}
	}

	/**
	 * Adds one dot per page to the ll row, tagging each dot with its page index so onClick can map
	 * a tap back to a page. The first dot starts selected (blue background, disabled) and the rest
	 * start in the normal look. onCreate returns before reaching here when there are no images, so
	 * dots[0] below always exists.
	 */
	private void initDots(int length)
	{
		ViewGroup ll = (ViewGroup) findViewById(R.id.ll);
		dots = new ImageView[length];

		// 循环取得小点图片
		for (int i = 0; i < length; i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			dots[i] = imageView;
			if (i == 0)
			{
				dots[i].setBackgroundResource(R.drawable.cricle_blue);
			}
			else
			{
				dots[i].setBackgroundResource(R.drawable.cricle);
			}

			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			ll.addView(imageView,layoutParams);
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
		// With a single page the dot row is hidden.
		if(length==1)ll.setVisibility(View.INVISIBLE);

	}

	/**
	 * 设置当前view
	 *
	 * @param position
	 */
	private void setCurView(int position, int length)
	{

		// Positions outside 0..length-1 are ignored.
		if (position < 0 || position >= length)
		{
			return;
		}
		vp.setCurrentItem(position);
	}

	/**
	 * 这只当前的指示点
	 *
	 * @param position
	 */
	private void setCurDot(int position, int length)
	{
		// Leaving when the position is already current matters. Otherwise the swap below would
		// select the dot and then deselect the same dot.
		if (position < 0 || position > length - 1 || currentIndex == position)
		{
			return;
		}

		// The new dot gets the selected look and the old dot the normal look, then currentIndex
		// moves.
		dots[position].setEnabled(false);
		dots[position].setBackgroundResource(R.drawable.cricle_blue);
		dots[currentIndex].setEnabled(true);
		dots[currentIndex].setBackgroundResource(R.drawable.cricle);
		currentIndex = position;
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling here keeps the countdown from starting the main screen after this activity is
		// gone. Timer.cancel has no further effect when repeated.
		timer.cancel();
		super.onDestroy();
	}

	public void onPageScrollStateChanged(int state)
	{



	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}
	public void onPageSelected(int position)
	{
		// Keeps the dots in step with swipes.
		setCurDot(position, length);
	}
	public void onClick(View v)
	{
		// Only the dots register this activity as their click listener, so the tag is always the
		// Integer set in initDots.
		int position = (Integer) v.getTag();
		setCurView(position, length);
		setCurDot(position, length);
	}

	public List<Map<String,Object>> imgBitList() {
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		File filebase=new File(android.os.Environment.getExternalStorageDirectory(),"b2bAppCache");
		File[] files=filebase.listFiles();
		if(files==null)return list;
		for(File file:files){
			Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
			if(bitmap!=null){
				Map<String,Object> map=new HashMap<String, Object>();
				map.put("name",file.getName());
				map.put("file",bitmap);
				list.add(map);
			}
		}
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				String file1=o1.get("name").toString();
				String file2=o2.get("name").toString();
				String fileN1=file1.substring(0,file1.lastIndexOf("."));
				String fileN2=file2.substring(0,file2.lastIndexOf("."));
				int fileP1=Integer.parseInt(fileN1.substring(fileN1.lastIndexOf("@@")+2));
				int fileP2=Integer.parseInt(fileN2.substring(fileN2.lastIndexOf("@@")+2));
				return fileP1-fileP2;
			}
		});
		return list;
	}

	public String getlinkUrl(String fileName){
		String[] param=fileName.substring(0,fileName.lastIndexOf(".")).split("@@");
		String linkUrl="";
		if(param[1].equals("1")){
			linkUrl=getString(R.string.getgood_uri)+"/"+param[2];
		}else if(param[1].equals("2")){
			linkUrl=getString(R.string.getnotice_uri)+"/"+param[2];
		}else if(param[1].equals("3")){
			linkUrl=getString(R.string.getpzone_uri)+"/"+param[2]+"/null";
		}
		return linkUrl;
	}

	/**
	 * Timer runs its task on a background thread, so the task switches to the UI thread before
	 * touching views.
	 */
	Timer timer = new Timer();
	/**
	 * Seconds left on the countdown, decremented once per tick.
	 */
	private int recLen = 4;
	TimerTask task = new TimerTask() {
		@Override
		public void run() {

			runOnUiThread(new Runnable() {      // UI thread
				@Override
				public void run() {
					countDown = (TextView) findViewById(R.id.countDown);
					recLen--;
					countDown.setText(recLen+getString(R.string.timeCo));
					// At zero the timer stops, the label is hidden and the main screen starts. For
					// example, the fourth tick takes recLen from 1 to 0 and leaves.
					if(recLen < 1){
						timer.cancel();
						countDown.setVisibility(View.GONE);
						startActivity(new Intent(ViewPagerDemoActivity.this, MainTabActivity.class));
						ViewPagerDemoActivity.this.finish();
					}
				}
			});
		}
	};
}
