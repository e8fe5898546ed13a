package se.garbetia.developingjsa.lib.view.utility;

import android.content.Context;
import android.graphics.Point;

import se.garbetia.developingjsa.lib.model.PointFloat;

/**
 * Holds screen-relative button positions and hit tests. Rectangular buttons are stored by their
 * top-left corner with a shared size; round ones by centre and radius.
 */
public class ButtonSizePos {

	// Menu Buttons
	public PointFloat vicRetryBtnPos;
	public PointFloat vicNextBtnPos;
	public PointFloat vicBtnSize;
	public PointFloat optionBtnPos;
	public int optionBtnRadie;
	public PointFloat optRestartBtnPos;
	public PointFloat optResumeBtnPos;
	public PointFloat optSoundBtnPos;
	public PointFloat optLvlBtnPos;
	public PointFloat optBtnSize;
	
	public Point screenSize;

	public long optionBtnPressed;
	
	public PointFloat x2Speed;
	public int x2SpeedRadie;
	public boolean x2SpeedMode;
	
	public ButtonSizePos(Point size){
		// Keeps the caller's Point, so setAdsHeight changes it for the caller too.
		screenSize = size;

		// Menu Buttons
		vicRetryBtnPos = new PointFloat();
		vicNextBtnPos = new PointFloat();
		vicBtnSize = new PointFloat();
		optionBtnPos = new PointFloat();
		optRestartBtnPos = new PointFloat();
		optResumeBtnPos = new PointFloat();
		optSoundBtnPos = new PointFloat();
		optLvlBtnPos = new PointFloat();
		optBtnSize = new PointFloat();

		x2Speed = new PointFloat();
		x2SpeedMode = false;
	}

	/*
	 * Used to set the victory screen buttons in relation to screen size.
	 */
	public void setVicScreenButtons(float buttonWidth, float buttonHeight){
		// Retry button.
		vicRetryBtnPos.x = screenSize.x/2 - 35 * buttonWidth / 90;
		vicRetryBtnPos.y = screenSize.y/2 + buttonHeight / 10;
		// Next button.
		vicNextBtnPos.x = screenSize.x/2 + 17 * buttonWidth / 90;
		vicNextBtnPos.y = screenSize.y/2 + buttonHeight / 10;

		vicBtnSize.x = buttonWidth/5;
		vicBtnSize.y = buttonHeight/4;
	}


	/*
	 * Used to set the option button in relation to screen size.
	 */
	public void setOptionBtn(float buttonWidth, float buttonHeight){
		// Option button.
		optionBtnPos.x = screenSize.x - 5 - buttonWidth/2;
		optionBtnPos.y = 5 + buttonHeight/2;
		// The cast binds before the division: buttonWidth 45.8 becomes 45, giving radius 22.
		optionBtnRadie = (int) buttonWidth/2;
	}


	/*
	 * Used to set all option screen buttons in relation to screen size.
	 */
	public void setOptionScreenButtons(float buttonWidth, float buttonHeight){
		// Restart button.
		optRestartBtnPos.x = screenSize.x/2 + 17 * buttonWidth / 90;
		// The y values depend only on buttonHeight, not on the screen height.
		optRestartBtnPos.y = 14 * buttonHeight / 40;
		// Resume button
		optResumeBtnPos.x = screenSize.x/2 - buttonWidth / 10;
		optResumeBtnPos.y = 29 * buttonHeight / 40;
		// Play Sound button
		optSoundBtnPos.x = screenSize.x/2 - 35 * buttonWidth / 90;
		optSoundBtnPos.y =  7 * buttonHeight / 20;
		// Select Level button
		optLvlBtnPos.x = screenSize.x/2 - buttonWidth / 10;
		optLvlBtnPos.y = buttonHeight / 10;

		optBtnSize.x = buttonWidth/5;
		optBtnSize.y = buttonHeight/4;
	}

	/*
	 * Used to set the x2Speed button in relation to screen size.
	 */
	public void setX2SpeedBtn(Context context ,float buttonWidth, float buttonHeight){
		// x2Speed button.
		x2Speed.x = screenSize.x - 5 - buttonWidth/2;
		x2Speed.y = screenSize.y - 5 - buttonHeight/2;
		x2SpeedRadie = (int) buttonWidth/2;
	}

	/*
	 * Subtract the advertise height from the screen and the x2Speed button
	 */
	public void setAdsHeight(int height){
		// Only screenSize.y and x2Speed move; positions set earlier stay as they are. Each call
		// subtracts again, so calling twice shrinks twice.
		screenSize.y = screenSize.y - height;
		// x2Speed button.
		x2Speed.y = x2Speed.y - height;
	}
	
	/*
	 * x2Speed button y measured from the bottom of the screen
	 */
	public float getInvertedX2SpeedY(){
		// Screen height 480 and x2Speed.y 435 give 45.
		return screenSize.y - x2Speed.y;
	}

	/**
	* Check if click is within option button
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickOption(float x, float y){
		boolean rv = false;
		if(optionBtnPos.distance(x,y) < optionBtnRadie){
			rv = true;
		}

		return rv;

	}
	/**
	* Check if click is within victory screen button retry
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickVicRetry(float x, float y){
		boolean rv = false;
		// pos is the top-left corner here, unlike ButtonMenu where it is the centre; edges are
		// excluded.
		if(x > vicRetryBtnPos.x && x < vicRetryBtnPos.x + vicBtnSize.x && y > vicRetryBtnPos.y && y < vicRetryBtnPos.y + vicBtnSize.y){
			rv = true;
		}

		return rv;

	}
	/**
	* Check if click is within victory screen button next 
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickVicNext(float x, float y){
		boolean rv = false;
		if(x > vicNextBtnPos.x && x < vicNextBtnPos.x + vicBtnSize.x && y > vicNextBtnPos.y && y < vicNextBtnPos.y + vicBtnSize.y){
			rv = true;
		}

		return rv;

	}


	/**
	* Check if click is within option screen button, resume.
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickOptResume(float x, float y){
		boolean rv = false;
		if(x > optResumeBtnPos.x && x < optResumeBtnPos.x + optBtnSize.x 
				&& y > optResumeBtnPos.y && y < optResumeBtnPos.y + optBtnSize.y){
			rv = true;
		}

		return rv;    	
	}

	/**
	* Check if click is within option screen button, restart.
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickOptRestart(float x, float y){
		boolean rv = false;
		if(x > optRestartBtnPos.x && x < optRestartBtnPos.x + optBtnSize.x 
				&& y > optRestartBtnPos.y && y < optRestartBtnPos.y + optBtnSize.y){
			rv = true;
		}

		return rv;    	
	}

	/**
	* Check if click is within option screen button, turnOnSound.
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickOptSound(float x, float y){
		boolean rv = false;
		if(x > optSoundBtnPos.x && x < optSoundBtnPos.x + optBtnSize.x 
				&& y > optSoundBtnPos.y && y < optSoundBtnPos.y + optBtnSize.y){
			rv = true;
		}

		return rv;    	
	}

	/**
	* Check if click is within option screen button, Select Level.
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickOptLvlSelect(float x, float y){
		boolean rv = false;
		if(x > optLvlBtnPos.x && x < optLvlBtnPos.x + optBtnSize.x 
				&& y > optLvlBtnPos.y && y < optLvlBtnPos.y + optBtnSize.y){
			rv = true;
		}
		return rv;    	
	}

	/**
	* Check if click is within x2Speed and toggle x2SpeedMode if so
	*
	* @param x The x coordinate position to check
	* @param y the y coordinate position to check
	* @return true if button is clicked
	*/
	public boolean clickX2Speed(float x, float y){
		boolean rv = false;
		if(x2Speed.distance(x,y) < x2SpeedRadie){
			rv = true;
			// Every hit flips the mode, so one press must be reported once or it toggles back.
			if(x2SpeedMode)
				x2SpeedMode = false;
			else
				x2SpeedMode = true;
		}

		return rv;    	
	}
}
