/*
 * Computes a foot or car route between two floor-tagged points and draws the part that lies on the
 * currently shown floor as a line on a Mapbox map. The route comes either from a server (online
 * mode) or from GraphHopper's A* over a road graph fetched through MapRequest (offline mode, the
 * default). Both paths end with a GraphHopper InstructionList that goes to the caller's
 * RouteCallBack and to pathToPolyLine. pathToPolyLine groups the route's points by a one-character
 * floor key into routePositionMap, and onFloorChange later reads that shared map to redraw another
 * floor. Parsing and graph work run on new threads, and results are posted through the handler.
 */
package com.zalmevex.mapbox.routing;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.graphhopper.routing.AStar;
import com.graphhopper.routing.Path;
import com.graphhopper.routing.util.TraversalMode;
import com.graphhopper.routing.weighting.FastestWeighting;
import com.graphhopper.routing.weighting.ShortestWeighting;
import com.graphhopper.routing.weighting.Weighting;
import com.graphhopper.storage.GraphHopperStorage;
import com.graphhopper.storage.index.LocationIndex;
import com.graphhopper.storage.index.QueryResult;
import com.graphhopper.util.EdgeIteratorState;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionAnnotation;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.graphhopper.util.Translation;
import com.graphhopper.util.TranslationMap;
import com.zalmevex.mapbox.AbstractManager;
import com.zalmevex.mapbox.R;
import com.zalmevex.mapbox.bean.MapConfigBean;
import com.zalmevex.mapbox.bean.ServerConfigure;
import com.zalmevex.mapbox.http.MapRequest;
import com.zalmevex.mapbox.listener.FloorChangeListener;
import com.zalmevex.mapbox.listener.MapDownLoadCallBack;
import com.zalmevex.mapbox.listener.RouteCallBack;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.services.commons.geojson.Feature;
import com.mapbox.services.commons.geojson.FeatureCollection;
import com.mapbox.services.commons.geojson.LineString;
import com.mapbox.services.commons.models.Position;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 导航路线管理器
 */
public class RouteManager extends AbstractManager implements FloorChangeListener {
    /**
     * The navigation methods compare the type field only against ONLINE_CALCULATION, so any other
     * value, not just OFFLINE_CALCULATION, selects local calculation.
     */
    public static int ONLINE_CALCULATION = 1;
    public static int OFFLINE_CALCULATION = 2;
    /**
     * Starts as offline, and init leaves it unchanged when it is given -1.
     */
    private int type = OFFLINE_CALCULATION;
    private RouteConfigure routeConfigure;
    //路线图案图片名称
    private String lineImage = "location3";
    /**
     * Floor the map is showing. It picks which entry of routePositionMap is drawn, as
     * String.valueOf(floorIndex), and it is compared with startFloor and endFloor to decide which
     * markers appear.
     */
    private int floorIndex;
    /**
     * Marker titles for the route's end and start. They are only labels; clearNavigationLine finds
     * markers by position, not by title.
     */
    private final String endIcon = "结束点";
    private final String startIcon = "起始点";
    @ColorInt
    private int lineBackGroundColor = Color.parseColor("#3d93fd");
    /**
     * Width of the solid background line. The patterned line on top is drawn 2 narrower, so the
     * default 7 gives a pattern 5 wide.
     */
    private float lineWidth = 7;
    /**
     * The ids of both layers and the source are fixed, so only one route can be on the map at a
     * time; clearNavigationLine looks them up by these ids.
     */
    private final String LayerName = "NavigationLayer";
    private final String LayerBgName = "NavigationBgLayer";
    private final String SourceName = "NavigationSource";
    /**
     * Floor key (the single character taken from instruction names) maps to that floor's
     * polylines. Each polyline is one run of consecutive instructions on that floor. The map is
     * rebuilt on each pathToPolyLine call and kept afterwards for onFloorChange.
     */
    private Map<String, ArrayList<LinkedList<Position>>> routePositionMap = new LinkedHashMap<>();
    /**
     * Options of the last markers drawn. They are kept so clearNavigationLine can find the
     * matching Marker objects by position.
     */
    private MarkerOptions endMarker = null;
    private MarkerOptions startMarker = null;
    /**
     * 起讫点楼层
     */
    private int startFloor, endFloor;
    /**
     * Set only when init receives a non-empty URL; onLineNavigation throws while it is null.
     */
    private ServerConfigure mServerConfigure;

    /**
     * Leaves mapId and the server URL unset, so init must be called before any navigation or
     * download.
     */
    public RouteManager() {
    }

    /**
     * @param type 计算方式，传入-1时保持默认的离线计算
     */
    public RouteManager(String APIURL, int type, String mapId) {
        init(APIURL, type, mapId);
    }

    public RouteManager(String APIURL, String mapId) {
        init(APIURL, OFFLINE_CALCULATION, mapId);
    }

    /**
     * A type of -1 keeps the current mode. A null or empty URL leaves mServerConfigure null and
     * the API URL untouched, so online navigation then throws.
     */
    public void init(String APIURL, int type, String mapId) {
        if (type != -1)
            this.type = type;
        this.mapId = mapId;
        if (!TextUtils.isEmpty(APIURL)) {
            mServerConfigure = new ServerConfigure();
            mServerConfigure.setUrl(APIURL);

            setAPI_URL(APIURL);
        }
    }

    @Override
    public void attach(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Null until a route has been drawn while the end floor was shown.
     */
    public MarkerOptions getEndMarker() {
        return endMarker;
    }

    /**
     * 获取导航路线
     */
    public void navigation(LatLng start, int startFloor, LatLng end, int endFloor, String type, final RouteCallBack routeCallBack) {
        // The String type here is the routing profile ("foot" or anything else), not the
        // online/offline mode held in the field of the same name.
        RouteLatLon startRouteLatLon = new RouteLatLon(start.getLatitude(), start.getLongitude(), startFloor);
        RouteLatLon endRouteLatLon = new RouteLatLon(end.getLatitude(), end.getLongitude(), endFloor);
        if (this.type == ONLINE_CALCULATION)
            onLineNavigation(startRouteLatLon, endRouteLatLon, type, routeCallBack);
        else
            offLineNavigation(startRouteLatLon, endRouteLatLon, type, routeCallBack);

    }

    /**
     * Same dispatch as the LatLng overload, for callers that already hold RouteLatLon values.
     */
    public void navigation(RouteLatLon start, RouteLatLon end, String type, final RouteCallBack routeCallBack) {
        if (this.type == ONLINE_CALCULATION)
            onLineNavigation(start, end, type, routeCallBack);
        else
            offLineNavigation(start, end, type, routeCallBack);

    }

    /**
     * 本地使用graphHopper计算导航路线
     */
    public void offLineNavigation(final RouteLatLon startLocation, final RouteLatLon endLocation, final String routeType, final RouteCallBack routeCallBack) {
        // If fetching the graph fails, HopperNavigation runs with null navigationInfo, leaving
        // GraphHopperHelper to build the graph from data already on the device. If it cannot, the
        // caller gets error code 3. On success, parsing and routing move to a new thread, and
        // every outcome is posted back through the handler.
        MapRequest.getInstance().getNavigationGraph(getAPI_URL(), getMapId(), new MapRequest.Callback() {

            @Override
            public void onError(Exception e, int flag) {
                //加载服务器上点边数据出错的时候，如果本地有点边数据，就会跳转到本地加载数据
                HopperNavigation(startLocation, endLocation, routeCallBack, null, routeType, false);
            }

            @Override
            public void onSuccess(final String result, final boolean isCache) {
                Runnable runnable = () -> {
                    NavigationInfo navigationInfo;
                    try {
                        JsonObject josn = getGson().fromJson(result, JsonObject.class);
                        // The server's status is the string "true", not a JSON boolean. Any other
                        // value reports errorMsg with code 1. A missing field throws and is
                        // reported below with code 2.
                        if (!josn.get("status").getAsString().equals("true")) {
                            getHandler().post(() -> routeCallBack.onRouteError(new RouteException(josn.get("errorMsg").getAsString(), 1)));
                            return;
                        }

                        navigationInfo = getGson().fromJson(josn.get("routeData"), NavigationInfo.class);

                    } catch (Exception e) {
                        getHandler().post(() -> routeCallBack.onRouteError(new RouteException(e.getMessage(), 2)));
                        return;
                    }
                    // isCache is passed through so the graph builder knows whether the response
                    // came from the cache.
                    HopperNavigation(startLocation, endLocation, routeCallBack, navigationInfo, routeType, isCache);
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });
    }

    /**
     * Builds the graph and its location index, snaps each endpoint to the closest match allowed by
     * a FloorEdgeFilter for that endpoint's floor, runs A*, and turns the path into Chinese
     * instructions. The instructions go to onRouteSuccess and to pathToPolyLine. Error codes: 3
     * when no graph can be built, 4 when an endpoint has no closest node. Once created, the graph
     * and the index are closed on every later exit.
     */
    private void HopperNavigation(final RouteLatLon startLocation, final RouteLatLon endLocation, final RouteCallBack routeCallBack, NavigationInfo navigationInfo, String routeType, boolean isCache) {
        // Built on the first call and kept: edge-based traversal allowing U-turns, with the
        // shortest weighting.
        if (routeConfigure == null) {
            routeConfigure = new RouteConfigure.Builder()
                    .tMode(TraversalMode.EDGE_BASED_2DIR_UTURN)
                    .weighting(RouteConfigure.SHORTEST)
                    .build();
        }
        //从graphHopper构建路网
        GraphHopperStorage graph = GraphHopperHelper.createGraph(context, navigationInfo, getMapId(), routeType, isCache);
        if (graph == null) {
            handler.post(() -> routeCallBack.onRouteError(new RouteException("PLEASE DOWNLOAD DATA FIRST", 3)));
            return;
        }
        LocationIndex tree = GraphHopperHelper.createTree(context, graph, getMapId());
        QueryResult startIndex = tree.findClosest(startLocation.getLat(), startLocation.getLon(), new FloorEdgeFilter(startLocation.getFloor(), mapId, context));
        QueryResult endIndex = tree.findClosest(endLocation.getLat(), endLocation.getLon(), new FloorEdgeFilter(endLocation.getFloor(), mapId, context));
        Weighting mWeighting;
        // Only the exact string "foot" selects the foot encoder; every other profile uses the car
        // encoder. Fastest versus shortest comes from routeConfigure in both cases.
        if (routeType.equals("foot"))
            mWeighting = (routeConfigure.getWeighting() == RouteConfigure.Fastest) ? new FastestWeighting(GraphHopperHelper.footEncoder) : new ShortestWeighting(GraphHopperHelper.footEncoder);
        else
            mWeighting = (routeConfigure.getWeighting() == RouteConfigure.Fastest) ? new FastestWeighting(GraphHopperHelper.carEncoder) : new ShortestWeighting(GraphHopperHelper.carEncoder);
        AStar aStar = new AStar(graph, mWeighting, routeConfigure.gettMode());
        // A closest node of -1 is GraphHopper's marker for no match, for example when nothing
        // passes the floor filter near the point.
        if (startIndex.getClosestNode() == -1 || endIndex.getClosestNode() == -1) {
            graph.close();
            tree.close();
            handler.post(() -> {
                if (routeCallBack != null)
                    routeCallBack.onRouteError(new RouteException("NOT CLOSEST NODE", 4));
            });
            return;
        }
        Path path = aStar.calcPath(startIndex.getClosestNode(), endIndex.getClosestNode());

        // The bundled translations are loaded, and Simplified Chinese is chosen with GraphHopper's
        // fallback if it is absent. This sets the language of the instruction texts.
        TranslationMap trMap = new TranslationMap().doImport();
        Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
        final InstructionList it = path.calcInstructions(tr);
        handler.post(() -> {
            if (routeCallBack != null) {
                // An empty list gets no success call here; pathToPolyLine then reports NO_DATA
                // instead.
                if (it.size() != 0) {
                    routeCallBack.onRouteSuccess(it);
                }
            }
        });
        pathToPolyLine(path.calcInstructions(tr), routeCallBack);

        // Closing here does not affect drawing, because pathToPolyLine has already copied every
        // point into new Position objects before it returns.
        graph.close();
        tree.close();
    }

    /**
     * 把instructionList中的点改成对应edgeIteratorState的几何点
     */
    private InstructionList createInstructionList(Path route) {
        TranslationMap trMap = new TranslationMap().doImport();
        Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
        InstructionList mInstructionList = route.calcInstructions(tr);
        List<EdgeIteratorState> list = route.calcEdges();
        EdgeIteratorState mEdgeIteratorState;
        Instruction mInstruction;
        InstructionList listNew = new InstructionList(tr);
        for (int i = 0; i < list.size(); i++) {
            mInstruction = mInstructionList.get(i);
            mEdgeIteratorState = list.get(i);
            Instruction newInstruction = new Instruction(mInstruction.getSign(), mInstruction.getName(),
                    mInstruction.getAnnotation(), mEdgeIteratorState.fetchWayGeometry(3));
            newInstruction.setDistance(mInstruction.getDistance());
            newInstruction.setTime(mInstruction.getTime());
            listNew.add(newInstruction);
        }
        return listNew;
    }

    /**
     * 地图路网下载
     */
    public void downloadRouteData(final MapDownLoadCallBack mapDownLoadCallBack) {
        // Fetches the graph data, then builds the graph with the "foot" profile and isCache false,
        // followed by the location index. Success is reported only after both are built; both are
        // closed right away. A fetch error is passed to the callback directly, while the later
        // outcomes are posted through the handler.
        MapRequest.getInstance().getNavigationGraph(getAPI_URL(), getMapId(), new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int flag) {
                if (mapDownLoadCallBack != null)
                    mapDownLoadCallBack.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR");
            }

            @Override
            public void onSuccess(final String result, boolean isCache) {
                Runnable runnable = () -> {
                    // A refused or unreadable answer leaves navigationInfo null and is reported.
                    NavigationInfo navigationInfo = null;
                    try {
                        JsonObject josn = getGson().fromJson(result, JsonObject.class);
                        if (josn.get("status").getAsString().equals("true")) {
                            navigationInfo = getGson().fromJson(josn.get("routeData"), NavigationInfo.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (navigationInfo == null) {
                        if (mapDownLoadCallBack != null)
                            getHandler().post(() -> mapDownLoadCallBack.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"));
                        return;
                    }

                    // The profile and the cache flag are fixed here, whatever profile later
                    // navigation uses.
                    GraphHopperStorage graph = GraphHopperHelper.createGraph(context, navigationInfo, getMapId(), "foot", false);

                    if (graph == null) {
                        if (mapDownLoadCallBack != null) {
                            getHandler().post(() -> mapDownLoadCallBack.onMapLoadError("ROUTE_DATA_DOWNLOAD_ERROR", "ROUTE_DATA_DOWNLOAD_ERROR"));
                        }
                        return;
                    }

                    LocationIndex tree = GraphHopperHelper.createTree(context, graph, getMapId());

                    graph.close();
                    tree.close();
                    if (mapDownLoadCallBack != null) {
                        getHandler().post(() -> mapDownLoadCallBack.onMapLoadSuccess());
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
            }
        });

    }

    /**
     * 后台计算在线导航
     */
    public void onLineNavigation(RouteLatLon startLocation, RouteLatLon endLocation, String routeType, final RouteCallBack routeCallBack) {
        // Unlike the other failures, a missing server URL is thrown synchronously to the caller
        // rather than reported through the callback.
        if (mServerConfigure == null) {
            throw new RuntimeException("请配置服务器url,目前只支持在线导航");
        }
        // The server computes the path. Its JSON reply is turned into instructions by
        // JsonToPolyLine, so the online and offline modes share the same drawing code.
        MapRequest.getInstance().getNavigationPathPoints(mServerConfigure.getUrl(), String.valueOf(mapId), startLocation, endLocation, routeType, new MapRequest.Callback() {
            @Override
            public void onError(Exception e, int flag) {
                routeCallBack.onRouteError(new RouteException(e.getMessage(), 5));
            }

            @Override
            public void onSuccess(String result, boolean isCache) {
                JsonToPolyLine(result, routeCallBack);
            }
        });


    }

    /**
     * 清除导航路线
     */
    public void clearNavigationLine() {

        // Both layers are removed before the source, since Mapbox refuses to remove a source that
        // layers still use. Each lookup may return null, so calling this with nothing drawn
        // changes nothing on the map.
        if (mapboxMap != null) {
            Source source = mapboxMap.getSource(SourceName);
            Layer layer = mapboxMap.getLayer(LayerName);
            Layer layerBg = mapboxMap.getLayer(LayerBgName);
            if (layer != null) {
                mapboxMap.removeLayer(layer);
            }
            if (layerBg != null) {
                mapboxMap.removeLayer(layerBg);
            }
            if (source != null)
                mapboxMap.removeSource(source);
        }
        // Markers are matched by position, because only the MarkerOptions were kept. Any marker at
        // exactly the start or end coordinate is removed.
        if (startMarker != null && endMarker != null) {
            List<Marker> markers = mapboxMap.getMarkers();
            for (Marker marker : markers) {
                if (marker.getPosition().equals(startMarker.getPosition())
                        || marker.getPosition().equals(endMarker.getPosition())) {
                    mapboxMap.removeMarker(marker);
                }
            }
        }
    }

    /**
     * Map configuration events need no action from this manager.
     */
    @Override
    public void onConfigureGet(MapConfigBean mapConfigBean) {

    }

    @Override
    public void onConfigureGetError(Exception e) {

    }

    /**
     * Parses the server reply on a new thread. The reply has a "routing" array, and each step
     * holds a pointList of [lon, lat] pairs plus distance, sign, time and name; each step becomes
     * one Instruction with an empty annotation. A status other than "true" reports code 1. A
     * missing or mistyped field throws and is reported with code 6.
     */
    private void JsonToPolyLine(String jsonStr, RouteCallBack routeCallBack) {
        Runnable runnable = () -> {
            try {
                JsonObject josn = gson.fromJson(jsonStr, JsonObject.class);
                if (!josn.get("status").getAsString().equals("true")) {
                    getHandler().post(() -> routeCallBack.onRouteError(new RouteException("数据错误", 1)));
                    return;
                }

                JsonArray edges = josn.get("routing").getAsJsonArray();
                TranslationMap trMap = new TranslationMap().doImport();
                Translation tr = trMap.getWithFallBack(Locale.SIMPLIFIED_CHINESE);
                //和hopper导航服务器统一格式
                InstructionList instructionLists = new InstructionList(tr);
                for (int j = 0; j < edges.size(); j++) {
                    JsonElement element = edges.get(j);
                    JsonArray coordinates = element.getAsJsonObject().get("pointList").getAsJsonArray();
                    double distance = element.getAsJsonObject().get("distance").getAsDouble();
                    int sign = element.getAsJsonObject().get("sign").getAsInt();
                    long time = element.getAsJsonObject().get("time").getAsLong();
                    String name = element.getAsJsonObject().get("name").getAsString();
                    PointList pointListNew = new PointList();
                    for (int i = 0; i < coordinates.size(); i++)
                        pointListNew.add(coordinates.get(i).getAsJsonArray().get(1).getAsDouble(), coordinates.get(i).getAsJsonArray().get(0).getAsDouble());
                    Instruction instruction = new Instruction(sign, "", InstructionAnnotation.EMPTY, pointListNew);
                    instruction.setTime(time);
                    instruction.setDistance(distance);
                    // The name must be kept, because pathToPolyLine reads the floor from it.
                    instruction.setName(name);
                    instructionLists.add(instruction);
                }
                if (instructionLists.size() != 0)
                    getHandler().post(() -> routeCallBack.onRouteSuccess(instructionLists));
                pathToPolyLine(instructionLists, routeCallBack);
            } catch (Exception e) {
                e.printStackTrace();
                getHandler().post(() -> routeCallBack.onRouteError(new RouteException(e.getMessage(), 6)));
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * True when the shown floor is the route's start floor, so the start marker appears only on
     * that floor.
     */
    private boolean isStart() {
        return startFloor == getFloorIndex();
    }

    private boolean isEnd() {
        return endFloor == getFloorIndex();
    }

    /**
     * Runs on the handler's thread because it changes the map. It builds one GeoJSON source shared
     * by two line layers: a solid background at full width and a narrower pattern on top. Any
     * previous route is cleared first. Start and end markers are added only when the shown floor
     * is the route's start or end floor.
     */
    private void addNavigationFeature(final double startLat, final double startlon, final double endLat, final double endLon, List<Feature> featureList) {
        GeoJsonSource source = new GeoJsonSource(SourceName, FeatureCollection.fromFeatures(featureList));
        LineLayer navigationLineLayer = new LineLayer(LayerName, SourceName);

        navigationLineLayer.withProperties(PropertyFactory.linePattern(lineImage))
                .withProperties(PropertyFactory.lineJoin("round"))
                .withProperties(PropertyFactory.lineWidth(lineWidth - 2));
        LineLayer navigationBgLineLayer = new LineLayer(LayerBgName, SourceName);
        navigationBgLineLayer.withProperties(PropertyFactory.lineColor(lineBackGroundColor))
                .withProperties(PropertyFactory.lineWidth(lineWidth))
                .withProperties(PropertyFactory.lineJoin("round"));
        if (mapboxMap != null && context != null) {
            clearNavigationLine();

            // The layer count is read before adding. With 10 layers, the background goes in at
            // index 9 and the pattern at 10, which pushes the former top layer to 11. Both lines
            // end up just below that layer, with the pattern above the background.
            int layerSize = mapboxMap.getLayers().size();
            mapboxMap.addSource(source);
            mapboxMap.addLayerAt(navigationBgLineLayer, layerSize - 1);
            mapboxMap.addLayerAt(navigationLineLayer, layerSize);

            //把标注图层移到最上层
            Layer layer = mapboxMap.getLayerAs("com.mapbox.annotations.points");
            // Removing and re-adding the annotation layer puts it on top, so the markers stay
            // visible above the route lines.
            mapboxMap.removeLayer(layer);
            mapboxMap.addLayer(layer);

            if (isStart()) {
                startMarker = new MarkerOptions();
                startMarker.setTitle(startIcon);
                startMarker.setPosition(new LatLng(startLat, startlon));
                startMarker.icon(IconFactory.getInstance(context).fromResource(R.drawable.ic_start));
                mapboxMap.addMarker(startMarker);
            }
            if (isEnd()) {
                endMarker = new MarkerOptions();
                endMarker.setTitle(endIcon);
                endMarker.setPosition(new LatLng(endLat, endLon));
                endMarker.icon(IconFactory.getInstance(context).fromResource(R.drawable.ic_end));
                mapboxMap.addMarker(endMarker);
            }
        }
    }

    /**
     * The floor key of each instruction is the sixth character of its name; an empty name borrows
     * the previous instruction's name. If that fails, the name is looked up in nameToFloorMap and
     * the sixth character of the mapped value is used; if there is no entry, NO_FLOOR is reported
     * and nothing is drawn. Consecutive instructions on one floor merge into one polyline. Floors
     * 1,1,2,1 give "1" → [[a+b],[d]] and "2" → [[c]].
     */
    private void pathToPolyLine(final InstructionList instructionList, final RouteCallBack routeCallBack) {
        if (instructionList.size() == 0) {
            handler.post(() -> routeCallBack.onRouteError(new RouteException("NO_DATA", 3)));
            return;
        }

        routePositionMap.clear();
        LinkedList<Position> positions;
        String prefix;
        PointList pointList;
        int i;
        String pre_prefix = "";
        Map<String, String> nameToFloorMap = GraphHopperHelper.readNameToFloorData(context, mapId);
        for (i = 0; i < instructionList.size(); i++) {
            Instruction instruction = instructionList.get(i);
            String name = instruction.getName();
            try {
                if (!TextUtils.isEmpty(name)) {
                    // A name whose sixth character is "3" gives the key "3". A name shorter than
                    // six characters throws, which sends it to the lookup in the catch block.
                    prefix = name.substring(5, 6);
                } else {
                    // At index 0, get(i - 1) throws, so an unnamed first step always goes through
                    // the catch block.
                    String mname = instructionList.get(i - 1).getName();
                    prefix = mname.substring(5, 6);
                }
                // parseInt also throws for a non-digit key, which likewise falls through to the
                // name-to-floor lookup.
                if (i == 0)
                    startFloor = Integer.parseInt(prefix);
                else if (i == instructionList.size() - 2) {
                    endFloor = Integer.parseInt(prefix);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unnamed first step is looked up under its own empty name.
                String mname = nameToFloorMap.get(TextUtils.isEmpty(name) && i > 0 ? instructionList.get(i - 1).getName() : name);
                if (mname == null) {
                    handler.post(() -> {
                        if (routeCallBack != null)
                            routeCallBack.onRouteError(new RouteException("NO_FLOOR", 3));
                    });
                    return;
                }
                // The mapped value is read like an instruction name: its sixth character becomes
                // the floor key.
                prefix = mname.substring(5, 6);
                if (i == 0)
                    startFloor = Integer.parseInt(prefix);
                else if (i == instructionList.size() - 1) {
                    endFloor = Integer.parseInt(prefix);
                }
            }
            pointList = instruction.getPoints();
            ArrayList<LinkedList<Position>> pointListSet = routePositionMap.get(prefix);
            if (pointListSet == null) {
                pointListSet = new ArrayList<>();
                routePositionMap.put(prefix, pointListSet);
            }
            positions = new LinkedList<>();
            for (int j = 0; j < pointList.size(); j++) {
                //graphHopper构造的点顺序为lon,lat;和mapbox相反
                Position position = Position.fromLngLat(pointList.getLon(j), pointList.getLat(j));
                positions.add(position);
            }
            // A step on the same floor as the previous step extends that floor's last polyline.
            // Returning to a floor after leaving it starts a new polyline, so the gap between
            // visits is not joined.
            if (prefix.equals(pre_prefix) && pointListSet.size() > 0) {
                pointListSet.get(pointListSet.size() - 1).addAll(positions);
            } else {
                pointListSet.add(positions);
            }
            pre_prefix = prefix;
        }
        List<Feature> featureList = new ArrayList<>(1);
        // Only the shown floor is drawn now; the other floors stay in routePositionMap for
        // onFloorChange. If the route never touches the shown floor, nothing is drawn and the old
        // route is not cleared.
        ArrayList<LinkedList<Position>> postions = routePositionMap.get(String.valueOf(getFloorIndex()));
        if (postions != null) {
            for (i = 0; i < postions.size(); i++) {
                LineString line = LineString.fromCoordinates(postions.get(i));
                Feature feature = Feature.fromGeometry(line);
                featureList.add(feature);
            }
            // The marker points are the first point of this floor's first polyline and the last
            // point of its last polyline.
            double startLat = postions.get(0).get(0).getLatitude();
            double startLon = postions.get(0).get(0).getLongitude();
            double endLat = postions.get(postions.size() - 1).get(postions.get(postions.size() - 1).size() - 1).getLatitude();
            double endLon = postions.get(postions.size() - 1).get(postions.get(postions.size() - 1).size() - 1).getLongitude();

            getHandler().post(() -> addNavigationFeature(startLat, startLon, endLat, endLon, featureList));
        }


    }

    private String LinkUrl(long mapId, RouteLatLon routeLatLon) {
        StringBuilder builder = new StringBuilder();
        builder
                .append(routeLatLon.getLat())
                .append(",")
                .append(routeLatLon.getLon())
                .append(",")
                .append(mapId)
                .append("-")
                .append(String.valueOf(mapId) + String.valueOf(routeLatLon.getFloor() + 9));
        return builder.toString();
    }

    /**
     * Name of a style image used as the line pattern. It applies the next time a route is drawn.
     */
    public void setLineImage(String lineImage) {
        this.lineImage = lineImage;
    }

    /**
     * Takes effect on the next drawing; a line already shown keeps its colour.
     */
    public void setLineBackGroundColor(@ColorInt int lineBackGroundColor) {
        this.lineBackGroundColor = lineBackGroundColor;
    }

    public int getType() {
        return type;
    }

    /**
     * Any value other than ONLINE_CALCULATION makes the next navigation call calculate offline.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Clears the current route at once, then rebuilds the new floor's lines from routePositionMap
     * on a new thread and posts the drawing. The markers follow getFloorIndex, not newFloor, so
     * the start and end markers appear only if floorIndex already holds the new floor.
     */
    @Override
    public void onFloorChange(final int newFloor, int oldFloor) {
        clearNavigationLine();
        Runnable runnable = () -> {
            List<Feature> featureList = new ArrayList<>(2);
            ArrayList<LinkedList<Position>> postions = routePositionMap.get(String.valueOf(newFloor));
            // A floor the route does not touch stays empty, because the route was already cleared
            // above.
            if (postions == null) {
                return;
            }
            for (int i = 0; i < postions.size(); i++) {
                LineString line = LineString.fromCoordinates(postions.get(i));
                Feature feature = Feature.fromGeometry(line);
                featureList.add(feature);
            }
            double startLat = postions.get(0).get(0).getLatitude();
            double startLon = postions.get(0).get(0).getLongitude();
            double endLat = postions.get(postions.size() - 1).get(postions.get(postions.size() - 1).size() - 1).getLatitude();
            double endLon = postions.get(postions.size() - 1).get(postions.get(postions.size() - 1).size() - 1).getLongitude();

            getHandler().post(() -> addNavigationFeature(startLat, startLon, endLat, endLon, featureList));

        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void onFloorChangeError(Exception e) {

    }

    public int getFloorIndex() {
        return floorIndex;
    }

    /**
     * Set by the caller; nothing in this class updates it, including onFloorChange.
     */
    public void setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The annotation asks for at least 3; the pattern layer is drawn at this width minus 2.
     */
    public void setLineWidth(@FloatRange(from = 3.0) float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
