/*
 * Allocates arrays and records each in one of two lists, scope 1 temporary and scope 2 permanent,
 * so a later wipe can reset every array in a scope. Allocation and wipe share these scope codes,
 * and any other code throws InvalidArgumentException. findLocation reports which list holds a
 * given array.
 */
package app.ble.scan;

import java.util.ArrayList;

public class SensitiveBuffers {

	public ArrayList permanentItems = new ArrayList();
	public ArrayList temporaryItems = new ArrayList();

	private boolean wipeList(ArrayList items) {

		for (int i = 0; i < items.size(); i++) {

			Object obj = items.get(i);
			// Matches on the exact runtime class, so an array of another type, such as int[] or
			// String[], is left untouched.
			Class cls = obj.getClass();
			if (cls == short[].class) {
				short[] sobj = (short[]) (short[]) items.get(i);
				for (int j = 0; j < sobj.length; j++) {
					sobj[j] = 0;
				}
			} else if (cls == byte[].class) {
				byte[] sobj = (byte[]) (byte[]) items.get(i);
				for (int j = 0; j < sobj.length; j++) {
					sobj[j] = 0;
				}
			} else if (cls == boolean[].class) {
				boolean[] sobj = (boolean[]) (boolean[]) items.get(i);
				for (int j = 0; j < sobj.length; j++) {
					sobj[j] = false;
				}
			} else if (cls == Object[].class) {
				Object[] sobj = (Object[]) (Object[]) items.get(i);
				for (int j = 0; j < sobj.length; j++) {
					sobj[j] = null;
				}
			}
		}
		return true;
	}

	/**
	 * Called after the array is allocated, so with an invalid scope the array is built but never
	 * recorded, and the throw stops the caller from returning it.
	 */
	private void addItem(Object obj, byte scope) {

		switch (scope) {
		case 1:
			temporaryItems.add(obj);
			break;
		case 2:
			permanentItems.add(obj);
			break;
		default:
			InvalidArgumentException.throwError((short) 1);
		}
	}

	public Object[] newObjectArray(short length, byte scope) {
		Object[] obj = new Object[length];
		addItem(obj, scope);
		return obj;
	}

	public boolean[] newBooleanArray(short length, byte scope) {
		boolean[] obj = new boolean[length];
		addItem(obj, scope);
		return obj;
	}

	public short[] newShortArray(short length, byte scope) {
		short[] obj = new short[length];
		addItem(obj, scope);
		return obj;
	}

	public void wipe(byte scope) {

		switch (scope) {
		case 1:
			wipeList(temporaryItems);
			break;
		case 2:
			wipeList(permanentItems);
			break;
		default:
			InvalidArgumentException.throwError((short) 1);
		}
	}

	public byte[] newByteArray(short length, byte scope) {
		byte[] obj = new byte[length];
		addItem(obj, scope);
		return obj;
	}

	public byte findLocation(Object object) {

		// The permanent list is checked first; ArrayList.contains uses equals, which for arrays
		// compares identity.
		if (permanentItems.contains(object)) {
			return 2;
		} else if (temporaryItems.contains(object)) {
			return 1;
		} else {
			// 0 means neither list holds the object.
			return 0;
		}
	}

}
