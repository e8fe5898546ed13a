/*
 * Shows a paged, full-screen help screen of eleven tutorial images that the user steps through by
 * touch. A SurfaceView panel owns a background thread that keeps redrawing the current page onto
 * the surface holder's canvas. Touch handling, drawing and the activity's onPause all lock on the
 * surface holder, so a page change or bitmap release never lands in the middle of a draw. The
 * thread starts when the surface is created and is stopped and joined when it is destroyed. A
 * button sound plays on each page change unless the "sound" option is off.
 */
package se.garbetia.developingjsa.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import se.garbetia.developingjsa.lib.sound.SoundSystemMenuSimple;
import se.garbetia.developingjsa.lib.view.utility.InfoDrawer;

public class HelpMenu extends Activity{
	
	private Typeface fenixHeader;		//Header font type
	private HelpPnl helpPnl;
	
	private Point screenSize;	//Holds the size of the screen (x=width, y=height)
	
	private boolean sound;
	private SoundSystemMenuSimple mSoundSystem;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mSoundSystem = new SoundSystemMenuSimple(this);
		
		// The sound flag defaults to true when the option has never been saved.
		SharedPreferences soundPref = getSharedPreferences("optionPref", Context.MODE_PRIVATE);
		sound = soundPref.getBoolean("sound", true);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Get the screen size
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		screenSize.x=display.getWidth();
		screenSize.y=display.getHeight();
		
		// The header font is loaded before the panel is built, because the panel's constructor
		// applies it to both text paints.
		fenixHeader = Typeface.createFromAsset(this.getAssets(), "fonts/FENIXHEA.TTF");
		
		helpPnl = new HelpPnl(this);
		addContentView(helpPnl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Frees the page bitmap while paused. Clearing helpSet makes onDraw build it again.
		// tutorial is null until the panel's first onDraw has decoded it. The draw thread may still
		// run until the surface is destroyed, so this holds the lock it draws under.
		synchronized(helpPnl.drawThread.getSurfaceHolder()){
			if (helpPnl.tutorial != null) {
				helpPnl.tutorial.recycle();
			}
			helpPnl.tutorial=null;
			helpPnl.helpSet=false;
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	private class HelpPnl extends SurfaceView implements SurfaceHolder.Callback{

		private DrawThread drawThread;
		private Paint MenuPnt = new Paint();	//Contains textValues
		private Paint MenuOutlinePnt = new Paint();		//Contains textValues
		private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Bitmap tutorial;
		private Matrix matrix = new Matrix();
		private boolean helpSet=false;
		/**
		 * Stays within 1 to 11: the touch handler wraps it in both directions.
		 */
		private int cHelp=1;	// Current help
		
		public HelpPnl(Context context) {
			super(context);

			getHolder().addCallback(this);
			
			MenuPnt.setTypeface(fenixHeader);
			MenuPnt.setARGB(255, 25, 195, 255);
			MenuPnt.setTextSize(40);
			MenuPnt.setAntiAlias(true);
			
			// The outline paint strokes the same text 3 px wide in white; drawn under the filled
			// blue text, it gives the page counter a border.
			MenuOutlinePnt.setTypeface(fenixHeader);
			MenuOutlinePnt.setARGB(255, 255, 255, 255);
			MenuOutlinePnt.setTextSize(40);
			MenuOutlinePnt.setAntiAlias(true);
			MenuOutlinePnt.setStyle(Paint.Style.STROKE);
			MenuOutlinePnt.setStrokeWidth(3f);
		
			// The thread is only created here; surfaceCreated starts it once a surface exists to
			// draw on.
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
		}
		
		/**
		 * Touching the left half of the screen shows the previous help page,
		 * the right half the next one (wrapping around at 1 and 11)
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event){
			
			// Locks the same holder the draw thread locks, so cHelp and helpSet change between
			// frames, never during one.
			synchronized(drawThread.getSurfaceHolder()){
				int action = event.getAction();
				
				// Only the first finger down changes the page; all other actions are still
				// consumed by returning true.
				switch(action&MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_DOWN:{
						float x= event.getX();
						if(sound) mSoundSystem.play(SoundSystemMenuSimple.BTN_PRESS);
						// On a 1280-wide screen, a touch at x=500 is below 640 and goes back a
						// page; going back from page 1 wraps to 11.
						if(x<screenSize.x/2){
							cHelp--;
							if(cHelp < 1){
								cHelp = 11;
							}
						}
						else{
							cHelp++;
							if(cHelp > 11){
								cHelp=1;
							}
						}
						helpSet = false;
						break;
					}
				}
				return true;
			}
		}
		
		public void onDraw(Canvas canvas){
			canvas.drawColor(Color.BLACK);
			// While helpSet is false, the bitmap for the current page is built from cHelp; after a
			// page change or onPause, this is how the new or released page is loaded.
			if(!helpSet){
				tutorial = InfoDrawer.drawTutorial(cHelp, this.getContext());
			}
			scaleTutorial();
			canvas.drawBitmap(tutorial, matrix, bitmapPaint);
			
			// Stroke first, then fill, at 90% of each screen dimension, e.g. (1152, 648) on
			// 1280x720.
			canvas.drawText(cHelp+"/"+11, screenSize.x*90/100, screenSize.y*90/100, MenuOutlinePnt);
			canvas.drawText(cHelp+"/"+11, screenSize.x*90/100, screenSize.y*90/100, MenuPnt);
		}
		
		private void scaleTutorial() {
			matrix.reset();
			// Scales the page to 80% of the screen width while keeping its aspect ratio, e.g. a
			// 800-wide bitmap on a 1280-wide screen gives 1024/800 = 1.28.
			float scaleRatio = (screenSize.x*0.8f)/tutorial.getWidth();
			// The translation centres the scaled image: with the numbers above, x = 640 -
			// 800*1.28/2 = 128. Because preScale applies before the translation, the offset is in
			// screen pixels.
			matrix.setTranslate(screenSize.x/2-tutorial.getWidth()*scaleRatio/2,
								screenSize.y/2-tutorial.getHeight()*scaleRatio/2);
			matrix.preScale(scaleRatio, scaleRatio);
			
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		public void surfaceCreated(SurfaceHolder holder) {
			// A thread that ended in surfaceDestroyed cannot be restarted, so a returning surface
			// gets a new thread.
			if(drawThread.getState() == Thread.State.NEW){
				drawThread.start();
			}
			else if(drawThread.getState() == Thread.State.TERMINATED){
				drawThread = new DrawThread(getHolder());
				drawThread.setRunning(true);
				drawThread.start();
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			drawThread.setRunning(false);
			// Keeps joining through interrupts so this method does not return while the thread
			// could still draw on the surface being destroyed.
			while(retry){
				try{
					drawThread.join();
					retry = false;
				}
				catch(InterruptedException e){}
			}
		}
		
		private class DrawThread extends Thread{
			
			private SurfaceHolder surfaceHolder;
			private volatile boolean run;
			
			public DrawThread(SurfaceHolder surfaceHolder){
				super();
				this.run = false;
				this.surfaceHolder = surfaceHolder;
			}
			
			public void setRunning(boolean b){
				this.run = b;
			}
			
			/**
			 * 
			 * @return surface holder
			 */
			public SurfaceHolder getSurfaceHolder(){
				return surfaceHolder;
			}
			
			@Override
			public void run(){
				// Redraws as fast as lockCanvas hands out canvases, with no frame delay, until run
				// is cleared.
				while(run){
					Canvas canvas = null;
					try{	
						canvas = surfaceHolder.lockCanvas(null);
						synchronized(surfaceHolder){
							helpPnl.onDraw(canvas);
						}
					}
					finally{
						if(canvas != null){
							//Successful lock(), make sure to unlock it again and post the canvas
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}
	}
}
