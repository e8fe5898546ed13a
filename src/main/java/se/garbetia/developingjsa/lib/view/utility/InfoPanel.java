package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;

import se.garbetia.developingjsa.lib.R;
import se.garbetia.developingjsa.lib.model.ScoreSystem;

/**
 * A transparent view which draws different info panels for user feedback.
 * 
 */

public class InfoPanel extends View {
	private Context context;
	private Bitmap optionBtnBmp;
	private Bitmap optionBtnClickedBmp;
	private Bitmap optionMenuBmp;
	private Bitmap optionSoundOnBmp;
	private Bitmap optionSoundOffBmp;
	private Bitmap victoryScreenBmp;
	private Bitmap rankMehBmp;
	private Bitmap rankOkBmp;
	private Bitmap rankGoodBmp;
	private Bitmap rankGreatBmp;
	private Bitmap loadingScreenBmp;
	private Bitmap loadProgressBmp;
	private Bitmap tutorial;
	private String mapName;
	private Typeface fenixHeader;
	private Point screenSize;
	private ButtonSizePos btnSizePos;
	private Matrix optBtnMatrix = new Matrix();
	private Matrix matrix = new Matrix();
	private int optionRotate = 0;
	private float optionsYpos;
	private ScoreSystem score = new ScoreSystem();
	private boolean tutorialSet = false;
	private long startTime;

	private Paint scoreSmlPnt = new Paint();
	private Paint scoreSmlOutlinePnt = new Paint();
	private Paint scorePnt = new Paint();
	private Paint scoreOutlinePnt = new Paint();
	private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private MdlPanel mdlPnl;
	/**
	 * Retrieves different bitmaps for the options button, option menu, victory screen and loading screen etc.
	 * These bitmaps can be recycled and null-ed by onPause().
	 * 
	 * @param context needed in order to read shared preferences and to retrieve bitmaps with BitmapFactory
	 * @param btnSizePos the current button interface object, see 'ButtonSizePos' for further information
	 * @param screenSize size of the device's screen
	 * @param mdlPnl GameView's GLSurfaceView, see 'MdlPanel' for further information
	 * @param mapName the current map name, used to retrieve best score
	 * 
	 * After the bitmaps have been retrieved they are measured and set where necessary.
	 * Creates and sets paint objects.
	 * Saves the current time as the startTime for later use.
	 */
	public InfoPanel(Context context, ButtonSizePos btnSizePos, Point screenSize, MdlPanel mdlPnl, String mapName) {
		super(context);
		this.btnSizePos = btnSizePos;
		this.screenSize = screenSize;
		this.context = context;
		this.mdlPnl = mdlPnl;
		this.mapName = mapName;

		// One typeface is shared by all four score paints below.
		fenixHeader = Typeface.createFromAsset(context.getAssets(), "fonts/FENIXHEA.TTF");

		// Get bitmaps
		optionBtnBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtn);
		optionBtnClickedBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtnclicked);
		optionMenuBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionmenu);
		optionSoundOnBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtnsoundon);
		optionSoundOffBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.optionbtnsoundoff);
		victoryScreenBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.victoryscreen);
		rankMehBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankmeh);
		rankOkBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankok);
		rankGoodBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankgood);
		rankGreatBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.rankgreat);
		loadingScreenBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.loadingscreen);
		loadProgressBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.loadprogress);

		// Set positions
		btnSizePos.setVicScreenButtons(victoryScreenBmp.getWidth(), victoryScreenBmp.getHeight());
		// Button positions are derived from the decoded bitmap sizes, so these calls must come
		// after decoding.
		btnSizePos.setOptionBtn(optionBtnBmp.getWidth(), optionBtnBmp.getHeight());
		btnSizePos.setOptionScreenButtons(optionMenuBmp.getWidth(), optionMenuBmp.getHeight());

		// setPaint
		final int FONT_SCORE_SML = 40;
		scoreSmlPnt.setTypeface(fenixHeader);
		// The fill paints use this blue. The white stroke paints of the same size are drawn first,
		// so the blue sits on a white outline.
		scoreSmlPnt.setARGB(255, 25, 195, 255);
		scoreSmlPnt.setTextSize(FONT_SCORE_SML);
		scoreSmlPnt.setAntiAlias(true);

		scoreSmlOutlinePnt.setTypeface(fenixHeader);
		scoreSmlOutlinePnt.setARGB(255, 255, 255, 255);
		scoreSmlOutlinePnt.setTextSize(FONT_SCORE_SML);
		scoreSmlOutlinePnt.setAntiAlias(true);
		scoreSmlOutlinePnt.setStyle(Paint.Style.STROKE);
		scoreSmlOutlinePnt.setStrokeWidth(2);

		final int FONT_SCORE = 72;
		scorePnt.setTypeface(fenixHeader);
		scorePnt.setARGB(255, 25, 195, 255);
		scorePnt.setTextSize(FONT_SCORE);
		scorePnt.setAntiAlias(true);

		scoreOutlinePnt.setTypeface(fenixHeader);
		scoreOutlinePnt.setARGB(255, 255, 255, 255);
		scoreOutlinePnt.setTextSize(FONT_SCORE);
		scoreOutlinePnt.setAntiAlias(true);
		scoreOutlinePnt.setStyle(Paint.Style.STROKE);
		scoreOutlinePnt.setStrokeWidth(2);

		// Start with the option menu hidden above the screen
		optionsYpos = optionMenuBmp.getHeight() * (-1);

		// Needs optionBtnBmp and btnSizePos to be set. It builds the button matrix before the
		// first onDraw.
		rotateOptionBtn();
		// Get the current time
		startTime = System.currentTimeMillis();
	}

	/**
	 * Re-decodes the bitmaps that onPause recycled and nulled. Until this runs, drawing
	 * dereferences null bitmaps, and onDraw's catch drops the frame.
	 */
	public void onResume() {
		// Get bitmaps
		optionBtnBmp = BitmapFactory.decodeResource(getResources(), R.drawable.optionbtn);
		optionBtnClickedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.optionbtnclicked);
		optionMenuBmp = BitmapFactory.decodeResource(getResources(), R.drawable.optionmenu);
		optionSoundOnBmp = BitmapFactory.decodeResource(getResources(), R.drawable.optionbtnsoundon);
		optionSoundOffBmp = BitmapFactory.decodeResource(getResources(), R.drawable.optionbtnsoundoff);
		victoryScreenBmp = BitmapFactory.decodeResource(getResources(), R.drawable.victoryscreen);
		rankMehBmp = BitmapFactory.decodeResource(getResources(), R.drawable.rankmeh);
		rankOkBmp = BitmapFactory.decodeResource(getResources(), R.drawable.rankok);
		rankGoodBmp = BitmapFactory.decodeResource(getResources(), R.drawable.rankgood);
		rankGreatBmp = BitmapFactory.decodeResource(getResources(), R.drawable.rankgreat);
		loadingScreenBmp = BitmapFactory.decodeResource(getResources(), R.drawable.loadingscreen);
		loadProgressBmp = BitmapFactory.decodeResource(getResources(), R.drawable.loadprogress);
	}
	/**
	 * Onpause for the bitmaps.
	 * The bitmaps are recycled and then set to null.
	 * The tutorial card is also released so that it is decoded again when needed.
	 */
	public void onPause() {
		// Recycle and null bitmaps
		optionBtnBmp.recycle();
		optionBtnClickedBmp.recycle();
		optionMenuBmp.recycle();
		optionSoundOnBmp.recycle();
		optionSoundOffBmp.recycle();
		victoryScreenBmp.recycle();
		rankMehBmp.recycle();
		rankOkBmp.recycle();
		rankGoodBmp.recycle();
		rankGreatBmp.recycle();
		loadingScreenBmp.recycle();
		loadProgressBmp.recycle();
		// tutorial is null if no card was decoded yet or drawTutorial got an unknown value.
		if (tutorial != null) {
			tutorial.recycle();
		}

		optionBtnBmp = null;
		optionBtnClickedBmp = null;
		optionMenuBmp = null;
		optionSoundOnBmp = null;
		optionSoundOffBmp = null;
		victoryScreenBmp = null;
		rankMehBmp = null;
		rankOkBmp = null;
		rankGoodBmp = null;
		rankGreatBmp = null;
		loadingScreenBmp = null;
		loadProgressBmp = null;
		tutorial = null;
		// Clearing the flag makes the next onDraw decode the card again.
		tutorialSet = false;
	}

	/**
	 * Replaces the default empty ScoreSystem, whose finalScore and rank the victory screen draws.
	 */
	public void setScoreSystem(ScoreSystem score) {
		this.score = score;
	}

	/**
	 * This is where all the drawing is completed.
	 * First we clear the canvas.
	 *  
	 * Check booleans in if statements to determine which screen to show (In layer order so that later screens are drawn on top)
	 * Draw options menu button.
	 * If option menu button is clicked the clicked button and the options menu are drawn.
	 * 
	 * The tutorial card is shown while its boolean is set and during the first 3 seconds.
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Any RuntimeException while drawing, such as a null bitmap between onPause and onResume,
		// skips the rest of this frame silently.
		try {
			canvas.drawARGB(0, 0, 0, 0);	// Blank screen
			// The showing flags are cleared every frame and set again only by the sections
			// actually drawn, so gState reflects this frame alone.
			mdlPnl.mRenderer.gState.showingLoading = false;
			mdlPnl.mRenderer.gState.showingOptions = false;
			mdlPnl.mRenderer.gState.showingVictory = false;
			mdlPnl.mRenderer.gState.showingTutorial = false;

			/**
			 * OPTION MENU BTN
			 * Draw normal optBtn if optionscreen isn't shown (is above screen visually)
			 */
			if (mdlPnl.mRenderer.gState.optionScreen || optionsYpos > (optionMenuBmp.getHeight() * (-1))) {
				mdlPnl.mRenderer.gState.showingOptions = true;

				/**
				 * If clicked and isn't fully displayed, slide the menu down based on the time since the button press, set limit to 0
				 * Else the menu slides back up with a higher speed.
				 */
				if (mdlPnl.mRenderer.gState.optionScreen && optionsYpos < 0) {
					// Slides down 2 px per ms since the press. For a 600 px menu, 150 ms later y =
					// -600 + 300 = -300. It reaches 0 after 300 ms and is clamped there.
					optionsYpos = (optionMenuBmp.getHeight() * (-1)) + (((System.currentTimeMillis() - btnSizePos.optionBtnPressed) * 2));
					if (optionsYpos > 0) {
						optionsYpos = 0;
					}
				} else if (!mdlPnl.mRenderer.gState.optionScreen && optionsYpos > (optionMenuBmp.getHeight() * (-1))) {
					// Slides up 3 px per ms starting from 0, with no lower clamp. Once y drops to
					// -height or below, the outer condition fails and the plain button is drawn.
					optionsYpos = 0 - ((System.currentTimeMillis() - btnSizePos.optionBtnPressed) * 3);
				}
				// The button advances one degree only on frames that take this branch. Otherwise
				// the matrix is left unchanged.
				this.rotateOptionBtn();
				canvas.drawBitmap(optionBtnClickedBmp, optBtnMatrix, bitmapPaint);
				canvas.drawBitmap(optionMenuBmp, screenSize.x / 2 - optionMenuBmp.getWidth() / 2, optionsYpos, bitmapPaint);

				// Read shared preference stored boolean which decides which sound button to display.
				SharedPreferences settings = context.getSharedPreferences("optionPref", Context.MODE_PRIVATE);
				boolean soundOn = settings.getBoolean("sound", true);
				if (soundOn) {
					// Adding optionsYpos makes the sound button slide together with the menu.
					canvas.drawBitmap(optionSoundOnBmp, btnSizePos.optSoundBtnPos.x, btnSizePos.optSoundBtnPos.y + optionsYpos, null);
				} else {
					canvas.drawBitmap(optionSoundOffBmp, btnSizePos.optSoundBtnPos.x, btnSizePos.optSoundBtnPos.y + optionsYpos, null);
				}
			} else {
				canvas.drawBitmap(optionBtnBmp, optBtnMatrix, bitmapPaint);
			}

			/**
			 * VICTORY SCREEN
			 * Draw victory screen
			 * Draw outline text under and then colored text on top.
			 */
			if (mdlPnl.mRenderer.gState.victoryScreen) {
				mdlPnl.mRenderer.gState.showingVictory = true;
				canvas.drawBitmap(victoryScreenBmp, screenSize.x / 2 - victoryScreenBmp.getWidth() / 2, screenSize.y / 2 - victoryScreenBmp.getHeight() / 2, bitmapPaint);
				String finalScore = "Score: " + String.valueOf(this.score.finalScore);
				// The outline is drawn before the fill. The x position puts the text's start 3/4
				// of its width left of centre, e.g. 200 px of text starts at centre - 150.
				canvas.drawText(finalScore, screenSize.x / 2 - scorePnt.measureText(finalScore) * 3 / 4, screenSize.y / 2 - victoryScreenBmp.getHeight() * 2 / 20, scoreOutlinePnt);
				canvas.drawText(finalScore, screenSize.x / 2 - scorePnt.measureText(finalScore) * 3 / 4, screenSize.y / 2 - victoryScreenBmp.getHeight() * 2 / 20, scorePnt);

				// The thresholds are passed in the order great, good, ok. Ranks are matched by
				// exact string, and any other result draws no rank image.
				String rank = score.getRank(mdlPnl.mRenderer.vp.map.getGreatScore(), mdlPnl.mRenderer.vp.map.getGoodScore(), mdlPnl.mRenderer.vp.map.getOkScore());
				if (rank.compareTo("Undone") == 0) {
					// All four rank images are placed using rankOkBmp's size, so they only line up
					// if they share its dimensions.
					canvas.drawBitmap(rankMehBmp, screenSize.x / 2 - rankOkBmp.getWidth() / 2, screenSize.y / 2 - rankOkBmp.getHeight() * 2 / 4, bitmapPaint);
				} else if (rank.compareTo("Ok!") == 0) {
					canvas.drawBitmap(rankOkBmp, screenSize.x / 2 - rankOkBmp.getWidth() / 2, screenSize.y / 2 - rankOkBmp.getHeight() * 2 / 4, bitmapPaint);
				} else if (rank.compareTo("Good!") == 0) {
					canvas.drawBitmap(rankGoodBmp, screenSize.x / 2 - rankOkBmp.getWidth() / 2, screenSize.y / 2 - rankOkBmp.getHeight() * 2 / 4, bitmapPaint);
				} else if (rank.compareTo("Great!") == 0) {
					canvas.drawBitmap(rankGreatBmp, screenSize.x / 2 - rankOkBmp.getWidth() / 2, screenSize.y / 2 - rankOkBmp.getHeight() * 2 / 4,
							bitmapPaint);
				}

				SharedPreferences settings = context.getSharedPreferences("optionPref", Context.MODE_PRIVATE);
				// The best-score key is the difficulty string followed by the map name, e.g. "m" +
				// mapName. Missing values default to "m" and 0.
				String difficulty = settings.getString("Difficulty", "m");
				settings = context.getSharedPreferences("highScorePref", Context.MODE_PRIVATE);
				String finalHighScore = "Best: " + String.valueOf(settings.getInt(difficulty + mapName, 0));
				canvas.drawText(finalHighScore, screenSize.x / 2 + victoryScreenBmp.getWidth() * 2 / 5 - scoreSmlPnt.measureText(finalHighScore),
						screenSize.y / 2 - victoryScreenBmp.getHeight() * 7 / 20, scoreSmlOutlinePnt);
				canvas.drawText(finalHighScore, screenSize.x / 2 + victoryScreenBmp.getWidth() * 2 / 5 - scoreSmlPnt.measureText(finalHighScore),
						screenSize.y / 2 - victoryScreenBmp.getHeight() * 7 / 20, scoreSmlPnt);
			}

			/**
			 * LOADING SCREEN
			 * Draw background loading screen
			 * Draw the loadingbar as a rectangle and let it grow based on the current loading in relation to the maxvalue of loading.
			 * 
			 * Last draw the animated progress marker.
			 */
			if (mdlPnl.mRenderer.gState.loading) {
				mdlPnl.mRenderer.gState.showingLoading = true;
				canvas.drawBitmap(loadingScreenBmp, screenSize.x / 2 - loadingScreenBmp.getWidth() / 2, screenSize.y / 2 - loadingScreenBmp.getHeight() / 2,
						bitmapPaint);
				try {
					// The bar starts 35/90 of the screen width left of centre, and its full length
					// is 35/45 of the width times the loaded fraction. For a 900 px image: left
					// edge at centre - 350, 700 px when complete, 350 px at half.
					canvas.drawRect(screenSize.x / 2 - loadingScreenBmp.getWidth() * 35 / 90, screenSize.y / 2 + loadingScreenBmp.getHeight() * 3 / 10,
							screenSize.x / 2 - loadingScreenBmp.getWidth() * 35 / 90 + loadingScreenBmp.getWidth() * 35 / 45.0f
									* ((float) mdlPnl.mRenderer.gState.cLoading / mdlPnl.mRenderer.gState.maxLoad), screenSize.y / 2 + loadingScreenBmp.getHeight()
									* 4 / 10, scoreSmlPnt);
				} catch (ArithmeticException e) {
				}
				// Centres the marker on the bar's current right end and raises it a fifth of its
				// height above the bar's top.
				canvas.drawBitmap(loadProgressBmp, screenSize.x / 2 - loadingScreenBmp.getWidth() * 35 / 90 + loadingScreenBmp.getWidth() * 35 / 45
						* ((float) mdlPnl.mRenderer.gState.cLoading / mdlPnl.mRenderer.gState.maxLoad) - loadProgressBmp.getWidth() / 2, screenSize.y / 2
						+ loadingScreenBmp.getHeight() * 3 / 10 - loadProgressBmp.getHeight() / 5, bitmapPaint);
			}

			/**
			 * TUTORIAL CARD
			 * 
			 * Same as any info screen, if boolean is true process with drawing. 
			 * The first pass decodes the bitmap of the current tutorial card, later passes draw it.
			 */
			if (mdlPnl.mRenderer.gState.tutScreen || (System.currentTimeMillis() - startTime) < 3000) {
				mdlPnl.mRenderer.gState.showingTutorial = true;
				// The decoding frame draws nothing, so the card first appears on the next frame.
				// An unknown tutorialVal leaves tutorial null, but showingTutorial stays true.
				if (!tutorialSet) {
					tutorial = InfoDrawer.drawTutorial(mdlPnl.mRenderer.gState.tutorialVal, getContext());
					tutorialSet = true;
				} else if (tutorial != null) {
					scaleTutorial();
					canvas.drawBitmap(tutorial, matrix, bitmapPaint);
				}
			}
		} catch (RuntimeException e) {
		}
	}

	/**
	 * The angle steps one degree per call and wraps from 361 back to 0.
	 */
	private void rotateOptionBtn() {
		optionRotate++;
		if (optionRotate > 360) {
			optionRotate = 0;
		}
		// Reset matrix, then set translate and finally rotation
		optBtnMatrix.reset();
		// Translates so the bitmap's centre lands on optionBtnPos, then rotates about that same
		// point.
		optBtnMatrix.setTranslate(btnSizePos.optionBtnPos.x - optionBtnBmp.getWidth() / 2, btnSizePos.optionBtnPos.y - optionBtnBmp.getHeight() / 2);
		optBtnMatrix.postRotate(optionRotate, btnSizePos.optionBtnPos.x, btnSizePos.optionBtnPos.y);
	}

	private void scaleTutorial() {
		// Reset matrix, then set translate and finally scale
		float scaleValue = screenSize.x * 0.8f / tutorial.getWidth();
		matrix.reset();
		matrix.setTranslate(screenSize.x / 2 - (tutorial.getWidth() * scaleValue) / 2, screenSize.y / 2 - (tutorial.getHeight() * scaleValue) / 2);
		// preScale applies the scale before the translation, so the offset computed from the
		// scaled size centres the card.
		matrix.preScale(scaleValue, scaleValue);
	}
}
