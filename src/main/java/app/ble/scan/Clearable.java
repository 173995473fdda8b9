/*
 * Single-method contract for objects whose contents can be cleared.
 */
package app.ble.scan;

public interface Clearable {

	public void clear();
	
}
