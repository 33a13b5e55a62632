/*
 * Turns server route data into an in-memory GraphHopper graph for foot or car routing, and builds
 * a nearest-edge index over that graph. createGraph first picks its data: the fresh download, or
 * the copy saved under files/route. It saves fresh data, then adds the vertices under new dense
 * indexes and the edges with their flags and summed lengths. Saving also writes a name-to-floor
 * table that readNameToFloorData returns.
 */
package com.zalmevex.mapbox.routing;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.graphhopper.routing.util.CarFlagEncoder;
import com.graphhopper.routing.util.EncodingManager;
import com.graphhopper.routing.util.FootFlagEncoder;
import com.graphhopper.storage.GraphExtension;
import com.graphhopper.storage.GraphHopperStorage;
import com.graphhopper.storage.NodeAccess;
import com.graphhopper.storage.RAMDirectory;
import com.graphhopper.storage.index.LocationIndex;
import com.graphhopper.storage.index.LocationIndexTree;
import com.graphhopper.util.EdgeIteratorState;
import com.graphhopper.util.Helper;
import com.graphhopper.util.PointList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 由服务器路网数据(点、边)在内存中构建 GraphHopper 路网及其空间索引。
 * 下载到的路网数据保存在应用 files/route 目录下，没有网络时从这里读取(离线导航)。
 * <p>
 * 边的名称第 6 个字符(下标 5)是楼层号，如 "floor1-走廊"；不符合此格式的名称在
 * "名称-楼层" 表中对应一个同格式的楼层串("floor" + 边起点所在楼层)，见 readNameToFloorData。
 */
public class GraphHopperHelper {

    private static final String TAG = GraphHopperHelper.class.getSimpleName();

    /**
     * 两个编码器只能注册到一个 EncodingManager，所以整个进程共用这一组。
     */
    public static final FootFlagEncoder footEncoder = new FootFlagEncoder();
    public static final CarFlagEncoder carEncoder = new CarFlagEncoder();
    /**
     * One EncodingManager holds both encoders, so each edge's flags carry foot bits and car bits
     * together.
     */
    private static final EncodingManager encodingManager = new EncodingManager(footEncoder, carEncoder);

    /**
     * 步行速度，公里/小时
     */
    private static final double FOOT_SPEED = 5;
    /**
     * 没有限速属性时的车速，公里/小时
     */
    private static final double CAR_SPEED = 20;

    private static final String ROUTE_DIR = "route";
    /**
     * "floor" has five letters, so the floor digit of a table value lands at index 5, the place
     * hasFloorInName checks.
     */
    private static final String FLOOR_PREFIX = "floor";

    private static final Gson gson = new Gson();

    /**
     * 构建路网。navigationInfo 为 null(下载失败)时使用之前保存的数据，两者都没有时返回 null。
     *
     * @param routeType "foot" 或 "car"，只有该方式可通行的边进入路网
     * @param isCache   数据是否来自请求缓存；新下载的数据会保存以供离线使用
     */
    public static GraphHopperStorage createGraph(Context context, NavigationInfo navigationInfo, String mapId, String routeType, boolean isCache) {
        NavigationInfo info = navigationInfo;
        // A null download falls back to the saved copy, which is itself null if nothing was ever
        // saved.
        if (info == null) {
            info = readRouteData(context, mapId);
        } else if (!isCache || !routeFile(context, mapId).exists()) {
            saveRouteData(context, mapId, info);
        }
        // If there is no data at all, no edge list, or no vertices, the method returns null rather
        // than an empty graph.
        if (info == null || info.getRoutePolyline2dVerticesPgrs() == null || info.getRoutePolyline2ds() == null
                || info.getRoutePolyline2dVerticesPgrs().isEmpty()) {
            return null;
        }

        GraphHopperStorage graph = new GraphHopperStorage(new RAMDirectory(), encodingManager, false,
                new GraphExtension.NoOpExtension()).create(100);
        NodeAccess nodeAccess = graph.getNodeAccess();

        // 服务器的顶点 id 不一定连续，路网中按顺序重新编号
        Map<Integer, Integer> nodeIndex = new HashMap<>();
        Map<Integer, RouteNode> nodes = new HashMap<>();
        for (RouteNode node : info.getRoutePolyline2dVerticesPgrs()) {
            // The new index is the map size before the insert, so ids 7, 12 and 30 become 0, 1 and
            // 2. A repeated id gets a new index, and edges then use that later one.
            int index = nodeIndex.size();
            nodeIndex.put(node.getId(), index);
            nodes.put(node.getId(), node);
            nodeAccess.setNode(index, node.getLat(), node.getLon());
        }

        // Any routeType other than "car", null included, builds a foot graph.
        boolean isCar = "car".equals(routeType);
        for (RouteEdge edge : info.getRoutePolyline2ds()) {
            Integer from = nodeIndex.get(edge.getSource());
            Integer to = nodeIndex.get(edge.getTarget());
            // An edge that names an unknown vertex is logged and dropped instead of failing the
            // build.
            if (from == null || to == null) {
                Log.w(TAG, "edge " + edge.getRouteid() + " refers to a missing vertex");
                continue;
            }
            RoadAttribute attribute = edge.getRoadAttribute();
            boolean footAllowed = attribute == null || isAllowed(attribute.getWalkauth());
            boolean carAllowed = attribute == null || isAllowed(attribute.getCarauth());
            if (isCar ? !carAllowed : !footAllowed) {
                continue;
            }
            // 单行线只限制车辆
            boolean single = attribute != null && attribute.isSingle();
            // A positive maxSpeed is capped at the car encoder's maximum, while zero or a negative
            // value uses 20 km/h. For example, a maxSpeed of 10 stays 10.
            double carSpeed = attribute != null && attribute.getMaxSpeed() > 0
                    ? Math.min(attribute.getMaxSpeed(), carEncoder.getMaxSpeed()) : CAR_SPEED;
            // setProperties takes a speed, forward access and backward access, and OR-ing both
            // encoders' results gives one flags value. A single edge drops only the car's backward
            // direction, so that edge can be driven only from source to target.
            long flags = footEncoder.setProperties(FOOT_SPEED, footAllowed, footAllowed)
                    | carEncoder.setProperties(carSpeed, carAllowed, carAllowed && !single);

            PointList pillars = edge.getPointList();
            RouteNode source = nodes.get(edge.getSource());
            RouteNode target = nodes.get(edge.getTarget());
            // The length is the earth-distance sum from the source through each pillar to the
            // target. With no pillars it is the straight distance from source to target.
            double distance = 0;
            double lat = source.getLat(), lon = source.getLon();
            for (int i = 0; i < pillars.size(); i++) {
                distance += Helper.DIST_EARTH.calcDist(lat, lon, pillars.getLat(i), pillars.getLon(i));
                lat = pillars.getLat(i);
                lon = pillars.getLon(i);
            }
            distance += Helper.DIST_EARTH.calcDist(lat, lon, target.getLat(), target.getLon());

            EdgeIteratorState state = graph.edge(from, to)
                    .setDistance(distance)
                    .setFlags(flags)
                    .setName(edge.getName() == null ? "" : edge.getName());
            // Way geometry is set only when there are pillars, otherwise the edge is just its two
            // vertices.
            if (!pillars.isEmpty()) {
                state.setWayGeometry(pillars);
            }
        }
        return graph;
    }

    /**
     * 为路网建立查找最近边用的空间索引(内存中)。
     */
    public static LocationIndex createTree(Context context, GraphHopperStorage graph, String mapId) {
        // A new index is built in memory on every call, and prepareIndex must finish before any
        // nearest-edge lookup.
        LocationIndexTree tree = new LocationIndexTree(graph, new RAMDirectory());
        tree.prepareIndex();
        return tree;
    }

    /**
     * 读取保存的 "边名称 - 楼层串" 表，楼层串第 6 个字符为楼层号。没有数据时返回空表。
     */
    public static synchronized Map<String, String> readNameToFloorData(Context context, String mapId) {
        // A missing or unreadable file gives an empty map, so callers need no null check.
        Map<String, String> map = readJson(nameFile(context, mapId), new TypeToken<Map<String, String>>() {
        }.getType());
        return map == null ? new HashMap<>() : map;
    }

    private static boolean isAllowed(String auth) {
        // null, and any value other than "0", "false" or "no" (the words case-insensitive), allows
        // access. For example, "1" and "" allow, while "NO" forbids.
        return auth == null || !("0".equals(auth) || "false".equalsIgnoreCase(auth) || "no".equalsIgnoreCase(auth));
    }

    private static boolean hasFloorInName(String name) {
        // Returns true when index 5 holds a parsable digit, as in "floor1-走廊". A name shorter than
        // six characters throws, and the catch makes it false.
        try {
            Integer.parseInt(name.substring(5, 6));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static synchronized void saveRouteData(Context context, String mapId, NavigationInfo info) {
        Map<Integer, Integer> nodeFloor = new HashMap<>();
        if (info.getRoutePolyline2dVerticesPgrs() != null) {
            for (RouteNode node : info.getRoutePolyline2dVerticesPgrs()) {
                nodeFloor.put(node.getId(), node.getFloor());
            }
        }
        Map<String, String> nameToFloor = new HashMap<>();
        if (info.getRoutePolyline2ds() != null) {
            for (RouteEdge edge : info.getRoutePolyline2ds()) {
                String name = edge.getName() == null ? "" : edge.getName();
                Integer floor = nodeFloor.get(edge.getSource());
                // The first edge seen with a given name sets its entry, and an edge whose source
                // floor is unknown adds nothing. For example, "大厅" from a vertex on floor 2 maps
                // to "floor2".
                if (!hasFloorInName(name) && floor != null && !nameToFloor.containsKey(name)) {
                    nameToFloor.put(name, FLOOR_PREFIX + floor);
                }
            }
        }
        // The whole response is saved as JSON, then the table. Each write fails on its own with
        // only a log line.
        writeJson(routeFile(context, mapId), info);
        writeJson(nameFile(context, mapId), nameToFloor);
    }

    private static synchronized NavigationInfo readRouteData(Context context, String mapId) {
        return readJson(routeFile(context, mapId), NavigationInfo.class);
    }

    private static File routeFile(Context context, String mapId) {
        return new File(new File(context.getFilesDir(), ROUTE_DIR), mapId + ".json");
    }

    private static File nameFile(Context context, String mapId) {
        return new File(new File(context.getFilesDir(), ROUTE_DIR), mapId + "_names.json");
    }

    private static void writeJson(File file, Object value) {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(value, writer);
        } catch (IOException e) {
            Log.w(TAG, "cannot save " + file, e);
        }
    }

    private static <T> T readJson(File file, java.lang.reflect.Type type) {
        // A missing file and any read or parse error both give null.
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }
}
