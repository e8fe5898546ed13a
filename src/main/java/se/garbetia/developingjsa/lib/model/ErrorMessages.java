/*
 * Integer status codes for saving a map, loading a map and naming a map pack. Each result, whether
 * error, warning or OK, has its own value. The values are grouped by hundreds: 101 to 109 for maps
 * and 151 to 153 for pack names.
 */
package se.garbetia.developingjsa.lib.model;

/**
 * Class containing all the error messages.
 *
 */
public class ErrorMessages {
    public static final int ERROR_SAVING_MAP = 101;
    public static final int MAP_SAVING_OK = 102;
    public static final int ERROR_LOADING_MAP = 103;
    public static final int WARNING_LOADING_MAP_NOT_COMPLETE = 104;
    public static final int MAP_LOADING_OK = 105;
    public static final int ERROR_MAP_MISSING_STARTWORLD = 109;
    public static final int ERROR_SETTING_MAP_PACK_NAME = 151;
    public static final int SETTING_MAP_PACK_NAME_ABORTED = 152;
    public static final int MAP_PACK_NAME_OK = 153;
    
    /**
     * Negative, unlike every other code here, so it cannot equal any of them.
     */
    public static final int ERROR_PARSEING_VALUE = -542469;
}
