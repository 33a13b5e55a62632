/*
 * Route edge between source and target vertex ids, carrying a name, route id, direction, road
 * attributes and a GeoJSON MultiLineString geometry. getPointList turns that geometry into a
 * GraphHopper PointList, swapping each coordinate pair from GeoJSON longitude-latitude order into
 * the latitude-longitude order PointList.add takes.
 */
package com.zalmevex.mapbox.routing;

import com.graphhopper.util.PointList;
import com.zalmevex.mapbox.bean.geojson.MultiLineString;

import java.util.List;

public class RouteEdge {
    private double direction;
    private MultiLineString geom;
    private String name;
    private long routeid;
    private int source;
    private int target;
    private RoadAttribute roadAttribute;

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public MultiLineString getGeom() {
        return geom;
    }

    public void setGeom(MultiLineString geom) {
        this.geom = geom;
    }

    public PointList getPointList(){
        PointList pointList=new PointList();
        // A null geometry, or one with zero, one or two parts, leaves the list empty; with four
        // parts only parts 1 and 2 are added.
        if(geom!=null&&geom.getCoordinates().size()!=2){
            // 跳过首尾两段，只取中间线段的坐标点
            for (int i=1;i<geom.getCoordinates().size()-1;i++){
               // Each part must hold Double arrays with at least two entries, or iterating or
               // indexing throws.
               List<Double[]> coordinates=(List<Double[]>)geom.getCoordinates().get(i);
                for (Double[] array:coordinates){
                    pointList.add(array[1],array[0]);
                }
            }
        }
        return pointList;
    }
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getRouteid() {
        return routeid;
    }

    public void setRouteid(long routeid) {
        this.routeid = routeid;
    }

    public RoadAttribute getRoadAttribute() {
        return roadAttribute;
    }

    public void setRoadAttribute(RoadAttribute roadAttribute) {
        this.roadAttribute = roadAttribute;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
