/*
 * Shows a full-screen, sideways-scrolling list of map packs on a SurfaceView. Tapping a pack opens
 * MapPicker for it, and holding a pack for a second reveals reset and delete buttons. onCreate
 * measures the screen, builds the panel and starts an AsyncTask that loads paints, bitmaps and
 * pack names and then clears the volatile loading flag. Until then the draw thread paints a
 * waiting message and touches are ignored. The scroll position and speed are shared: the UI thread
 * changes them on touch, and the draw thread applies momentum, bounce and the long-press timer on
 * every frame.
 */
package se.garbetia.developingjsa.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

import java.io.IOException;
import java.util.ArrayList;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.RocketGameUtility;
import se.garbetia.developingjsa.lib.sound.SoundSystemMenu;
import se.garbetia.developingjsa.lib.values.ReservedMapPacks;
import se.garbetia.developingjsa.lib.view.utility.ButtonMapPack;
import se.garbetia.developingjsa.lib.view.utility.ButtonMenu;

public class MapPackPicker extends Activity {
	
	/**
	 * Both dialogs are rebuilt just before each show, and their Yes action reads holdingBtn at the
	 * moment it is pressed.
	 */
	private AlertDialog resetHs;
	private AlertDialog deleteMaps;
	
	//loads fonts, bitmaps and the map pack names while the loading text is shown
	private class LoadBitmapsStuff extends AsyncTask<Void, Void, Void>{
	
		private Context context;
		
		public LoadBitmapsStuff(Context context){
			this.context = context;
		}
		
		
		/**
		 * Runs off the UI thread and writes into packPnl and activity fields, so screenSize and
		 * packPnl must already exist; onCreate assigns both before calling execute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mSoundSystem = new SoundSystemMenu(context);
			
			
			SharedPreferences prefs = getSharedPreferences("optionPref",
					MODE_PRIVATE);
		    // Sound is on when no option has been saved yet.
		    sound = prefs.getBoolean("sound", true);
		   fenixHeader = Typeface.createFromAsset(getAssets(), "fonts/FENIXHEA.TTF");
		    
		    
		    // Header text is a sixth of the screen height, e.g. a 720 px tall screen gives size
		    // 120.
		    final int FONT_HEADER = screenSize.y/6;
			
			packPnl.mapPackPnt.setTypeface(fenixHeader);
			packPnl.mapPackPnt.setARGB(255, 255, 255, 255);
			packPnl.mapPackPnt.setTextSize(40);
			packPnl.mapPackPnt.setAntiAlias(true);
			
			// The black 4 px stroke is drawn first and the white fill over it, which gives
			// outlined text.
			packPnl.mapPackOutlinePnt.setTypeface(fenixHeader);
			packPnl.mapPackOutlinePnt.setARGB(255, 0, 0, 0);
			packPnl.mapPackOutlinePnt.setTextSize(40);
			packPnl.mapPackOutlinePnt.setAntiAlias(true);
			packPnl.mapPackOutlinePnt.setStyle(Paint.Style.STROKE);
			packPnl.mapPackOutlinePnt.setStrokeWidth(4);

			packPnl.MenuPnt.setTypeface(fenixHeader);
			packPnl.MenuPnt.setARGB(255, 255, 0, 0);
			packPnl.MenuPnt.setTextSize(FONT_HEADER);
			packPnl.MenuPnt.setAntiAlias(true);
			
			packPnl.MenuOutlinePnt.setTypeface(fenixHeader);
			packPnl.MenuOutlinePnt.setARGB(255, 255, 255, 255);
			packPnl.MenuOutlinePnt.setTextSize(FONT_HEADER);
			packPnl.MenuOutlinePnt.setAntiAlias(true);
			packPnl.MenuOutlinePnt.setStyle(Paint.Style.STROKE);
			packPnl.MenuOutlinePnt.setStrokeWidth(4);
			
			packNames = getPackNames();
			
			// The six pictures cycle by index modulo 6, so pack 6 reuses welcome and pack 7 reuses
			// planet0.
			Bitmap loadBits[] = {BitmapFactory.decodeResource(context.getResources(), R.drawable.welcome),
	    			BitmapFactory.decodeResource(context.getResources(), R.drawable.planet0),
	                BitmapFactory.decodeResource(context.getResources(), R.drawable.planet1),
	                BitmapFactory.decodeResource(context.getResources(), R.drawable.gas4),
	                BitmapFactory.decodeResource(context.getResources(), R.drawable.gas5),
	                BitmapFactory.decodeResource(context.getResources(), R.drawable.gas6)};
			
			
			// Buttons are spaced by the welcome width in list coordinates, e.g. width 200 puts
			// packs at x 200, 400 and 600, all at three quarters of screen height; drawing and
			// touch shift them by posX.
			for(int i = 0;  i < packNames.size(); i++){
				packPnl.buttons.add(new ButtonMapPack(packNames.get(i), new PointFloat((i+1)*loadBits[0].getWidth(), 
						screenSize.y*3/4), loadBits[i%loadBits.length])); //the first pack gets the welcome picture
			}

			packPnl.bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.mappackbg);
			packPnl.button = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapbutton);
			packPnl.deleteBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.delete);
			// Both positions are offsets from a pack button's centre, a quarter of the screen
			// height above it: delete one delete-width to the right, reset half a button-width to
			// the left.
			packPnl.delete = new ButtonMenu(new PointFloat((packPnl.deleteBmp.getWidth()),-screenSize.y/4), 
					packPnl.deleteBmp.getHeight(), packPnl.deleteBmp.getWidth()); 
			packPnl.reset = new ButtonMenu(new PointFloat((-packPnl.button.getWidth()/2),-screenSize.y/4), 
					packPnl.button.getHeight(), packPnl.button.getWidth()); 
			
			Bitmap welcome =  BitmapFactory.decodeResource(context.getResources(), R.drawable.welcome);
			
			// posX runs from maxX 0, where the first pack shows, down to minX, e.g. 3 packs with
			// welcome width 200 give minX -600.
			packPnl.posX = 0;
			packPnl.speedX = 0;
			packPnl.maxX = 0;
			//negative since the list scrolls to the left
			packPnl.minX = packNames.size()*welcome.getWidth()*-1;
			
			// Cleared last, so the draw thread and touch handler, which test this volatile flag,
			// see every field set above before using them.
			loading = false;
			
			return null;
		}
		
	}
	
	protected SoundSystemMenu mSoundSystem;
	    
	protected boolean sound = false;
	private PackPnl packPnl;
	/**
	 * Written by the loading task and read by the draw thread and the UI thread.
	 */
	private volatile boolean loading = true;
	
	private Typeface fenixHeader;
	private ArrayList<String> packNames;
	
    private Point screenSize;
	
	/**
	 * The window feature is requested before any content is added, and screenSize is read through
	 * the deprecated Display getters before the task starts, because doInBackground uses it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Volume keys adjust the music stream while this screen is up.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		screenSize = new Point();
		
		screenSize.x = display.getWidth();
        screenSize.y = display.getHeight();
		
		packPnl = new PackPnl(this);
		LoadBitmapsStuff bgTask = new LoadBitmapsStuff(this);
		bgTask.execute();
	    addContentView(packPnl,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	    
		
	}
	
	/**
	 * The pack name is the part of an .rsm file name before the first underscore, e.g.
	 * space_01.rsm gives space; a name without an underscore is kept whole, extension included.
	 */
	private ArrayList<String> getPackNames(){
		//gets all the mapPack names (from both asset/maps and from local storage) and removes duplicates
		
		String map[] = null;
		AssetManager assetMgr = this.getAssets();

		try {
			map = assetMgr.list("maps");
		} catch (IOException e) {}
		
		String firstName[];
		
		ArrayList<String> fileNamesToSort = new ArrayList<String>();
		// Asset names are scanned from the end, so they enter the list in reverse of list() order,
		// ahead of the private-storage names.
		int i = map.length-1;
		
		for(;i>=0;i--){
			if(map[i].endsWith(".rsm")){
			
				firstName = map[i].split("_");
			
				fileNamesToSort.add(firstName[0]);
			}
		}
		
		map = fileList();
		//fileList() returns an empty array instead of null
		for(i=0;i<map.length;i++){
			if(map[i].endsWith(".rsm")){
				
				firstName = map[i].split("_");
			
				fileNamesToSort.add(firstName[0]);
			}
		}

		// The first occurrence is kept, so a pack present in both assets and storage keeps its
		// asset position.
		removeDoubles(fileNamesToSort);
		
		//the reserved map pack is always shown first
		int indexReservedName = fileNamesToSort.indexOf(ReservedMapPacks.reservedNames[0]);
		// indexOf gives -1 when the reserved pack is absent, leaving the order unchanged.
		if(indexReservedName >= 0){
			String reservedName = fileNamesToSort.get(indexReservedName);
			if(reservedName != null){
				fileNamesToSort.remove(indexReservedName);
				fileNamesToSort.add(0, reservedName);
			}
		}
		
		return fileNamesToSort;
	}
	
	/**
	 * Walks from the end and removes an entry if any earlier entry equals it. For example,
	 * [a,b,a,c,b] loses index 4 (matches 1), then index 2 (matches 0), giving [a,b,c]. Removing
	 * index i only shifts entries already checked.
	 */
	private void removeDoubles(ArrayList<String> list){
		for(int i = list.size()-1;i>0;i--){
			for(int j=0; j<i;j++){
				if(list.get(i).compareTo(list.get(j)) == 0){
					list.remove(i);	
					break;
				}
			}
		}
	}

	
	/**
	 * Plays the press sound only when sound is on and the sound system has been created, then
	 * opens MapPicker with the pack name as the mapPackName extra.
	 */
	protected void startNextIntent(String name){
		if(sound && mSoundSystem != null){
			mSoundSystem.play(SoundSystemMenu.BTN_PRESS);
		}
		
		Intent in = new Intent(this, MapPicker.class);
		in.putExtra("mapPackName",  name);
		startActivity(in);
	}
		
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		sound = false; //muted until the preference has been read again
		
		// Re-reads the option off the UI thread, so a change made elsewhere takes effect on
		// return.
		Thread t = new Thread(new Runnable(){

			@Override
			public void run() {
				SharedPreferences prefs = getSharedPreferences("optionPref",
						MODE_PRIVATE);
			    sound = prefs.getBoolean("sound", true);	
			}
		});
		t.start();
		
		packPnl.speedX = 0; //stop any scrolling left from before
	}
	
	/**
	 * Holds the scroll state, paints and buttons. It is painted by its own DrawThread and driven
	 * by onTouchEvent; the two share posX, speedX, userMovingCam, fingerDownOnBtn and holdingBtn.
	 */
	private class PackPnl extends SurfaceView implements SurfaceHolder.Callback{
		
		/**
		 * e.g. posX -600 moves the background only 60 px.
		 */
		private static final int BG_MOVE = 10; //factor to move BG. 1 == normal, 2 == twice as fast, etc
		
		private Bitmap bg;
		private Bitmap button;
		private Bitmap deleteBmp;
		private Paint bitmapPaint;
		private Paint mapPackPnt;
		private Paint mapPackOutlinePnt;
		private Paint MenuPnt;
		private Paint MenuOutlinePnt;
		private Matrix matrix;
		private DrawThread drawThread;
		
		private ButtonMenu delete;
		private ButtonMenu reset;
		
		private ArrayList<ButtonMapPack> buttons;
		
		/**
		 * lastTouchX is the previous finger x used for deltas; firstTouchX stores posX at touch
		 * down and is compared at release to tell a tap from a scroll.
		 */
		private float lastTouchX = 0;
		private float firstTouchX;
		
		private static final long waitTime = 1000; //millis a button must be held before its sub menu shows
		private float speedX;
		private float posX;
		private float minX;
		private float maxX;
		
		private boolean userMovingCam;	
		/**
		 * Last button touched down on; it stays set after release so the sub menu and the dialogs
		 * can act on it.
		 */
		private ButtonMapPack holdingBtn;
		private boolean fingerDownOnBtn;
		/**
		 * Time of the last down on a button, which drives the long-press delay and the shake.
		 */
		private long lastClick;
		
		/**
		 * The callback lets surface events start and stop drawing; the thread is marked running
		 * here but only started in surfaceCreated.
		 */
		public PackPnl(Context context) {
			super(context);
			getHolder().addCallback(this);
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
			
			mapPackPnt = new Paint();
			mapPackOutlinePnt = new Paint();
			MenuPnt = new Paint();
			MenuOutlinePnt = new Paint();
			bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			
			matrix = new Matrix();
			
			buttons =  new ArrayList<ButtonMapPack>();
		}

		/**
		 * Returns true for every event, even while loading, so the view keeps receiving the rest
		 * of each gesture.
		 */
		@Override
	     public boolean onTouchEvent(MotionEvent event){
	     	
			if(!loading){
		         // Masking drops the pointer index bits, so multi-touch actions match the cases.
		         int action = (event.getAction()&MotionEvent.ACTION_MASK);
		         
		         switch(action){
		     		case MotionEvent.ACTION_DOWN:

		     			float touchX = event.getX();
		     			float touchY = event.getY();
		     			
		     			// The touch is tested against the reset and delete offsets relative to the
		     			// held button after removing the scroll. Any new touch then closes the
		     			// open sub menu.
		     			if(holdingBtn != null){
		     				if(holdingBtn.getShowSubMenu()){
		     						//touch position relative to the held button, to test its sub menu buttons
		     						if(reset.clicked(touchX-holdingBtn.getPos().x-posX, touchY-holdingBtn.getPos().y)){ 
		
		     							buildHsReset();
		     							resetHs.show();
		
		     						}else if(!holdingBtn.getReservedName() && 
		     								(delete.clicked(touchX-holdingBtn.getPos().x-posX, touchY-holdingBtn.getPos().y))){
			     					
			     						buildDelete();
				     					deleteMaps.show();
		     						}
		     					}
	     						holdingBtn.setShowSubMenu(false);
	     					}
		     					
		     				// If several buttons are hit, the last one wins, and each down on a
		     				// button restarts the long-press timer.
		     				for(int i = 0; i<buttons.size();i++){
		     					if(buttons.get(i).clicked(touchX-posX , touchY)){
		     						lastClick = System.currentTimeMillis();
		     						fingerDownOnBtn = true;
		     						holdingBtn = buttons.get(i);
		     					}
		     				}
		     				

		     					lastTouchX = touchX;
		     					firstTouchX = posX;
		     
		     				break;
		     			
		     		case MotionEvent.ACTION_POINTER_DOWN:
		     			
		     			//unimportant
		         		break;
		         		
		         	case MotionEvent.ACTION_MOVE:
		         		
		         		touchX = event.getX();
		         		userMovingCam = true;
		         		// The list follows the finger, and half of the last step is kept as
		         		// momentum for the draw thread, e.g. a 40 px move shifts posX by 40 and
		         		// sets speedX to 20.
		         		posX = posX + (touchX - lastTouchX);
		         		
		         		speedX = 0.5f*(touchX - lastTouchX);
		         		
		         		if(posX < minX)posX = minX;
						if(posX > maxX)posX = maxX;
		         		
		         		lastTouchX = touchX;
		         		break;
		         		
		         	case MotionEvent.ACTION_POINTER_UP:
		         	
		         		//not important right now
		         		break;
		         		
		         	case MotionEvent.ACTION_UP:
		         		
		         		userMovingCam = false;
		         		
		         		touchX = event.getX();
		         		touchY = event.getY();
		         		
		         		// Stops the long-press timer and the shake.
		         		fingerDownOnBtn = false;
		         		
		         		//only a click if the list was not scrolled
		         		if (Math.abs(firstTouchX - posX) < 50){
			         		// A drift under 50 px still counts as a tap, e.g. posX going from -200
			         		// to -230. A button whose sub menu is open is skipped, so releasing
			         		// after a long press does not open the pack.
			         		for(int i = 0; i<buttons.size();i++){
			         			if(buttons.get(i).clicked(touchX -posX, touchY )
		     							&& !buttons.get(i).getShowSubMenu()){
			         		
		     						startNextIntent(buttons.get(i).getName());
				         			break;
		     					}	
		     				}
		         		}
		         		
						break;
		         		
		         	// Ends a drag or long press without treating it as a click.
		         	case MotionEvent.ACTION_CANCEL:
		         		
		         		userMovingCam = false;
		         		
		         		fingerDownOnBtn = false;
		     				
		         		break;
		         		
		         	//unused actions
		         	case MotionEvent.ACTION_HOVER_ENTER:
		         		break;
		         	case MotionEvent.ACTION_HOVER_EXIT:
		         		break;
		         	case MotionEvent.ACTION_HOVER_MOVE:
		         		break;
		         	case MotionEvent.ACTION_OUTSIDE:	
		         		break;
		         	case MotionEvent.ACTION_SCROLL:
		         		break; 
		         }
			}
			return true;
	     }
		
	     /**
	      * Not cancelable, so only Yes or No closes it; Yes plays the reset sound when sound is
	      * on, then clears the scores of holdingBtn's pack.
	      */
	     private void buildHsReset(){
		     	
	    	 	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
	           	builder.setMessage("This will reset the highscore on this mappack, are you sure?")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes",
	            		   new DialogInterface.OnClickListener(){
			                    public void onClick(DialogInterface dialog, int id) { 
	            		   		if(sound)mSoundSystem.play(SoundSystemMenu.RESET_PACK);
	            		   		
		            		   	packPnl.resetHighScore();
			                    }
	            		   	});
	           	builder.setNegativeButton("No",
            		   new DialogInterface.OnClickListener(){
		                    public void onClick(DialogInterface dialog, int id) {
		                    }
	           	});
	           	
	           	resetHs = builder.create();
	     }
	     
	     /**
	      * Same shape as the reset dialog, but Yes removes the pack's map files and restarts the
	      * screen.
	      */
	     private void buildDelete(){
		     	
	    	 	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
	           	builder.setMessage("This will delete all the maps in this mappack, are you sure?")
	                   .setCancelable(false)
	                   .setPositiveButton("Yes",
	            		   new DialogInterface.OnClickListener(){
			                    public void onClick(DialogInterface dialog, int id) { 
			                    	if(sound)mSoundSystem.play(SoundSystemMenu.DELETE_PACK);
		            		   		
		            		   		packPnl.deleteMapPack();
			                    }
	            		   	});
	           	builder.setNegativeButton("No",
            		   new DialogInterface.OnClickListener(){
		                    public void onClick(DialogInterface dialog, int id) {
		                    }
	           	});
	           	
	           	deleteMaps = builder.create();
	     }

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
																								
			// A Thread can be started only once; after surfaceDestroyed has joined the old one it
			// is TERMINATED, so a fresh one is made when the surface returns.
			if (drawThread.getState()==Thread.State.NEW){
				drawThread.start();
				
		    } else if(drawThread.getState()==Thread.State.TERMINATED){
		    	drawThread = new DrawThread(getHolder());
		    	drawThread.setRunning(true);
		    	drawThread.start();
		    	
		    }
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		    // Stops the loop and waits for the thread to end, retrying join after an interrupt, so
		    // nothing draws on the surface once this returns.
		    boolean retry = true;
		    drawThread.setRunning(false);
		    while (retry) {
		        try {
		            drawThread.join();
		            retry = false;
		        } catch (InterruptedException e) {
		            // we will try it again and again...
		        }
		    }
		}
		
		/**
		 * The list slows down towards 0 speed
		 * while it is not held. If it passes minX
		 * or maxX it is set to that edge and
		 * bounces back a little.
		 */
		@SuppressLint("WrongCall")
		private class DrawThread extends Thread {
			    private SurfaceHolder surfaceHolder;
			    /**
			     * Set from the UI thread and read on each loop pass.
			     */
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
					
					while(this.run){
						
						Canvas c = null;
						
						if(!loading){
	
							if(!userMovingCam){
								// Speed decays by 0.9 per frame and reverses at half strength at
								// an edge, e.g. posX -590 with speed -20 becomes -610, speed -18,
								// is clamped to -600 and speed becomes 9.
								packPnl.posX += packPnl.speedX;
								packPnl.speedX *= 0.9f;
								if (packPnl.posX < packPnl.minX){
									packPnl.posX = packPnl.minX;
									packPnl.speedX *=-0.5f; //bounce back a little
								}
								if(packPnl.posX >packPnl.maxX){
									packPnl.posX = packPnl.maxX;
									packPnl.speedX *=-0.5f;
								}
							}
							
							// Once a finger has stayed down on a button for more than waitTime,
							// e.g. 1001 ms, its sub menu is shown on every following frame.
							if(fingerDownOnBtn && (System.currentTimeMillis()-lastClick > waitTime)){
								//show the sub menu once the button has been held for waitTime millis
								packPnl.holdingBtn.setShowSubMenu(true);
							}
						}
						try {
							// lockCanvas can return null, so only a real canvas is unlocked;
							// finally posts it even if drawing throws.
							c = this.surfaceHolder.lockCanvas(null);
							synchronized (this.surfaceHolder) {
								packPnl.onDraw(c);
							}
						} finally {
							if (c != null) {
								this.surfaceHolder.unlockCanvasAndPost(c);
							}
						}
					}
				}
		}
		
		/**
		 * Paints the waiting message while loading; otherwise paints the background, title, pack
		 * pictures, names and any open sub menu.
		 */
		public void onDraw(Canvas canvas){
			try{
			
			if(loading){

				final String text1 = "Searching for mappacks";
				final String text2 = "Can take some time";
				
				float sizeXText1 = this.mapPackOutlinePnt.measureText(text1);
				float sizeXText2 = this.mapPackOutlinePnt.measureText(text2);
				
				final int GAP_UNDER_TEXTLINE_FRACTION = 40; 				
				
				// The line gap comes out near 40 px on any screen, e.g. height 800 gives y 20 and
				// a gap of 800/20 = 40, matching the text size.
				final int y = screenSize.y/GAP_UNDER_TEXTLINE_FRACTION;

				int yPos = screenSize.y/2;
				canvas.drawText(text1,   
				    	  (screenSize.x/2 - sizeXText1/2) ,
				    	  (yPos), mapPackOutlinePnt);
				canvas.drawText(text1,  
			    	  (screenSize.x/2 - sizeXText1/2) ,
			    	  (yPos), mapPackPnt);
				
				yPos += screenSize.y/y;
				
				canvas.drawText(text2,   
				    	  (screenSize.x/2 - sizeXText2/2) ,
				    	  (yPos), mapPackOutlinePnt);
				canvas.drawText(text2,  
			    	  (screenSize.x/2 - sizeXText2/2) ,
			    	  (yPos), mapPackPnt);
				
			}else{
							
				// Clears the frame before the background is drawn.
				canvas.drawColor(Color.BLACK);
				
				//background moves slower than the buttons
				canvas.translate(this.posX/BG_MOVE, 0);
				// The background is shifted by a tenth of posX, and the inverse translate
				// afterwards restores the canvas for the title.
				this.bgScale();
				canvas.drawBitmap(bg, matrix, this.bitmapPaint);
				canvas.translate(-this.posX/BG_MOVE, 0);
				
				// The title is centred horizontally at a quarter of the screen height and tilted 5
				// degrees; the rotate and translate are undone in reverse order.
				canvas.translate(
		    			  (screenSize.x/2 - MenuPnt.measureText("Choose a map pack")/2),
		    			  (screenSize.y/4));
				canvas.rotate(-5);
				canvas.drawText(
			    		  "Choose a map pack",
		    			  0,
		    			  0,
			    		  MenuOutlinePnt);
				canvas.drawText(
			    		  "Choose a map pack",
		    			  0,
		    			  0,
			    		  MenuPnt);
				canvas.rotate(5);
				canvas.translate(
		    			  (screenSize.x/2 - MenuPnt.measureText("Choose a map pack")/2)*-1,
		    			  (screenSize.y/4)*-1);
				
				
				// Shifts into list coordinates so button positions can be used as they are.
				canvas.translate(this.posX, 0);
				for(int i = 0; i < buttons.size(); i++){
					// The shared matrix is reset by scalePlanets for each button before the
					// picture is drawn.
					scalePlanets(buttons.get(i));
					canvas.drawBitmap(buttons.get(i).getPic(), matrix, this.bitmapPaint);
					
					// The name is centred on the button's x at half the screen height, tilted like
					// the title, then the canvas is moved back.
					canvas.translate(
			    			  (buttons.get(i).getPos().x - mapPackPnt.measureText(buttons.get(i).getName())/2),
			    			  (screenSize.y/2));
					canvas.rotate(-5);
					canvas.drawText(
				    		  buttons.get(i).getName(),
			    			  0,
			    			  0,
				    		  mapPackOutlinePnt);
					canvas.drawText(
				    		  buttons.get(i).getName(),
			    			  0,
			    			  0,
				    		  mapPackPnt);
					canvas.rotate(5);
					canvas.translate(
			    			  (buttons.get(i).getPos().x - mapPackPnt.measureText(buttons.get(i).getName())/2)*-1,
			    			  (screenSize.y/2)*-1);
					
					// The sub menu images are centred on button position plus offset, and the
					// Reset text baseline sits an eighth of the button height below that centre.
					if(buttons.get(i).getShowSubMenu()){
			
						canvas.drawBitmap(button, buttons.get(i).getPos().x+reset.getPos().x - button.getWidth()/2 ,
								buttons.get(i).getPos().y+reset.getPos().y - button.getHeight()/2, null);
						canvas.drawText("Reset", buttons.get(i).getPos().x+reset.getPos().x - mapPackOutlinePnt.measureText("Reset")/2 ,
								buttons.get(i).getPos().y+reset.getPos().y + button.getHeight()/8, mapPackOutlinePnt);
						canvas.drawText("Reset", buttons.get(i).getPos().x+reset.getPos().x - mapPackOutlinePnt.measureText("Reset")/2 ,
								buttons.get(i).getPos().y+reset.getPos().y + button.getHeight()/8, mapPackPnt);
						
						
						// Reserved packs get no delete image, matching the touch test that ignores
						// delete for them.
						if(!buttons.get(i).getReservedName()){
							canvas.drawBitmap(deleteBmp, buttons.get(i).getPos().x+delete.getPos().x - deleteBmp.getWidth()/2 ,
									buttons.get(i).getPos().y+delete.getPos().y - deleteBmp.getHeight()/2, null);
				
						}
					}
					
					
				}
			}
			}catch(RuntimeException e){
				//drawing can run before the loading task has set everything up
			}
		}
		/**
		 * Places a pack picture centred on its button position, shrunk to 75 percent around its
		 * own centre so it stays centred.
		 */
		private void scalePlanets(ButtonMapPack btn){
			matrix.reset();
			
			//a held button shakes more the longer it is held
			if(btn == holdingBtn && fingerDownOnBtn){ 
				
				// The shake grows with hold time, capped at 5 px: 0 ms gives 1, 600 ms gives 3,
				// and 1200 ms or more gives 5.
				int maxDeviation = (int)((Math.min(
						(System.currentTimeMillis())-lastClick+300, 1500)/300));
					
				matrix.setTranslate((btn.getPos().x)-btn.getPic().getWidth()/2 
						+ RocketGameUtility.randomRange(-1*maxDeviation, maxDeviation), 
						(btn.getPos().y)-btn.getPic().getHeight()/2
						+ RocketGameUtility.randomRange(-1*maxDeviation, maxDeviation));
				
			}else{
				
			matrix.setTranslate((btn.getPos().x)-btn.getPic().getWidth()/2 , (btn.getPos().y)-btn.getPic().getHeight()/2);
			}
			
			//scale around the centre of the picture
			matrix.preScale(0.75f, 0.75f, 
					btn.getPic().getWidth()/2, btn.getPic().getHeight()/2);
		}   
		//scales the background so it covers the screen over the whole scroll range
		private void bgScale(){
			// Scale is the screen width plus the largest background shift, over the bitmap width,
			// e.g. (800 + 600/10) / 430 = 2.
			matrix.reset();
			final float scale = (screenSize.x + (((-1)*packPnl.minX))/BG_MOVE)/packPnl.bg.getWidth();
			matrix.preScale(scale, 
					scale, 
					 0, 0);
			
		}
		
		/**
		 * Writes zero to the e, m and h keys and Undone to the Hse, Hsm and Hsh keys for every map
		 * of the held pack; commit writes synchronously.
		 */
		private void resetHighScore(){
			//reset the high score for the chosen map pack
			
			ArrayList<String> mapNames = RocketGameUtility.getMapNames(holdingBtn.getName(), getContext());
			SharedPreferences.Editor editor = getSharedPreferences("highScorePref", MODE_PRIVATE).edit();
			
			for(int i = 0; i<mapNames.size(); i++){
				final String mapname = mapNames.get(i);
				editor.putInt("e" + mapname, 0);
				editor.putInt("m" + mapname, 0);
				editor.putInt("h" + mapname, 0);
				editor.putString("Hse" + mapname, "Undone");
				editor.putString("Hsm" + mapname, "Undone");
				editor.putString("Hsh" + mapname, "Undone");
			}
			
			editor.commit();
		}
		
		private void deleteMapPack(){
			 
			// deleteFile only removes files from the app's private storage.
			ArrayList<String> mapNames = RocketGameUtility.getMapNames(holdingBtn.getName(), this.getContext());
			
			for(int i =0; i < mapNames.size(); i++){
				MapPackPicker.this.deleteFile(mapNames.get(i));
			}
			
			//restart the activity to rebuild the list
			Intent intent = MapPackPicker.this.getIntent();
			// The list is built only in onCreate, so the screen is finished and restarted with its
			// own intent to drop the deleted pack.
			MapPackPicker.this.finish();
			MapPackPicker.this.startActivity(intent);
		}
		
	}

}
