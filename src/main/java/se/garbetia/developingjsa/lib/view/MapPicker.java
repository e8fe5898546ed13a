/*
 * Shows the maps of one map pack as buttons on a screen the user can pan sideways, lets the user
 * pick a difficulty, and starts GameView with the tapped map. onCreate builds the MapPnl surface
 * and starts a background loader. The loader reads the intent extras, sets up the paints, loads
 * and sorts the map names, decodes the bitmaps, lays out the buttons and the difficulty hit boxes,
 * and then clears `loading`. MapPnl's DrawThread redraws in a loop: it shows a waiting message
 * until `loading` is false, then applies fling inertia and draws the map screen. Touches are
 * ignored until loading ends, and onResume refreshes the score ranks on a separate thread.
 */
package se.garbetia.developingjsa.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.sound.SoundSystemMenuSimple;
import se.garbetia.developingjsa.lib.view.utility.ButtonMap;

public class MapPicker extends Activity {

	private MapPnl mapPnl;
	private Point screenSize;
	private Typeface fenixHeader;
	private SoundSystemMenuSimple mSoundSystem;
	private ArrayList<String> mapNames;
	private String mapPackname;
	/**
	 * Set from the "sound" preference by both the loader and the resume thread, and read by
	 * playBtnSound on the UI thread.
	 */
	private boolean sound = false;
	/**
	 * Volatile because the loader writes it and the draw thread, the touch handler and the resume
	 * thread all read it; it only ever goes from true to false.
	 */
	private volatile boolean loading = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Makes the volume keys control the music stream, which the button sounds use.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		Display display = getWindowManager().getDefaultDisplay();
		// The screen size is captured once here, and every layout value in the loader and in
		// onDraw is derived from it.
		screenSize = new Point();
		screenSize.x = display.getWidth();
		screenSize.y = display.getHeight();
		
		mapPnl = new MapPnl(this);
		
		// The loader starts before the view is added; until it finishes, MapPnl draws only the
		// "Searching for maps" text.
		LoadBitmapsStuff bgTask = new LoadBitmapsStuff(this);
		bgTask.execute();

		addContentView(mapPnl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Passes the chosen name as the "mapName" extra. This activity stays underneath, so returning
	 * from the game goes through onResume, which refreshes the ranks.
	 */
	protected void startNextIntent(String mapName){
		playBtnSound();
		Intent in = new Intent(this, GameView.class);
		in.putExtra("mapName", mapName);		
		startActivity(in);
	}
	
	protected void playBtnSound(){
		// mSoundSystem stays null until the loader creates it, so a tap before then makes no
		// sound.
		if(sound && mSoundSystem != null){
			mSoundSystem.play(SoundSystemMenuSimple.BTN_PRESS);
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Button sounds stay off until the thread below reads the preference.
		sound = false;
		Thread prefThread = new Thread(new Runnable(){
			public void run() {
				SharedPreferences prefs = getSharedPreferences("optionPref", MODE_PRIVATE);
				sound = prefs.getBoolean("sound", true);		
				String difficulty = prefs.getString("Difficulty", "m");				
				prefs = getSharedPreferences("highScorePref", MODE_PRIVATE);
				// This refreshes ranks on every resume, since a finished game may have stored a
				// new score under "Hs" + difficulty + map name. While the loader still adds
				// buttons it sets their ranks itself, so the list is only read once loading ends.
				for(int i = 0; !loading && i < mapPnl.buttons.size(); i++){
					mapPnl.SetRank(mapPnl.buttons.get(i), prefs.getString("Hs" +difficulty+ mapPnl.buttons.get(i).getName(), "Undone"));
				}
			}			
		});
		prefThread.start();
		// Clears any leftover fling so the list does not keep sliding after returning from a game.
		mapPnl.speedX = 0;
	}

	/**
	 * All work happens in doInBackground and there is no onPostExecute; the other threads learn
	 * that loading is done only through the `loading` flag.
	 */
	private class LoadBitmapsStuff extends AsyncTask<Void, Void, Void>{
		
		private Context context;
		
		public LoadBitmapsStuff(Context context){
			this.context=context;
		}
		
		protected Void doInBackground(Void... params) {
			Bundle extras = getIntent().getExtras();		
			// Expects a "mapPackName" extra from the starting intent.
			mapPackname = extras.getString("mapPackName");
			mSoundSystem = new SoundSystemMenuSimple(this.context);
			SharedPreferences prefs = getSharedPreferences("optionPref", MODE_PRIVATE);
			sound = prefs.getBoolean("sound", true);		
			
			// One font is shared by four paints. Each text is drawn twice: first with a 4 px
			// stroke paint as an outline, then with the fill paint on top. The pack paints are
			// white over black, and the menu paints are red over white.
			fenixHeader = Typeface.createFromAsset(getAssets(), "fonts/FENIXHEA.TTF");
			mapPnl.mapPackPnt.setTypeface(fenixHeader);
			mapPnl.mapPackPnt.setARGB(255, 255, 255, 255);
			mapPnl.mapPackPnt.setTextSize(40);
			mapPnl.mapPackPnt.setAntiAlias(true);
			mapPnl.mapPackOutlinePnt.setTypeface(fenixHeader);
			mapPnl.mapPackOutlinePnt.setARGB(255, 0, 0, 0);
			mapPnl.mapPackOutlinePnt.setTextSize(40);
			mapPnl.mapPackOutlinePnt.setAntiAlias(true);
			mapPnl.mapPackOutlinePnt.setStyle(Paint.Style.STROKE);
			mapPnl.mapPackOutlinePnt.setStrokeWidth(4);
			
			mapPnl.MenuPnt.setTypeface(fenixHeader);
			mapPnl.MenuPnt.setARGB(255, 255, 0, 0);
			mapPnl.MenuPnt.setTextSize(80);
			mapPnl.MenuPnt.setAntiAlias(true);
			mapPnl.MenuOutlinePnt.setTypeface(fenixHeader);
			mapPnl.MenuOutlinePnt.setARGB(255, 255, 255, 255);
			mapPnl.MenuOutlinePnt.setTextSize(80);
			mapPnl.MenuOutlinePnt.setAntiAlias(true);
			mapPnl.MenuOutlinePnt.setStyle(Paint.Style.STROKE);
			mapPnl.MenuOutlinePnt.setStrokeWidth(4);
			
			mapNames = RocketGameUtility.getMapNames(mapPackname, context);
			Collections.sort(mapNames, new Comp()); //sort by the map number at the end of the name
			String difficulty = prefs.getString("Difficulty", "m");				
			prefs = getSharedPreferences("highScorePref", MODE_PRIVATE);			
			// The button bitmap's size drives the whole layout, so it must be decoded before the
			// button loop below.
			mapPnl.button = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapbutton);
			mapPnl.bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.mappackbg);
			mapPnl.rankMehBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankmeh);
			mapPnl.rankOkBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankok);
			mapPnl.rankGoodBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankgood);
			mapPnl.rankGreatBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankgreat);
			
			for(int i = 0; i < mapNames.size(); i++)
			{
				// Buttons fill columns of three: column i/3, row i%3, and the stored position is
				// the button's centre. Example with a 100x80 button on a 480 px high screen, i=4:
				// x = 2*100 + 1*25 = 225 and y = 480-240-45 + 80+15 + 40 = 330.
				mapPnl.buttons.add(new ButtonMap(new PointFloat(((i/3)+1)*mapPnl.button.getWidth() + (i/3)*25, screenSize.y-mapPnl.button.getHeight()*3-45 + ((i%3)*mapPnl.button.getHeight())+((i%3)*15)+mapPnl.button.getHeight()/2),  
						mapPnl.button.getHeight(), mapPnl.button.getWidth(), mapNames.get(i)));
				
				// High scores are stored under "Hs" + difficulty letter + map name. A map with no
				// entry gets "Undone".
				mapPnl.SetRank(mapPnl.buttons.get(i),prefs.getString("Hs" +difficulty+ mapPnl.buttons.get(i).getName(), "Undone"));
				
			}
			// These are the touch boxes for the difficulty labels in the right quarter of the
			// screen. On a 480 px high screen they start at y 19, 67 and 115 and are 40 px high.
			mapPnl.easyPos = new Point(screenSize.x-(screenSize.x/4), screenSize.y/25);
			mapPnl.mediumPos =  new Point(screenSize.x-(screenSize.x/4), (screenSize.y*7)/50);
			mapPnl.hardPos =  new Point(screenSize.x-(screenSize.x/4), (screenSize.y*12)/50);
			mapPnl.difSize = new Point((screenSize.x/4), screenSize.y/12);
			
			// This is set last, so the volatile write makes all the fields above visible to any
			// thread that then sees loading as false.
			loading = false;
			
			return null;
		}
		
	}


	/**
	 * posX is the horizontal pan of the button strip and is kept between minX (zero or negative)
	 * and maxX (0). The draw thread and the touch handler both update it.
	 */
	private class MapPnl extends SurfaceView implements SurfaceHolder.Callback{
		private ArrayList<ButtonMap> buttons;
		private float minX = 0;
		private float lastTouchX = 0;
		/**
		 * Holds posX at the moment of touch-down, not a touch coordinate; ACTION_UP compares it
		 * with posX to tell a tap from a drag.
		 */
		private float firstTouchX;
		private float posX;
		private float speedX;
		private float maxX;
		private Bitmap button;
		private Bitmap bg;
		private Bitmap rankMehBmp;
		private Bitmap rankOkBmp;
		private Bitmap rankGoodBmp;
		private Bitmap rankGreatBmp;
		private Point easyPos;
		private Point mediumPos;
		private Point hardPos;
		private Point difSize;
		private Paint mapPackPnt = new Paint();
		private Paint mapPackOutlinePnt = new Paint();
		private Paint MenuPnt = new Paint();
		private Paint MenuOutlinePnt = new Paint();
		private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Matrix matrix = new Matrix();
		/**
		 * While true, the draw thread applies no inertia, so the finger alone moves the strip.
		 */
		private boolean userMovingCam;
		private DrawThread drawThread;
		
		public MapPnl(Context context){
			super(context);
			getHolder().addCallback(this);
			buttons = new ArrayList<ButtonMap>();
			posX = 0;
			speedX = 0;
			maxX = 0;
			// The thread is created and marked running here but started only in surfaceCreated,
			// once there is a surface to draw on.
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
		}
		
		/**
		 * Maps a stored rank string to its bitmap. Any other string leaves the button's rank as it
		 * was.
		 */
		private void SetRank(ButtonMap b, String rank){	
			if(rank.compareTo("Undone") == 0){
				b.setRank(rankMehBmp);
			}else if(rank.compareTo("Ok!") == 0){
				b.setRank(rankOkBmp);
			}else if(rank.compareTo("Good!") == 0){
				b.setRank(rankGoodBmp);
			}
			else if(rank.compareTo("Great!") == 0){
				b.setRank(rankGreatBmp);
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent e){
			if(loading == false)
			{
				final int action = e.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
    			case MotionEvent.ACTION_DOWN:{
   				    final float x = e.getX();
    				final float y = e.getY();
    				lastTouchX = x;
    				// The difficulty labels are hit-tested on touch-down, in screen coordinates,
    				// in the order easy, medium, hard.
    				firstTouchX = posX;
    				if(clickEasy(x,y)){
    					setDifficulty("e");
    				}else if(clickMedium(x,y)){
    					setDifficulty("m");
    				}else if(clickHard(x,y)){
    					setDifficulty("h");
    				}
    				break;  		   
    			}
    			case MotionEvent.ACTION_MOVE: {
    				userMovingCam = true;
    				final float x = e.getX();	
    				// The strip follows the finger, and half of the last step is kept as speed so
    				// that releasing the finger continues as a fling.
    				posX += x-lastTouchX;
    				speedX = (x - lastTouchX) * 0.5f;
    				
    				if(posX < minX)
    					posX = minX;
    				if(posX > maxX)
    					posX = maxX;
    																											
    				lastTouchX = x;														
    				break;  		    
    			}
    			case MotionEvent.ACTION_CANCEL: {
    				userMovingCam = false;												
    				break;   		   
    			}
    			case MotionEvent.ACTION_UP:{   		   				      				
    				final float x = e.getX();
    				final float y = e.getY();
    				userMovingCam = false;
    				// If the pan moved less than 50 px since touch-down, this counts as a tap.
    				// Subtracting posX turns the screen x into strip coordinates, matching the
    				// translate(posX) the buttons are drawn under.
    				if(Math.abs(firstTouchX-posX) < 50){
    					for(int i = 0; i < buttons.size(); i++)
        				{
        					if(buttons.get(i).clicked((-1f)*posX+x, y))
        					{
        						startNextIntent(buttons.get(i).getName());
        						break;
        					}
        				}
    					
    				}	    				
    				break;
    			}
    			}   		
			}
			// Always consumes the event so that the move and up events keep arriving, even while
			// loading.
			return true;
		} 
		
		public void surfaceChanged(SurfaceHolder holder,	int format, int width, int height) {
			 
		}

		/**
		 * A Thread cannot be restarted, so if an earlier surfaceDestroyed ended it, a fresh thread
		 * replaces it.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			if(drawThread.getState() == Thread.State.NEW) {
			      drawThread.start();
			} else if(drawThread.getState() == Thread.State.TERMINATED) {
			      drawThread = new DrawThread(getHolder());
			      drawThread.setRunning(true);
			      drawThread.start();
			}
		}

		/**
		 * Stops the loop and waits for it, repeating the join on interrupt, so nothing draws after
		 * the surface is gone.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;			 
             drawThread.setRunning(false);
             while (retry) {
              try {
                  drawThread.join();
                  retry = false;
              } catch (InterruptedException e) {
              }
            
		        }
		}		 
		
		 @Override 
	     public void onDraw(Canvas canvas) { 
			
			try{
				if(loading)
				{
					String lText = "Searching for maps";
					String lText2 = "Can take some time";
					float sizeX = mapPackOutlinePnt.measureText(lText);
					float sizeX2 = mapPackOutlinePnt.measureText(lText2);
					// y is about a fortieth of the height, so screenSize.y/y puts the second line
					// about 40 px below the first.
					int y = screenSize.y/40;
					canvas.drawText(lText, screenSize.x/2-sizeX/2, screenSize.y/2, mapPackOutlinePnt);					
		  			canvas.drawText(lText , screenSize.x/2-sizeX/2, screenSize.y/2, mapPackPnt);
		  			canvas.drawText(lText2, screenSize.x/2-sizeX2/2, screenSize.y/2+screenSize.y/y, mapPackOutlinePnt);					
		  			canvas.drawText(lText2 , screenSize.x/2-sizeX2/2, screenSize.y/2+screenSize.y/y, mapPackPnt);
				}
				else
				{
					canvas.drawColor(Color.BLACK);
					
					// The background moves at one tenth of the pan speed for a parallax effect.
					canvas.translate(posX/10, 0);
					bgScale();
					canvas.drawBitmap(bg, matrix, bitmapPaint);
					canvas.translate(-posX/10, 0);	
					
					// Draws the pack name rotated upright along the left edge.
					canvas.translate(screenSize.x/20, screenSize.y/3);
					canvas.rotate(-90);
		  			canvas.drawText(mapPackname, 0,0, mapPackOutlinePnt);
		  			canvas.drawText(mapPackname , 0,0, mapPackPnt);
		  			canvas.rotate(90);
		  			canvas.translate(-screenSize.x/20, -screenSize.y/3);
		  			
		  			canvas.translate((screenSize.x*7)/20-MenuPnt.measureText("Choose a map")/2, screenSize.y/4);
		  			canvas.rotate(-5);
		  			canvas.drawText("Choose a map", 0,0, MenuOutlinePnt);
		  			canvas.drawText("Choose a map", 0,0, MenuPnt);
		  			canvas.rotate(5);
		  			canvas.translate(-1*((screenSize.x*7)/20-MenuPnt.measureText("Choose a map")/2), (screenSize.y/4) * -1);
					
		  			// The three labels sit y/10 apart in the right quarter; the rotations 2, -4, 4
		  			// and -2 add up to zero.
		  			canvas.translate(screenSize.x-(screenSize.x/4), screenSize.y/10);
		  			canvas.rotate(2);
					canvas.drawText("easy", 0, 0, mapPackOutlinePnt);
					canvas.drawText("easy", 0, 0, mapPackPnt);
					
					canvas.translate(0, screenSize.y/10);	
					canvas.rotate(-4);
					canvas.drawText("normal", 0, 0, mapPackOutlinePnt);
					canvas.drawText("normal", 0, 0, mapPackPnt);
					
					canvas.translate(0, screenSize.y/10);	
					canvas.rotate(4);
					canvas.drawText("hard", 0, 0, mapPackOutlinePnt);
					canvas.drawText("hard", 0, 0, mapPackPnt);
					canvas.rotate(-2);
					
					canvas.translate(0, (screenSize.y*-2)/10);
					canvas.translate((screenSize.x-(screenSize.x/4))*-1, (screenSize.y/10)*-1);
					
					// Draws the marker in plain screen coordinates, before the pan translate
					// below.
					drawCheckDifficulty(canvas);
					
					// Everything after this point is in strip coordinates, shifted by posX.
					canvas.translate(posX, 0);
					for(int i = 0; i < buttons.size(); i++){
			    		
						scaleRank(buttons.get(i));
						canvas.drawBitmap(button, buttons.get(i).getPos().x - (button.getWidth()/2), buttons.get(i).getPos().y - (button.getHeight()/2), null);
						canvas.drawBitmap(buttons.get(i).getRank(), matrix, bitmapPaint);
			    		canvas.drawText(buttons.get(i).getNr(), buttons.get(i).getPos().x - (button.getWidth()*5/16), buttons.get(i).getPos().y+ (button.getHeight() / 5), mapPackOutlinePnt);
			    		canvas.drawText(buttons.get(i).getNr(), buttons.get(i).getPos().x - (button.getWidth()*5/16), buttons.get(i).getPos().y+ (button.getHeight() / 5), mapPackPnt);
			    		
			    	}
				}
			}catch(RuntimeException e){
				
			}
			
		} 
		
		/**
		 * bgScale, scaleRank and scaleDifficulty all reset and set the one shared matrix, so each
		 * must run right before the drawBitmap that uses it. The rank sits above and left of the
		 * button's centre and is scaled to 65% about its own centre.
		 */
		private void scaleRank(ButtonMap b){
			//scale the bitmap according to the size of the button
			matrix.reset();	
			matrix.setTranslate(b.getPos().x-button.getWidth()/4, b.getPos().y-(button.getHeight()*2)/3);
			matrix.preScale(0.65f, 0.65f, b.getRank().getWidth()/2, b.getRank().getHeight()/2);
		}
		private void bgScale(){
			//scale the bitmap according to the size of the canvas
			matrix.reset();	
			// Scales the background so it covers the screen plus its full parallax travel.
			// Example: minX -250, width 800, bitmap 1000 gives (25+800)/1000 = 0.825.
			float scaleValue = ((-1f*minX/10 + screenSize.x)) / bg.getWidth(); //minX is negative so use -1
			matrix.preScale(scaleValue, scaleValue , 0, 0);
			
		}
		
		private void drawCheckDifficulty(Canvas canvas){
			// Reads the preference on every frame. A value other than e, m or h leaves the matrix
			// as bgScale set it.
			SharedPreferences prefs = getSharedPreferences("optionPref", MODE_PRIVATE);
			String difficulty = prefs.getString("Difficulty", "m");	
			
			if(difficulty.compareTo("e") == 0){
				// The marker's rows, at y/10, 2y/10 and 3y/10, match the label rows drawn in
				// onDraw.
				scaleDifficulty(screenSize.x-screenSize.x/8, screenSize.y/10);
			}
			else if(difficulty.compareTo("m") == 0){
				scaleDifficulty(screenSize.x-screenSize.x/8, (screenSize.y*2)/10);
			}
			else if(difficulty.compareTo("h") == 0){
				scaleDifficulty(screenSize.x-screenSize.x/8, (screenSize.y*3)/10);
			}
			
			canvas.drawBitmap(rankOkBmp, matrix, bitmapPaint);
		}
		
		private void scaleDifficulty(int x, int y){
			//place and scale the marker next to the chosen difficulty
			matrix.reset();	
			matrix.setTranslate(x, y-(rankOkBmp.getHeight()*2)/3);
			matrix.preScale(0.75f, 0.75f, rankOkBmp.getWidth()/2, rankOkBmp.getHeight()/2);
			
		}				
		
		private boolean clickEasy(float x, float y){
			boolean rv = false;
			// Uses strict comparisons, so a touch exactly on the box edge misses. A hit also plays
			// the button sound.
			if(x > easyPos.x && x < easyPos.x + difSize.x && y > easyPos.y && y < easyPos.y+ difSize.y)
			{
				rv = true;
				playBtnSound();
			}
			return rv;
		}
			
		private boolean clickMedium(float x, float y){
			boolean rv = false;
			if(x > mediumPos.x && x < mediumPos.x + difSize.x && y > mediumPos.y && y < mediumPos.y + difSize.y)
			{
				rv = true;
				playBtnSound();
			}
			return rv;
		}
		
		private boolean clickHard(float x, float y){
			boolean rv = false;
			if(x > hardPos.x && x < hardPos.x + difSize.x && y > hardPos.y && y < hardPos.y + difSize.y)
			{
				rv = true;
				playBtnSound();
			}
			return rv;
		}
		
		/**
		 * commit writes to storage synchronously before the value is read back; then every
		 * button's rank is reloaded for the new difficulty.
		 */
		private void setDifficulty(String dif){
			SharedPreferences prefs = getSharedPreferences("optionPref", MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString("Difficulty", dif);
			editor.commit();
			String difficulty = prefs.getString("Difficulty", "m");	
			prefs = getSharedPreferences("highScorePref", MODE_PRIVATE);
			
			for( int i = 0; i < buttons.size(); i++){
				SetRank(buttons.get(i), prefs.getString("Hs" + difficulty + buttons.get(i).getName(), "Undone"));
			}
		}	
		
		@SuppressLint("WrongCall")
		private class DrawThread extends Thread {
			 
			private SurfaceHolder surfaceHolder;
			private volatile boolean run = false;
			 
			public DrawThread(SurfaceHolder surfaceHolder) {
			    this.surfaceHolder = surfaceHolder;				
			}
			 
			public void setRunning(boolean run) {
			    this.run = run;
			}
			 
			public SurfaceHolder getSurfaceHolder() {
			    return surfaceHolder;
			}
			 
			@Override
			public void run() {
			    Canvas c;
			    while (run) {
			    	if(loading == false)
			    	{
			    		
			    		// The pan limit is the offset of the last column, matching the layout in
			    		// doInBackground. Example with 7 maps and 100 px buttons: (7-1)/3 = 2, so
			    		// minX = -200 - 50 = -250.
			    		minX = -((mapNames.size()-1)/3) * button.getWidth() -( ((mapNames.size()-1)/3) * 25);
		    			if(userMovingCam == false)
		    			{	
		    				// The fling slows by 10% per frame, for example 20, 18, 16.2. Hitting
		    				// a limit reverses the speed at half strength, so the strip bounces.
		    				posX += speedX;
		    				speedX *= 0.9f;		
		    				if(posX < minX)
		    				{
		    					posX = minX;
		    					speedX *= -0.5f;
		    				}
		    				if(posX > maxX)
		    				{
		    					posX = maxX;
		    					speedX *= -0.5f;
		    				}
		    			}			    		
			    	}
			    	c = null;
			        try {
			            // The canvas is posted back only if lockCanvas actually returned one.
			            c = surfaceHolder.lockCanvas(null);
			            synchronized (surfaceHolder) {			                
			                mapPnl.onDraw(c);
			            }
			        } finally {			            
			            if (c != null) {
			                surfaceHolder.unlockCanvasAndPost(c);
			            }
			        }	
			    }
			}
		}
	}	
	
	/**
	 * Orders map file names by the number after their last underscore with ".rsm" removed, for
	 * example "x_12.rsm" gives 12. replaceAll takes a regex, so the dot matches any character. If
	 * either number fails to parse, the two names compare as equal.
	 */
	private class Comp implements Comparator<String>{
		public int compare(String s1, String s2) {
			int i = 0;
	        try{
	        	String[] text = s1.split("_");	        	
	        	String mNr = text[text.length -1].replaceAll(".rsm", "");
	        	
	        	text = s2.split("_");
	        	String oNr = text[text.length -1].replaceAll(".rsm", "");
	        	
	        	int minNr = Integer.parseInt(mNr);
	        	int otherNr = Integer.parseInt(oNr);
	        	i = minNr - otherNr;
	        }catch(Exception e){
	        }
	        return i;
		}			
	}
}
