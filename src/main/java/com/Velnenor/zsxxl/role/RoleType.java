/*
 * Integer ids for board cells: 1 to 5 are plain kinds, and ids from 1001 up are item types that
 * RoleGrid draws with item textures and offsets.
 */
package com.velnenor.zsxxl.role;

public class RoleType {
	
	public static int Type_1 = 1;
	public static int Type_2 = 2;
	public static int Type_3 = 3;
	public static int Type_4 = 4;
	public static int Type_5 = 5;
	
	public static int tili = 1;
	public static int jinbi = 2;
	public static int zuanshi = 3;
	
	public static int Type_xiao5se = 1001;
	public static int Type_xRound = 1002;
	public static int Type_xiaoRoC = 1003;
	public static int Type_xiao10zi = 1004;
	public static int Type_loudou = 1005;
	public static int Type_hongBao = 1006;
}
