/*
 * Converts a double to int either by truncating (ABANDON) or by carrying any fraction (CARRY, e.g.
 * 2.5 gives 3, 0.3 gives 1); other modes yield 0.
 */
package cn.w.song.common;

public class T {
	public static int ABANDON = 0;//舍去
	public static int CARRY = 1;

	public static int getInt(double number,int roundingMode){
		int rt = 0;
		if(ABANDON == roundingMode){
			rt = (int)number;
		}else if(CARRY == roundingMode){
			int inumber = (int)number;
			if(inumber != 0){
				rt = inumber + (number%inumber > 0?1:0);
			}else{
				rt = (number != 0)?1:0;//number是0取0,否则取1
			}
		}
		return rt;
	}
}
