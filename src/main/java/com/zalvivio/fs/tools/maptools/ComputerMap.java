/*
 * Converts between map positions and a rectangle given by two corner points. One method scales a
 * point into pixel offsets; the other moves a point toward the rectangle's midpoint by a pixel
 * distance.
 */
package com.zalvivio.fs.tools.maptools;

import com.baidu.mapapi.model.LatLng;
import com.zalvivio.fs.model.CoordinateBean;

public class ComputerMap {

	public static CoordinateBean toggleLatLngToCooed(LatLng pointLeft,LatLng pointRight,LatLng latlng,int hight,int width){
		
		CoordinateBean targetCoordinate=new CoordinateBean();
		double targetX=0;
		double targetY=0;
		// Y is measured from pointRight's latitude and X from pointLeft's longitude; for example,
		// latitudes 40 and 30 with a point at 35 and hight 100 give Y=50.
		targetY=hight*Math.abs(pointRight.latitude-latlng.latitude)/Math.abs(pointLeft.latitude-pointRight.latitude);	
		targetX=width*Math.abs(pointLeft.longitude-latlng.longitude)/Math.abs(pointLeft.longitude-pointRight.longitude);		
		targetCoordinate.setY(targetY);
		targetCoordinate.setX(targetX);
		
		return targetCoordinate;
		
	}
	
	public static LatLng getPositionLatLng(LatLng pointLeft,LatLng pointRight,LatLng latlng,int width,int ruler){
		LatLng center=new LatLng(Math.abs(pointLeft.latitude+pointRight.latitude)/2, Math.abs(pointLeft.longitude+pointRight.longitude)/2);
		
	    double length=(Math.abs(pointLeft.longitude-pointRight.longitude)*ruler)/width;

	    double scroler=(length*length)/(Math.abs(latlng.longitude-center.longitude)*Math.abs(latlng.longitude-center.longitude)+Math.abs(latlng.latitude-center.latitude)*Math.abs(latlng.latitude-center.latitude));
	    scroler=Math.sqrt(scroler);

	    // Moves latlng toward the center by length degrees; with a span of 2, ruler 50 and width
	    // 100, length is 1, so a point 3 east of center lands 2 east.
	    LatLng latLng=new LatLng(latlng.latitude-(latlng.latitude-center.latitude)*scroler,latlng.longitude-(latlng.longitude-center.longitude)*scroler);
	    
	    
		return latLng;
	}
}
