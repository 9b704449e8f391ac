/*
 * App-wide constants: the protobuf content type for HTTP entities, time intervals in milliseconds
 * built from a seconds base, distance limits in metres, and SRP group parameters. Most fields are
 * public static but not final, so they can be reassigned at run time. Derived values are computed
 * once, during class initialization and in declaration order.
 */
package com.calvavo;

import java.math.BigInteger;

import org.apache.http.entity.ContentType;

public final class Constants {

	public static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");

	public static long SECOND_IN_MILLISECONDS = 1000;
	/**
	 * This is evaluated after SECOND_IN_MILLISECONDS in textual order: 60 * 60 * 1000 = 3,600,000,
	 * and DAY is 24 * 3,600,000 = 86,400,000. Reassigning SECOND later does not recompute either
	 * value.
	 */
	public static long HOUR_IN_MILLISECONDS = 60 * 60 * SECOND_IN_MILLISECONDS;
	public static long DAY_IN_MILLISECONDS = 24 * HOUR_IN_MILLISECONDS;

	// logic-related constants
	public static long PHONE_VERIFY_CODE_TERM = 5 * 60 * SECOND_IN_MILLISECONDS;
	public static long POI_PUZZLE_UPDATE_INTERVAL_MS = 1 * HOUR_IN_MILLISECONDS;
	public static long PUZZLE_CLEAR_INTERVAL_MS = 1 * DAY_IN_MILLISECONDS;
	public static long POI_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS = 10 * DAY_IN_MILLISECONDS;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is half an hour.
	 */
	public static long FUNHUNT_PUZZLE_UPDATE_INTERVAL_MS = 30 * 60
			* SECOND_IN_MILLISECONDS;
	public static long FUNHUNT_PUZZLE_AUTO_UPDATE_LIFECYCLE_MS = 2 * DAY_IN_MILLISECONDS;
	/**
	 * A count rather than a duration, although it shares the long type with the intervals.
	 */
	public static long NO_CURRENT_POI_PUZZLE_CREATE_LIMIT = 1;
	public static long GROUP_LIVESHOW_UPDATE_INTERVAL_MS = 20 * 60
			* SECOND_IN_MILLISECONDS;
	public static long MY_LIVESHOW_UPDATE_INTERVAL_MS = 20 * 60
			* SECOND_IN_MILLISECONDS;
	public static long FUNHUNT_REFRESH_DOWNLOAD_INTERVAL_MS = 5 * 60
			* SECOND_IN_MILLISECONDS;
	public static long USER_INFO_REFRESH_INTERVAL_MS = 1 * HOUR_IN_MILLISECONDS; // 60min
	public static long MAX_INTERVAL_MS_UNSAVED_POI = 2* DAY_IN_MILLISECONDS; // max interval time, if save_poi is false, will not refresh cached poi info,default value is 2 day
	public static long CUR_POI_EXPIRED_INTERVAL_MS = 5 * 60 * SECOND_IN_MILLISECONDS; 
	public static long CHAT_MESSAGE_NO_TIME_INTERVAL = 10 * 60 * SECOND_IN_MILLISECONDS; // interval of not show message time,default value is 10 minutes

	// social-related distance limitation
	public static long MAX_DISTANCE_SAME_FOOTPRINT_1ST_GRADE = 1500; 		//~= 1500m
	public static long MAX_DISTANCE_SAME_FOOTPRINT_2ND_GRADE = 5000;		//~= 5000m
	public static long MAX_DISTANCE_SAME_FOOTPRINT_NORMAL = 10000; 		//~= 10000m
	
	/**
	 * 1024 bit srp spec with g=2.
	 */
	public static final String kSrpN = "00:f3:4b:2e:23:a7:93:22:a4:d6:bc:aa:ec:1d:c6:a8:7c:ca:ef:ec:48:00:c0:d9:cc:34:78:7c:9e:e6:f3:a1:8e:ea:62:81:96:35:34:36:b3:1b:54:9e:ba:df:8b:63:08:d0:3e:75:a3:73:2a:47:25:03:b7:a1:a4:0d:48:bc:37:0f:de:a1:04:9e:a4:f3:7e:9d:e3:f2:02:44:82:71:76:c2:b4:0e:c8:45:9f:99:7f:9b:4a:a4:3e:07:ae:21:6d:b8:05:38:a1:c0:3c:63:2d:e4:28:51:b3:db:25:43:96:b7:a3:3d:2d:7d:90:92:52:9c:4d:ea:14:27:bc:51:5b"
			.replace(":", "");
	/**
	 * Used together with kSrpN, which becomes a bare hex-digit string once its colons are stripped
	 * during class initialization.
	 */
	public static final BigInteger kSrpG = new BigInteger("2");

}
