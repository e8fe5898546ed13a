/*
 * Runs one game session as a full-screen activity: it loads the map named in the launching intent,
 * builds a GameController from it, and stacks an OpenGL model panel and an info panel in the same
 * layout. It registers itself as the controller's observer, so the map, game state, score system
 * and aim paths the model produces are forwarded to the renderer and the info panel. A daemon
 * thread advances the model at a fixed frame time, twice as fast when the game state asks for
 * double speed. Pausing stops that thread and releases sound; resuming recreates both.
 */
package se.garbetia.developingjsa.lib.view;

import android.app.Activity;
import android.graphics.Point;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.controller.GameController;
import se.garbetia.developingjsa.lib.filehandling.MapLoaderSaver;
import se.garbetia.developingjsa.lib.model.GameStates;
import se.garbetia.developingjsa.lib.model.Map;
import se.garbetia.developingjsa.lib.model.MapInfo;
import se.garbetia.developingjsa.lib.model.Observer;
import se.garbetia.developingjsa.lib.model.PointFloat;
import se.garbetia.developingjsa.lib.model.ScoreSystem;
import se.garbetia.developingjsa.lib.view.utility.ButtonSizePos;
import se.garbetia.developingjsa.lib.view.utility.InfoPanel;
import se.garbetia.developingjsa.lib.view.utility.MatrixTrackingGL;
import se.garbetia.developingjsa.lib.view.utility.MdlPanel;

public class GameView extends Activity implements Observer {
	/**
	 * FRAME_TIME uses integer division: 1000/60 gives 16 ms per model step, not 16.67.
	 */
	private final int MAX_MPS = 60;
	private final int FRAME_TIME = 1000/MAX_MPS;
	private LoopModel modelThread;
	private MdlPanel mdlPnl;
	private InfoPanel infoPnl;
	protected ButtonSizePos btnSizePos;
	private GameController contr;
	private String mapName;
	/**
	 * Any message this handler receives only redraws the info panel. The handler is created during
	 * activity construction, so invalidate runs on the UI thread even when the message is sent
	 * from the model panel's side.
	 */
	private Handler updInfoPnlHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			infoPnl.invalidate();
			super.handleMessage(msg);
		}
	};
	private Point screenSize;
	
	/**
	 * Creates this views and sets reference to it's sub-views and main model
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.setContentView(R.layout.gameview);
		
		RelativeLayout gameLayout = (RelativeLayout) findViewById(R.id.gameview_gameLayout);
		
		// The launching intent must carry a "mapName" extra; it picks the map file and is also
		// passed to the info panel.
		mapName = getIntent().getExtras().getString("mapName");
		
		//Gets the size of the screen
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		screenSize.x=display.getWidth();
		screenSize.y=display.getHeight();
		
		btnSizePos = new ButtonSizePos(screenSize);
		
		MapInfo mapInfo = MapLoaderSaver.loadMap(mapName, this);
		contr = new GameController(this, screenSize, mapInfo);
		
		mdlPnl = new MdlPanel(this,contr, screenSize, updInfoPnlHandler, btnSizePos);
		// Every GL object the model panel receives is wrapped in MatrixTrackingGL, which the
		// rendering code can use to read back the current matrices.
		mdlPnl.setGLWrapper(new GLSurfaceView.GLWrapper() {

			@Override
			public GL wrap(GL gl) {
				return new MatrixTrackingGL(gl);
			}
		});
		gameLayout.addView(mdlPnl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// Added after the model panel, so it is drawn on top of the GL view at the same full size.
		infoPnl = new InfoPanel(this,btnSizePos,screenSize,mdlPnl, mapName);
		gameLayout.addView(infoPnl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		contr.addButtonSizePos(btnSizePos);
		
		// The controller can call back into this activity only after registration; the loop thread
		// is started after it.
		contr.addObserver(this);
		modelThread = new LoopModel();
		modelThread.setRunning(true);
		modelThread.setDaemon(true);
		modelThread.start();
	}

	/**
	 * Initializes sound system when game is resumed. 
	 */
	@Override
    protected void onResume(){
    	super.onResume();
    	
    	// The context is restored here because onPause sets it to null; the sound system needs it
    	// again.
    	contr.context=this;
    	contr.createSoundSystem();
    	
    	mdlPnl.onResume();
    	infoPnl.onResume();
    	
    	// A thread still running continues; one that ended in onPause is TERMINATED and cannot be
    	// restarted, so a new one is made.
    	if(modelThread.getState()==Thread.State.NEW){
	    	modelThread.start();
    	}
    	else if(modelThread.getState()==Thread.State.TERMINATED){
    		modelThread = new LoopModel();
    		modelThread.setDaemon(true);
    		modelThread.setRunning(true);
    		modelThread.start();
    	}
    }
    
	/**
	 * Stops the modelThread and releases the sound system when the game is paused
	 */
    @Override
	protected void onPause(){
		super.onPause();
		mdlPnl.onPause();
		infoPnl.onPause();
		
		// Lets the model loop end after its current pass and waits for it, so onResume starts a new
		// one and no update runs on the released sound system.
		modelThread.run=false;
		try{
			modelThread.join();
		}
		catch(InterruptedException e){}
		contr.context = null;
		contr.releaseSoundSystem();
    }
    
    /**
     * Sends a map to the mdlPnl(RenderPanel)
     */
	@Override
	public void sendMap(Map map) {
		// The observer methods below only hand objects to the renderer; the loop thread reads
		// gState from that same renderer on each pass.
		mdlPnl.mRenderer.addMap(map);
	}
	
	/**
	 * Sends a gState system to the mdlPnl(RenderPanel)
	 */
	@Override
	public void sendGStateSystem(GameStates gState) {
		mdlPnl.mRenderer.gState = gState;
	}
	
	/**
	 * Sends a scoreSystem to the mdlPnl(RenderPanel)
	 */
	@Override
	public void sendScoreSystem(ScoreSystem score) {
		mdlPnl.mRenderer.setScoreSystem(score);
		infoPnl.setScoreSystem(score);
	}
	
	/**
	 * Finishes this activity, i.e. returns to the previous one.
	 */
	@Override
	public void closeIntent() {
		finish();
	}
	
	/**
	 * Sends an AimPath to the mdlPnl(RenderPanel)
	 */
	@Override
	public void sendAimPath(ArrayList<PointFloat> aim) {
		mdlPnl.mRenderer.addAimPath(aim);
	}
    
    private class LoopModel extends Thread{
    	/**
    	 * Volatile so that onPause's write from the UI thread is seen by the loop's while check.
    	 */
    	private volatile boolean run = false;
    	private int frameTime;
    	
    	public LoopModel() {
    		frameTime = FRAME_TIME;
    	}
    	
		public void setRunning(boolean bool) {
			run = bool;
		}

		@Override
		public void run() {
			long lastModelBegin, modelUpdTime;
			
			while(run){
				// Checked on every pass, so toggling double speed takes effect within one frame:
				// 16 ms normally, 16/2 = 8 ms at double speed.
				if(mdlPnl.mRenderer.gState.x2Speed){
					frameTime = FRAME_TIME/2;
				}
				else{
					frameTime = FRAME_TIME;
				}
				
				lastModelBegin = System.currentTimeMillis();
				try{
					// A NullPointerException thrown by an update is swallowed, so that pass is
					// skipped and the loop keeps running.
					contr.updModel();
				}
				catch(NullPointerException e){
				}
				modelUpdTime = System.currentTimeMillis() - lastModelBegin;
				
				// Sleeps for the rest of the frame, e.g. a 5 ms update in a 16 ms frame sleeps 11
				// ms; an update longer than the frame gets no sleep, and the next one starts at
				// once.
				int sleepTime = (int) (frameTime - modelUpdTime);
				if(sleepTime > 0){
					try{
						sleep(sleepTime);
					}
					catch(InterruptedException e){}
				}
			}
		}
	}
}
