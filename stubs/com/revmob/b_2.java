// Stand-in for the RevMob SDK's ad listener: b() loaded, c() closed, b(String) an error.
package com.revmob;

public interface b_2 {
	public void b();

	public void c();

	public void b(String message);
}
