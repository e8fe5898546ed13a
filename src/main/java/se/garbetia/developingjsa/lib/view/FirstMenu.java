/*
 * Shows the game's opening menu as a full-screen SurfaceView with a title, four menu buttons, a
 * sound toggle and drifting objects. A background task loads the font, bitmaps and sound, builds
 * the objects and buttons, and then clears the volatile loading flag. Until that flag clears, the
 * draw thread shows only "Loading", touches are ignored and no positions move. A touch on a menu
 * button goes through onClick to start another activity, and the sound button flips the stored
 * "sound" preference. Three threads share the menu panel's fields: the drawing thread, the
 * position-update thread and the loader. The running flags and the destroyed flag stop their
 * loops.
 */
package se.garbetia.developingjsa.lib.view;

import static se.garbetia.developingjsa.lib.model.RocketGameUtility.randomRange;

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
import android.widget.Toast;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.sound.SoundSystemMenuSimple;
import se.garbetia.developingjsa.lib.view.utility.ButtonMenu;
import se.garbetia.developingjsa.lib.view.utility.MenuFlyingObject;

/**
 * This is the first menu in the game. It displays a few buttons
 * and some floating objects.
 * 
 */
public class FirstMenu extends Activity	{

	private final int MAX_MPS = 60;
	/**
	 * Integer division gives 1000 / 60 = 16 ms, so the update loop runs at most about 62 times a
	 * second, not exactly 60.
	 */
	private final int FRAME_TIME = 1000 / MAX_MPS; 
	private MenuPnl menuPnl;
	private Point screenSize;
	private Typeface fenixHeader;
	/**
	 * Volatile because the loader writes it while the UI, draw and update threads read it. Every
	 * field the loader assigns before clearing it is visible to a thread that then reads false.
	 */
	private volatile boolean loading = true;
	private volatile boolean destroyed = false;
	/**
	 * Written by the onResume thread, by the loader and by switchSound. Read by drawing and click
	 * handling.
	 */
	private boolean sound;
	private SoundSystemMenuSimple mSoundSystem;

	/**
	 * Starts the view and fetches the screen size. Also starts a thread to asynchronously
	 * load the resources.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// While this activity is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A window feature must be requested before any content is added, which happens at the end
		// of this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The size is read once here. Every position, the background scale and the text placement
		// derive from it.
		Display display = getWindowManager().getDefaultDisplay(); 
		screenSize = new Point();
		screenSize.x = display.getWidth();    
		screenSize.y = display.getHeight();   

		// The panel's draw thread is created but not started here; surfaceCreated starts it.
		menuPnl = new MenuPnl(this);    

		// The loader fills in the panel's fields in the background. Until it finishes, the panel
		// draws only the loading text.
		LoadBitmapsStuff bgTask = new LoadBitmapsStuff(this);
		bgTask.execute();

		this.addContentView(menuPnl,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Runs from the panel's touch handler, which calls it only after loading has finished, so
	 * mSoundSystem is already set. Buttons are matched by identity, and the sound button is never
	 * passed here.
	 */
	public void onClick(ButtonMenu v) {
		if(sound){
			mSoundSystem.play(SoundSystemMenuSimple.BTN_PRESS);
		}
		if(v == menuPnl.newGame)	{
			startMapPackPicker();
		}
		else if(v == menuPnl.about)	{
			Intent in = new Intent(this,AboutMenu.class);
			startActivity(in);
		}
		else if(v == menuPnl.help)	{
			Intent in = new Intent(this,HelpMenu.class);
			startActivity(in);
		}
		else if(v == menuPnl.importMap)	{
			Intent in = new Intent(this,ImportView.class);
			startActivity(in);
		}
	}

	/**
	 * Protected, so a subclass can change where "New game" leads.
	 */
	protected void startMapPackPicker() {
		Intent in = new Intent(this,MapPackPicker.class);
		startActivity(in);
	}

	public void showMessage(CharSequence txt)	{
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Sound counts as off until the thread below reads the preference. Until then the off icon
		// is drawn and button presses are silent.
		sound = false;

		Thread prefThread = new Thread(new Runnable() {
			public void run() {
				SharedPreferences prefs = getSharedPreferences("optionPref", Context.MODE_PRIVATE);
				// Reads the same file and key that the loader and switchSound use. It defaults to
				// on when nothing has been stored yet.
				sound = prefs.getBoolean("sound", true);
			}
		});
		prefThread.start();
	}

	@Override
	protected void onDestroy() {
		// The draw thread is stopped in surfaceDestroyed, not here.
		super.onDestroy();
		// foThread is still null if the activity ends before the loader has reached the point
		// where it creates the thread; destroyed then stops the thread the loader starts later.
		destroyed = true;
		if (menuPnl.foThread != null) {
			menuPnl.foThread.setRunning(false);
		}
	}

	/**
	 * Asynchronous thread for loading the bitmaps.
	 * 
	 */
	private class LoadBitmapsStuff extends AsyncTask<Void, Void, Void>	{

		private Context context;

		public LoadBitmapsStuff(Context context)	{
			this.context = context;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The sound system, the preference and every bitmap are built off the UI thread. The
			// menu is usable only after all of them exist.
			mSoundSystem = new SoundSystemMenuSimple(context);

			SharedPreferences prefs = getSharedPreferences("optionPref", Context.MODE_PRIVATE);
			// Both this read and onResume's read write sound, and whichever runs last decides the
			// value. Both read the same stored value.
			sound = prefs.getBoolean("sound", true);

			fenixHeader = Typeface.createFromAsset(getAssets(),"fonts/FENIXHEA.TTF"); 

			menuPnl.mapPackPnt.setTypeface(fenixHeader);
			menuPnl.mapPackPnt.setARGB(255, 255, 255, 255);
			menuPnl.mapPackPnt.setTextSize(40);
			menuPnl.mapPackPnt.setAntiAlias(true);

			// The stroke paints match the fill paints in typeface and size. Drawing the stroke
			// first and the fill at the same spot leaves a 4-pixel-wide outline around the
			// letters.
			menuPnl.mapPackOutlinePnt.setTypeface(fenixHeader);
			menuPnl.mapPackOutlinePnt.setARGB(255, 0, 0, 0);
			menuPnl.mapPackOutlinePnt.setTextSize(40);
			menuPnl.mapPackOutlinePnt.setAntiAlias(true);
			menuPnl.mapPackOutlinePnt.setStyle(Paint.Style.STROKE);
			menuPnl.mapPackOutlinePnt.setStrokeWidth(4);

			menuPnl.MenuPnt.setTypeface(fenixHeader);
			menuPnl.MenuPnt.setARGB(255, 255, 0, 0);
			menuPnl.MenuPnt.setTextSize(80);
			menuPnl.MenuPnt.setAntiAlias(true);

			menuPnl.MenuOutlinePnt.setTypeface(fenixHeader);
			menuPnl.MenuOutlinePnt.setARGB(255, 255, 255, 255);
			menuPnl.MenuOutlinePnt.setTextSize(80);
			menuPnl.MenuOutlinePnt.setAntiAlias(true);
			menuPnl.MenuOutlinePnt.setStyle(Paint.Style.STROKE);
			menuPnl.MenuOutlinePnt.setStrokeWidth(4);

			menuPnl.bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.mappackbg); 
			menuPnl.button = BitmapFactory.decodeResource(context.getResources(), R.drawable.bigmenubutton); 
			menuPnl.soundOnBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtnsoundon); 
			menuPnl.soundOffBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtnsoundoff); 

			// mfoRotate treats picture index 0, the rocket, specially. The other entries are the
			// rocks.
			menuPnl.flyingObjBmp = new Bitmap[4];
			menuPnl.flyingObjBmp[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rocket1); 
			menuPnl.flyingObjBmp[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rock10); 
			menuPnl.flyingObjBmp[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rock11); 
			menuPnl.flyingObjBmp[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.rock12); 

			//Various menu details
			menuPnl.mfo = new MenuFlyingObject[randomRange(3,6)];
			menuPnl.mfo[0] = new MenuFlyingObject(randomRange(0,screenSize.x),randomRange(0,screenSize.y),
					0,randomRange(-4,4),randomRange(-4,4),screenSize,0);
			for (int i = 1; i < menuPnl.mfo.length; i++) {
				menuPnl.mfo[i] = new MenuFlyingObject(randomRange(0,screenSize.x),randomRange(0,screenSize.y),
						randomRange(1,3),randomRange(-5,5),randomRange(-5,5),screenSize,randomRange(-5,5));
			}
			// The update thread starts before the buttons exist. It touches mfo only after loading
			// clears, and it stops when the activity is destroyed.
			menuPnl.foThread = new FlyingObjectThread();
			menuPnl.foThread.setRunning(true);
			menuPnl.foThread.start();

			// Positions are fractions of the screen size, and onDraw draws each button bitmap
			// centred on its position. For example, on an 800x480 screen, "New game" sits at (600,
			// 120) and "About" at (320, 360).
			menuPnl.newGame = new ButtonMenu(new PointFloat(screenSize.x*3/4,screenSize.y/4),
					menuPnl.button.getHeight(),menuPnl.button.getWidth());

			menuPnl.about = new ButtonMenu(new PointFloat(screenSize.x*2/5,screenSize.y*3/4),
					menuPnl.button.getHeight(),menuPnl.button.getWidth());

			menuPnl.help = new ButtonMenu(new PointFloat(screenSize.x*4/5,screenSize.y*4/5),
					menuPnl.button.getHeight(),menuPnl.button.getWidth());

			menuPnl.importMap = new ButtonMenu(new PointFloat(screenSize.x*2/3,screenSize.y/2),
					menuPnl.button.getHeight(),menuPnl.button.getWidth());

			// The sound button's size comes from the "on" icon, and the "off" icon is drawn
			// centred on the same point.
			menuPnl.soundBtn = new ButtonMenu(new PointFloat(screenSize.x/8,screenSize.y*4/5),
					menuPnl.soundOnBmp.getHeight(),menuPnl.soundOnBmp.getWidth());

			// This must be the last step: clearing the flag enables touches, drawing and movement,
			// and all of those read the fields set above.
			loading = false;

			return null;
		}	
	}

	/**
	 * Full-screen drawing surface for the menu. Apart from the paints, matrix and draw thread, its
	 * fields stay null until the loader assigns them.
	 */
	private class MenuPnl extends SurfaceView implements SurfaceHolder.Callback	{

		private Bitmap bg;
		private Bitmap button;
		private Bitmap soundOnBmp;
		private Bitmap soundOffBmp;
		private DrawThread drawThread;
		private Paint mapPackPnt = new Paint();
		private Paint mapPackOutlinePnt = new Paint();
		private Paint MenuPnt = new Paint();
		private Paint MenuOutlinePnt = new Paint();
		/**
		 * FILTER_BITMAP_FLAG smooths the scaled background and the rotated objects. The shared
		 * matrix is reset for each bitmap and used only while drawing.
		 */
		private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Matrix matrix = new Matrix();
		private Bitmap[] flyingObjBmp;
		private MenuFlyingObject[] mfo;
		private ButtonMenu newGame;
		private ButtonMenu about;
		private ButtonMenu help;
		private ButtonMenu importMap;
		private ButtonMenu soundBtn;
		private FlyingObjectThread foThread;

		public MenuPnl(Context context) {
			super(context);
			// Registering the callback makes surface creation and destruction start and stop the
			// draw thread.
			getHolder().addCallback(this);
			drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);	        
		}  

		@Override
		public boolean onTouchEvent(MotionEvent e) {

			// While loading, touches are ignored but still consumed by returning true. Only the
			// first finger's down event is acted on, and when buttons overlap, the first one in
			// this order wins.
			if(!loading){

				final int action = e.getAction();		
				switch (action & MotionEvent.ACTION_MASK) {
				
				case MotionEvent.ACTION_DOWN: {
					final float x = e.getX();
					final float y = e.getY();
					
					if(newGame.clicked(x, y))
						onClick(newGame);
					else if(about.clicked(x, y))
						onClick(about);
					else if(help.clicked(x, y))
						onClick(help);
					else if(importMap.clicked(x, y))
						onClick(importMap);
					else if(soundBtn.clicked(x, y))
						switchSound();
				}

				}
			}
			return true;
		}

		/**
		 * Toggles based on the stored value rather than the field, then brings the field into line
		 * with it. commit writes synchronously, so the next read sees the new value.
		 */
		private void switchSound() {
			
			SharedPreferences prefs = getSharedPreferences("optionPref", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			//Check the old value
			if(prefs.getBoolean("sound", true))	{
				editor.putBoolean("sound",false);
				sound = false;
			}
			else	{
				editor.putBoolean("sound",true);		
				sound = true;
			}
			editor.commit();

			// The press sound plays only when sound has just been turned on.
			if(sound){
				mSoundSystem.play(SoundSystemMenuSimple.BTN_PRESS);
			}

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

		/**
		 * A finished thread cannot be started again, so after the surface returns, a fresh thread
		 * is made. Its running flag is set before it starts.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			if(drawThread.getState()==Thread.State.NEW){
				drawThread.start();   
			}
			else if(drawThread.getState()==Thread.State.TERMINATED){
				drawThread = new DrawThread(getHolder());
				drawThread.setRunning(true);
				drawThread.start();
			}
			
		}

		/**
		 * Clears the flag and then waits until the current frame ends, retrying on interrupt.
		 * After this returns, nothing draws to the surface that is going away.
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

		/**
		 * The draw thread calls this directly with a locked canvas. A RuntimeException, including
		 * one from a null canvas, ends only that frame's drawing.
		 */
		@Override
		public void onDraw(Canvas canvas) {
			try {
				canvas.drawColor(Color.BLACK);

				if(!loading)	{
					// The background is scaled to fill the screen width, keeping its aspect ratio.
					// For example, a 480-pixel-wide bitmap on an 800-pixel screen is scaled by
					// about 1.67 on both axes.
					bgScale();

					canvas.drawBitmap(bg, matrix, bitmapPaint);

					// Each mfoRotate call rewrites the shared matrix just before the bitmap it
					// sets up is drawn.
					mfoRotate(mfo[0]);
					canvas.drawBitmap(flyingObjBmp[mfo[0].getPicId()], matrix, bitmapPaint);
					for (int i = 1; i < mfo.length; i++) {
						mfoRotate(mfo[i]);
						canvas.drawBitmap(flyingObjBmp[mfo[i].getPicId()], matrix, bitmapPaint);
					}

					// Both title lines are centred on a quarter of the screen width, measured with
					// the outline paint.
					canvas.drawText("Jons Space", 
							screenSize.x/4 - (MenuOutlinePnt.measureText("Jons Space")/2),
							screenSize.y/8, 
							MenuOutlinePnt);
					canvas.drawText("Jons Space", 
							screenSize.x/4 - (MenuOutlinePnt.measureText("Jons Space")/2),
							screenSize.y/8, 
							MenuPnt);
					// The canvas turns 6 degrees about its origin for the second title line only.
					// rotate(6) undoes this, so the buttons are drawn upright.
					canvas.rotate(-6);
					canvas.drawText("Adventures", 
							screenSize.x/4 - (MenuOutlinePnt.measureText("Adventures")/2), 
							screenSize.y/3, 
							MenuOutlinePnt);
					canvas.drawText("Adventures", 
							screenSize.x/4 - (MenuOutlinePnt.measureText("Adventures")/2), 
							screenSize.y/3, 
							MenuPnt);
					canvas.rotate(6);

					canvas.drawBitmap(button, newGame.getPos().x-(button.getWidth()/2), 
							newGame.getPos().y-(button.getHeight()/2), null); 
					// The text baseline sits an eighth of the button height below the centre. For
					// example, with a 160-pixel button, the baseline is 20 pixels below the
					// button's centre.
					canvas.drawText("New game", 
							newGame.getPos().x-(mapPackOutlinePnt.measureText("New game")/2), 
							newGame.getPos().y+(button.getHeight()/8), 
							mapPackOutlinePnt);
					canvas.drawText("New game", 
							newGame.getPos().x-(mapPackOutlinePnt.measureText("New game")/2), 
							newGame.getPos().y+(button.getHeight()/8), 
							mapPackPnt);	

					canvas.drawBitmap(button, about.getPos().x-(button.getWidth()/2), 
							about.getPos().y-(button.getHeight()/2), null); 
					canvas.drawText("About", 
							about.getPos().x-(mapPackOutlinePnt.measureText("About")/2), 
							about.getPos().y+(button.getHeight()/8), 
							mapPackOutlinePnt);
					canvas.drawText("About", 
							about.getPos().x-(mapPackOutlinePnt.measureText("About")/2), 
							about.getPos().y+(button.getHeight()/8), 
							mapPackPnt);	

					canvas.drawBitmap(button, help.getPos().x-(button.getWidth()/2), 
							help.getPos().y-(button.getHeight()/2), null); 
					canvas.drawText("Help", 
							help.getPos().x-(mapPackOutlinePnt.measureText("Help")/2), 
							help.getPos().y+(button.getHeight()/8), 
							mapPackOutlinePnt);
					canvas.drawText("Help", 
							help.getPos().x-(mapPackOutlinePnt.measureText("Help")/2), 
							help.getPos().y+(button.getHeight()/8), 
							mapPackPnt);	

					canvas.drawBitmap(button, importMap.getPos().x-(button.getWidth()/2), 
							importMap.getPos().y-(button.getHeight()/2), null); 
					canvas.drawText("Import maps", 
							importMap.getPos().x-(mapPackOutlinePnt.measureText("Import maps")/2), 
							importMap.getPos().y+(button.getHeight()/8), 
							mapPackOutlinePnt);
					canvas.drawText("Import maps", 
							importMap.getPos().x-(mapPackOutlinePnt.measureText("Import maps")/2), 
							importMap.getPos().y+(button.getHeight()/8), 
							mapPackPnt);	

					// The icon follows the sound field on every frame, so a toggle shows on the
					// next frame.
					if(sound)	{
						canvas.drawBitmap(soundOnBmp, soundBtn.getPos().x-(soundOnBmp.getWidth()/2), 
								soundBtn.getPos().y-(soundOnBmp.getHeight()/2), null);

					}
					else{
						canvas.drawBitmap(soundOffBmp, soundBtn.getPos().x-(soundOffBmp.getWidth()/2), 
								soundBtn.getPos().y-(soundOffBmp.getHeight()/2), null);
					}


				}
				else	{
					canvas.drawText("Loading", 
							screenSize.x/2-(MenuOutlinePnt.measureText("Loading")/2), 
							screenSize.y/2, 
							MenuOutlinePnt);
					canvas.drawText("Loading", 
							screenSize.x/2-(MenuOutlinePnt.measureText("Loading")/2), 
							screenSize.y/2, 
							MenuPnt);
				}
			} catch (RuntimeException e) {
			}
		}

		private void bgScale()	{
			matrix.reset();
			// The cast makes this a float division. Without it, integer division would truncate
			// any fraction.
			float scaleValue = (float)screenSize.x/bg.getWidth();
			matrix.preScale(scaleValue, scaleValue, 0, 0);
		}

		private void mfoRotate(MenuFlyingObject fo)	{
			matrix.reset();
			// The translation puts the bitmap's centre at the object's position.
			matrix.setTranslate(fo.getPos().x-(flyingObjBmp[fo.getPicId()].getWidth()/2), 
					fo.getPos().y-(flyingObjBmp[fo.getPicId()].getHeight()/2));
			if(fo.getPicId() == 0)	{
				matrix.postRotate(fo.getDirection(), fo.getPos().x, fo.getPos().y);
				// The pre-scale shrinks the rocket around its own centre before it is moved, and
				// the rotation above turns it about its position, the placed bitmap's centre.
				matrix.preScale(0.5f, 0.5f,
						flyingObjBmp[fo.getPicId()].getWidth()/2,
						flyingObjBmp[fo.getPicId()].getHeight()/2);
			}
			else	{
				// For rocks, the pre-rotation turns the bitmap about its own centre before the
				// translation is applied, so each rock spins in place by its own rotation value.
				matrix.preRotate(fo.getRotation(), 
						flyingObjBmp[fo.getPicId()].getWidth()/2,
						flyingObjBmp[fo.getPicId()].getHeight()/2);
			}
		}

		@SuppressLint("WrongCall")
		private class DrawThread extends Thread {
			/**
			 * Volatile because the UI thread sets it and this thread reads it.
			 */
			private volatile boolean run = false;
			private SurfaceHolder surfaceHolder;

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
					c = null;
					try {
						// The holder lock is held while drawing so other users of the holder wait
						// for the frame.
						c = surfaceHolder.lockCanvas(null);
						synchronized (surfaceHolder) {
							onDraw(c);
						}
					} finally {
						// Posting sits in finally, so a locked canvas is always released, even if
						// drawing throws.
						if (c != null) {
							surfaceHolder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}  
	}

	/** 
	 * Thread to recalculate position of flying objects.
	 * Running at 60 times a second if possible.
	 */
	private class FlyingObjectThread extends Thread	{

		/**
		 * Volatile because the UI and loader threads set it while this thread reads it.
		 */
		private volatile boolean run = false;

		public void setRunning(boolean run) {
			this.run = run;
		}

		@Override
		public void run() {

			long lastModelBegin,sleepTime,modelUpdTime;
			// The destroyed check stops a thread that the loader started after onDestroy had
			// already run.
			while (run && !destroyed) {
				lastModelBegin = System.currentTimeMillis();
				try	{

					if(!loading)	{
						for (int i = 0; i < menuPnl.mfo.length; i++) {
							menuPnl.mfo[i].updatePosition();
						}
					}
					//Just to make sure the bitmaps are loaded..
				} catch (NullPointerException e) {}

				modelUpdTime = System.currentTimeMillis()-lastModelBegin;

				// Each tick takes 16 ms in total. For example, an update taking 3 ms sleeps for 13
				// ms, and one taking longer than 16 ms does not sleep. Positions change once per
				// tick, so movement speed follows the tick rate.
				sleepTime = (FRAME_TIME - modelUpdTime);
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	} 
}
