/*
 * Mutable holder of an index and a float offset, read and changed through getters and setters
 * rather than public fields.
 */
package com.oblatia.pregnancy.home.event;

public class LocationPosition {

    /**
     * 位置
     */
    private int index;
    /**
     * 偏移量
     */
    private float offset;
    
     /**
      * Both values are stored as given, with no range check on index or offset.
      */
     public LocationPosition(int index, float offset){
    	 this.index = index;
    	 this.offset = offset;
     }

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

}
