/*
 * Three public ints; _eiId starts at -1 while the others start at 0.
 */
package vstc.CSAIR.bean;

public class EachIconVo {
	public int eiRes;
	public int eiTips;
	public int _eiId = -1;
	
	
}
