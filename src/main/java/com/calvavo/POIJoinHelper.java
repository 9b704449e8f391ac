/*
 * Chooses the maximum distance used to join a point of interest to the same footprint, based on
 * the city tier found in its locality string. Tier indices select a value from a distance table,
 * and the helper also exposes a lazily created single instance.
 */
package com.calvavo;

public final class POIJoinHelper {
    private static final String Tag = POIJoinHelper.class.getName();

    private static POIJoinHelper instance = null;
    
    private static int kCityFirstClass = 0;
    private static int kCitySecondClass = 1;
    private static int kCityNormal = 2;
    private static int kCityDef = 3;
        
    /**
     * The table is indexed by the tier constants above; getPOIJoinDistance reads only indices 0, 1
     * and 2.
     */
    private static long kCityClass2JoinDistance[] = {Constants.MAX_DISTANCE_SAME_FOOTPRINT_1ST_GRADE,
        Constants.MAX_DISTANCE_SAME_FOOTPRINT_2ND_GRADE, Constants.MAX_DISTANCE_SAME_FOOTPRINT_NORMAL,
        Constants.MAX_DISTANCE_SAME_FOOTPRINT_1ST_GRADE};

    /* build a table for the support join range */
    public static String kCityFirstClassList[] = new String[] {
        "北京", "上海", "广州", "深圳", "天津"
    };

    public static String kCitySecondClassList[] = new String[] {
        "杭州", "南京", "济南", "重庆", "青岛", "大连", "宁波", "厦门"
    };

    private POIJoinHelper() {
    }

    /**
     * The instance is created on the first call and reused afterward.
     */
    public static POIJoinHelper getInstance() {
        if (instance == null) {
            instance = new POIJoinHelper();
        }
        return instance;
    }
    
    /**
     * The check is a substring match, tested against first-tier names before second-tier names, so
     * "上海市浦东新区" returns the first-grade distance. A null locality throws NullPointerException.
     */
    public static long getPOIJoinDistance(String poiLocality) {
       
        for (String s : kCityFirstClassList) {
            if (poiLocality.contains(s)) {
                return kCityClass2JoinDistance[kCityFirstClass];
            }
        }
        for (String s : kCitySecondClassList) {
            if (poiLocality.contains(s)) {
                return kCityClass2JoinDistance[kCitySecondClass];
            }
        }

        /* if we cannot find the locality in 1st and 2nd class cities, return the default join distance.*/
        return kCityClass2JoinDistance[kCityNormal];
    }
}
