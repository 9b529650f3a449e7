/*
 * Public holder for an account name, password and remember-me flag.
 */
package vstc.CSAIR.bean;

public class Account {

	public String account;
	public String pwd;
	public boolean isRemember;
	public Account() {
		super();
	}



}
