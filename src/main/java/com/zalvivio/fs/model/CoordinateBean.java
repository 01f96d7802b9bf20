package com.zalvivio.fs.model;

/**
 * A point on the map view in pixels.
 */
public class CoordinateBean {
	private double x;
	private double y;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
