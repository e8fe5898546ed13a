/*
 * Holds shared-preference names and keys, rank labels and one-letter difficulty codes, and maps
 * each difficulty code to its float value through DifficultyStringToFloat.
 */
package se.garbetia.developingjsa.lib.values;

/*
 * 	This class is holding static constants for shared preferences.
 */

public class SharedPrefValues {
	public static final String HIGHSCORE_PREF = "highScorePref";
	public static final String OPTION_PREF = "optionPref";
	public static final String MAPNAME = "mapName";
	public static final String MAPPACKNAME = "mapPackName";
	public static final String DIFFICULTY = "Difficulty";
	public static final String HIGHSCORE_RANK_NAME = "Hs";
	
	public static final String RANK_NOT_OK = "Undone";
	public static final String RANK_OK = "Ok!";
	public static final String RANK_GOOD = "Good!";
	public static final String RANK_GREAT = "Great!";

	public static final String DIF_EASY = "e";
	public static final String DIF_MEDIUM = "m";
	public static final String DIF_HARD = "h";
	
	public static final float DIF_EASY_VAL = 1.8f;
	public static final float DIF_MEDIUM_VAL = 1.0f;
	public static final float DIF_HARD_VAL = 0.5f;
	
	/**
	 * Matches by exact, case-sensitive comparison, so "m" gives 1.0f while "M" falls through; a
	 * null argument throws NullPointerException.
	 */
	public static float DifficultyStringToFloat(String difficulty) {
		// Stays -1 for any string other than the three codes, e.g. "x" returns -1.
		float rv = -1f;
		if (difficulty.compareTo(DIF_EASY)==0) {
			rv = DIF_EASY_VAL;
		} else if (difficulty.compareTo(DIF_MEDIUM)==0) {
			rv = DIF_MEDIUM_VAL;
		} else if (difficulty.compareTo(DIF_HARD)==0) {
			rv = DIF_HARD_VAL;
		}
		return rv;
	}
}
