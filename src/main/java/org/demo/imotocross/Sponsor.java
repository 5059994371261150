/*
 * Holds one sponsor Bitmap, set at construction and returned unchanged.
 */
package org.demo.imotocross;

import android.graphics.Bitmap;

public class Sponsor {
	private Bitmap bit;
	
	Sponsor(Bitmap bit){
		this.bit=bit;
	}
	
	public Bitmap getBitmap(){
		return bit;
	}
}
