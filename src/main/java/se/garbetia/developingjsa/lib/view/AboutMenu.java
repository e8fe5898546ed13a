package se.garbetia.developingjsa.lib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/*
 * This menu gets called when you press the about button in the menu.
 * It displays some information about Jons Space Adventures
 */

public class AboutMenu extends Activity {
	
	private AboutPnl aboutPnl;
	private Point screenSize;
	private Typeface fenixHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before addContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		/*	
		 *  Get screen dimensions
		 */
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		// Screen size is read once here and drives the text size and every text position.
		screenSize = new Point();
	    screenSize.x = display.getWidth();
	    screenSize.y = display.getHeight();
	    
	    fenixHeader = Typeface.createFromAsset(getAssets(),"fonts/FENIXHEA.TTF");
	    
	    /*
	     * Set the content to a view that is just the drawing on a screensized canvas
	     */
	    
	    aboutPnl = new AboutPnl(this);
	    addContentView(aboutPnl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	private class AboutPnl extends SurfaceView implements SurfaceHolder.Callback {
		private DrawThread drawThread;
		private Paint MenuPnt = new Paint();
		private Paint MenuOutlinePnt = new Paint();

		public AboutPnl(Context context) {
			super(context);
			getHolder().addCallback(this);
			
			/*
			 * Create the paint
			 */
			
			int FONT_MENU = screenSize.y / 10;
	
			// Text height is a tenth of the screen height, so an 800 px tall screen gives 80 px
			// text.
			MenuPnt.setTypeface(fenixHeader);
			MenuPnt.setARGB(255, 25, 195, 255);
			MenuPnt.setTextSize(FONT_MENU);
			MenuPnt.setAntiAlias(true);
	    	
			// The same font and size as MenuPnt, stroked 3 px wide, so that drawn underneath it
			// gives a white border.
			MenuOutlinePnt.setTypeface(fenixHeader);
	    	MenuOutlinePnt.setARGB(255,255,255,255);
	    	MenuOutlinePnt.setTextSize(FONT_MENU);
	    	MenuOutlinePnt.setAntiAlias(true);
	    	MenuOutlinePnt.setStyle(Paint.Style.STROKE);
	    	MenuOutlinePnt.setStrokeWidth(3);
	    	
	    	// The thread is only started in surfaceCreated, once a surface exists.
	    	drawThread = new DrawThread(getHolder());
			drawThread.setRunning(true);
	    	
		}

		/*
		 * Standard surfaceview stuff
		 * These methods get called when the surface is created, changed or destroyed.
		 * Changes of the surface need no handling, so surfaceChanged
		 * has an empty body
		 */
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			/*
			 * This is empty
			 */
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A Thread can be started only once. After surfaceDestroyed it is terminated, so a
			// fresh one is built.
			if (drawThread.getState()==Thread.State.NEW) {
				drawThread.start();
			} else if (drawThread.getState()==Thread.State.TERMINATED) {
				drawThread = new DrawThread(getHolder());
				drawThread.setRunning(true);
				drawThread.start();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			// Clear the flag first so the loop ends, then wait until the thread stops touching the
			// surface. An interrupt just retries the join.
			drawThread.setRunning(false);
			while (retry) {
				try {
					drawThread.join();
					retry = false;
				} catch (InterruptedException e) {
					// too bad :(
				}
			}
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			// Exceptions are swallowed and the frame is skipped, for example when lockCanvas
			// returned null.
			try {
				 /*
		    	 *  Draw the information
		    	 */
				
				canvas.drawColor(Color.BLACK);
				
				// Each line is drawn twice, outline first and then fill on top. x is 1/50 of the
				// width, and the baselines sit at 1, 2, 4, 6 and 7 tenths of the height.
				canvas.drawText("Jons Space Adventures",screenSize.x/50,screenSize.y/10,MenuOutlinePnt);
				canvas.drawText("Jons Space Adventures",screenSize.x/50,screenSize.y/10,MenuPnt);
				canvas.drawText("created by Example Studio",screenSize.x/50,screenSize.y*2/10,MenuOutlinePnt);
				canvas.drawText("created by Example Studio",screenSize.x/50,screenSize.y*2/10,MenuPnt);
				canvas.drawText("contact: contact@studio.example",screenSize.x/50,screenSize.y*4/10,MenuOutlinePnt);
				canvas.drawText("contact: contact@studio.example",screenSize.x/50,screenSize.y*4/10,MenuPnt);
				canvas.drawText("for more information surf to",screenSize.x/50,screenSize.y*6/10,MenuOutlinePnt);
				canvas.drawText("for more information surf to",screenSize.x/50,screenSize.y*6/10,MenuPnt);
				canvas.drawText("www.studio.example",screenSize.x/50,screenSize.y*7/10,MenuOutlinePnt);
				canvas.drawText("www.studio.example",screenSize.x/50,screenSize.y*7/10,MenuPnt);
	    	
			} catch (Exception e) {
				// too bad :(
				// we will have to wait until next time
			}
		}
		
		/**
		 * onDraw is called directly from the thread, which this suppression permits.
		 */
		@SuppressLint("WrongCall")
		private class DrawThread extends Thread {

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
						c = surfaceHolder.lockCanvas(null);
						synchronized (surfaceHolder) {
								onDraw(c);
						}
					} finally {
						// do this in a finally so that if an exception is
						// thrown
						// during the above, we don't leave the Surface in an
						// inconsistent state
						if (c != null) {
							// The canvas is posted only if the lock succeeded.
							surfaceHolder.unlockCanvasAndPost(c);
						}
					}
				}
			}
		}
	}
}
